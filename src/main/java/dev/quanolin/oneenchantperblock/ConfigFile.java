package dev.quanolin.oneenchantperblock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigFile {

    File file;
    YamlConfiguration yamlConfiguration = new YamlConfiguration();

    /**
     * 
     * @param fileName The name of the file with extension, e.g. "config.yml"
     */
    public ConfigFile(JavaPlugin instance, String fileName) {
        var path = instance.getDataFolder().getAbsolutePath() + File.separator + fileName;
        Bukkit.getLogger().log(Level.INFO, "Creating new file: " + path);
        file = new File(path);
    }

    /**
     * 
     * @param dataFolderSubPath A path to a specific folder within the plugin's data folder.
     * @param fileName The name of the file with extension, e.g. "config.yml"
     */
    public ConfigFile(JavaPlugin instance, String dataFolderSubPath, String fileName) {
        // The sub-path goes between the data folder and the file name, e.g. "data" and "a.yml"
        // give <dataFolder>/data/a.yml.
        file = new File(instance.getDataFolder() + File.separator + dataFolderSubPath + File.separator + fileName);
    }

    public void createIfAbsent() throws IOException {
        if (!file.exists()){
            // mkdirs creates the data folder and any sub-path on first run, because createNewFile
            // throws IOException when the parent directory does not exist.
            file.getParentFile().mkdirs();
            // The new file is empty, so loading it gives an empty configuration that writeDefaults
            // then fills.
            file.createNewFile();
        }
    }

    public void loadConfig() throws FileNotFoundException, IOException, InvalidConfigurationException {
        // Replaces the in-memory values with the file's contents and throws
        // InvalidConfigurationException on malformed YAML.
        yamlConfiguration.load(file);
    }

    public void saveConfig() throws IOException {
        yamlConfiguration.save(file);
    }

    public YamlConfiguration getYamlConfig() {
        return yamlConfiguration;
    }
}
