// Stand-in for the game server's API (not the real server).
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
