/*
 * Plugin entry point: on enable it stores itself as the shared instance, loads config.yml,
 * registers the command and starts the walking tracker. Other classes reach the config and the
 * distance storage through the static getMainInstance.
 */
package dev.quanolin.oneenchantperblock;

import dev.quanolin.oneenchantperblock.commands.CmdOEPB;
import dev.quanolin.oneenchantperblock.scheduled.WalkedDistanceTracker;

import java.io.IOException;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.java.JavaPlugin;

public class OneEnchantPerBlock extends JavaPlugin {

    static OneEnchantPerBlock instance;

    private OEPBConfig pluginConfig;

    private WalkedDistanceRegistry walkedDistanceRegistry;
    private WalkedDistanceStorage walkedDistanceStorage = new WalkedDistanceStorage();

    @Override
    public void onEnable() {
        // Set first, because setupConfig and the config classes call getMainInstance.
        instance = this;

        try {
            setupConfig();
        } catch (IOException ex) {
            log(Level.SEVERE, "There was an I/O error setting up the configuration, the plugin will now shut down");
            getPluginLoader().disablePlugin(getMainInstance());
            // Returning here keeps the command and the tracker from starting without a config.
            return;
        } catch (InvalidConfigurationException ex) {
            log(Level.SEVERE, "Invalid configuration, the plugin will now shut down");
            getPluginLoader().disablePlugin(getMainInstance());
            return;
        }

        new CmdOEPB();

        // Runs with no delay, then every 25 server ticks.
        new WalkedDistanceTracker().runTaskTimer(getMainInstance(), 0, 25);

        log(Level.INFO, "plugin initialized!");
        getPluginConfig().logEnabledWorlds();
    }

    public void setupConfig() throws IOException, InvalidConfigurationException {
        ConfigFile configFile = new ConfigFile(getMainInstance(), "config.yml");
        this.pluginConfig = new OEPBConfig(configFile);
        // The file must exist before it is loaded, or the load fails on a missing file; defaults
        // are written only after the load, so they fill gaps instead of overwriting loaded values.
        configFile.createIfAbsent();
        configFile.loadConfig();
        getPluginConfig().writeDefaults();
    }

    public void log(Level level, String message) {
        getMainInstance().getLogger().log(level, message);
    }

    public final OEPBConfig getPluginConfig() {
        return pluginConfig;
    }

    public final static OneEnchantPerBlock getMainInstance() {
        return instance;
    }

    public final WalkedDistanceRegistry getWalkedDistanceRegistry() {
        return walkedDistanceRegistry;
    }

    public final WalkedDistanceStorage getWalkedDistanceStorage() {
        return walkedDistanceStorage;
    }

     /**
	 * @return The prefix to be used in the console and player messages.
	 */
	public static String prefix() {
		// Turns the '&' codes into chat color codes: gold text, with "PB" also bold, then a reset
		// before the closing bracket.
		return ChatColor.translateAlternateColorCodes('&', "[&6OE&lPB&r]");
	}
}
