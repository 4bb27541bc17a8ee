/*
 * Wraps one ConfigFile and turns its YAML keys into typed settings for the plugin. Defaults are
 * written only for keys the file lacks, so values a user has set survive. Each getter reads the
 * in-memory YAML on every call, so the values from the latest load are seen at once. Enabled
 * worlds are matched by name against the worlds the server has loaded.
 */
package dev.quanolin.oneenchantperblock;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;

public final class OEPBConfig {

    private ConfigFile configFile;

    public OEPBConfig (ConfigFile configFile) {
        this.configFile = configFile;
    }

    public void writeDefaults() throws IOException {
        // Each default goes through setIfAbsent, so this only fills gaps; the save afterwards
        // writes the merged result back to disk.
        setIfAbsent("enabled-worlds", new String[] {"MyWorldName1", "MyWorldName2", "MyWorldName3"});
        setIfAbsent("enchant-every-x-blocks", 3);
        setIfAbsent("max-enchantment-level-cap", 10);

        configFile.saveConfig();
    }

    public void setIfAbsent(String key, Object value) {
        if (!configFile.getYamlConfig().contains(key)) {
            configFile.getYamlConfig().set(key, value);
        }
    }

    public void logEnabledWorlds() {
        World[] enabledWorlds = getEnabledWorlds();
    
        // getEnabledWorlds drops names that match no loaded world, so this branch also covers a
        // list holding only unknown names.
        if (enabledWorlds.length == 0) {
            OneEnchantPerBlock.getMainInstance().log(Level.INFO, "The plugin isn't enabled in any worlds. Set the enabled worlds in config.yml.");
        } else {
            String worldsString = "";
            for (World world : enabledWorlds) {
                worldsString += world.getName() + ", ";
            }
            // Cuts off the trailing separator: "a, b, " has its last comma at index 4, so the
            // result is "a, b".
            worldsString = worldsString.substring(0, worldsString.lastIndexOf(','));
    
            OneEnchantPerBlock.getMainInstance().log(Level.INFO, "The plugin is enabled in these worlds: " + worldsString);
        }
    }

    public final World[] getEnabledWorlds(){
        ArrayList<World> ret = new ArrayList<>();
        List<String> enabledWorldNames = configFile.getYamlConfig().getStringList("enabled-worlds");
        for (String world : enabledWorldNames) {
            if (Bukkit.getWorld(world) != null) {
            ret.add(Bukkit.getWorld(world));
            }
        }
        return ret.toArray(new World[0]);
    }

    public final String[] getEnabledWorldNames(){
        ArrayList<String> ret = new ArrayList<>();
        for (World world : getEnabledWorlds()) {
            ret.add(world.getName());
        }
        return ret.toArray(new String[0]);
    }

    public int getEnchantEveryXBlocks(){
        return configFile.getYamlConfig().getInt("enchant-every-x-blocks");
    }

    public int getEnchantmentLevelCap(){
        return configFile.getYamlConfig().getInt("max-enchantment-level-cap");
    }

    /**
     * writeDefaults gives this key no default, so when the file lacks it getInt returns 0.
     */
    public final int getNotifyEveryEnchants() {
        return configFile.getYamlConfig().getInt("notify-player-every-enchants");
    }

    public void reload() throws FileNotFoundException, IOException, InvalidConfigurationException {
        configFile.loadConfig();
        // As at enable, so a key removed from the file gets its default back, not 0.
        writeDefaults();
    }

    /**
     * This key also gets no default; getBoolean returns false when it is absent.
     */
    public final Boolean getShouldNotifyPlayers() {
        return configFile.getYamlConfig().getBoolean("enable-notify-players");
    }
}
