// Stand-in for the game server's API (not the real server).
package org.bukkit.plugin;

public interface PluginLoader {

    /** The plug-in is disabled and its tasks end. */
    void disablePlugin(Plugin plugin);
}
