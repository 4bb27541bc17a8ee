// Stand-in for the game server's API (not the real server): a plug-in's main class, which the
// stand-in server creates from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {

    String name;
    Map<String, PluginCommand> commands;
    PluginLoader loader;
    boolean enabled;

    public void onEnable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** @return plugins/&lt;name in plugin.yml&gt; under the working directory */
    public File getDataFolder() {
        return new File("plugins", name);
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** @return null for a command that plugin.yml does not declare */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public PluginLoader getPluginLoader() {
        return loader;
    }
}
