// Stand-in for the game server (not the real server): it loads the plug-in from its plugin.yml as a
// server does, has the worlds world, world_nether and world_the_end, and lets a person drive players
// with console lines (see the README).
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginLoader {

    public final PrintStream out;
    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public long currentTick;
    private final File pluginJar;
    private final CommandSender console;
    private JavaPlugin plugin;

    /** @param pluginJar the plug-in's jar, or null to load the plug-in from this class path */
    public StandInServer(PrintStream out, File pluginJar) {
        this.out = out;
        this.pluginJar = pluginJar;
        this.console = message -> out.println("[to console] " + message);
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out, new File(args[0]));
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
        }
    }

    /** Creates the main class that plugin.yml names and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin() throws Exception {
        ClassLoader classLoader = pluginJar == null ? getClass().getClassLoader()
                : new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = classLoader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, classLoader)
                .getConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.loader = this;
        plugin.commands = new HashMap<>();
        for (Object command : ((Map<Object, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            plugin.commands.put(command.toString(), new PluginCommand(plugin));
        }
        out.println("Enabling " + plugin.getName() + " v" + description.get("version"));
        plugin.enabled = true;
        plugin.onEnable();
        return plugin;
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Unlike the real server, this neither calls onDisable nor cancels tasks at once; it only
        // clears the flag, and the tasks drop out at the next tick.
        out.println("Disabling " + plugin.getName());
        ((JavaPlugin) plugin).enabled = false;
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "" -> {
                }
                case "join" -> players.put(words[1], new Player(words[1], worlds.get("world")));
                case "tp" -> player(words[1]).teleport(Objects.requireNonNull(worlds.get(words[2]), "no world " + words[2]));
                case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
                case "stat" -> player(words[1]).incrementStatistic(Statistic.valueOf(words[2]), Integer.parseInt(words[3]));
                case "perm" -> player(words[1]).addPermission(words[2]);
                case "inv" -> Arrays.stream(player(words[1]).getInventory().getContents())
                        .filter(Objects::nonNull).forEach(out::println);
                // Time moves only when a tick line runs, whereas the real server advances its
                // clock by itself, about 20 times a second; each tick removes the tasks whose tick
                // returns false.
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--, currentTick++) {
                        tasks.removeIf(task -> !task.tick(currentTick));
                    }
                }
                case "data" -> out.println(player(words[1]).getPersistentDataContainer());
                case "reload" -> {
                    disablePlugin(plugin);
                    // When no jar was given, this makes a new main-class instance through the same
                    // class loader, so static fields of the plug-in's classes keep their values;
                    // the real reload loads plug-in jars anew.
                    enablePlugin();
                }
                case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                default -> dispatch(console, words);
            }
        } catch (Exception ex) {
            out.println("Error: " + ex);
        }
        return true;
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name + " online");
    }

    /** Hands a command line to the plug-in's command of that name, as a server does. */
    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            Bukkit.getLogger().log(Level.SEVERE, "Exception executing command " + words[0] + " in plugin "
                    + plugin.getName(), ex);
        }
    }
}
