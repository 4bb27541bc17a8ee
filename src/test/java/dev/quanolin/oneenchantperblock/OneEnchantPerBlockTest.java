/*
 * Exercises the plug-in from end to end. Each test first calls start, which writes or deletes the
 * config file and boots a StandInServer. It then drives players, the tick clock and /oepb with
 * console lines through run. Finally it checks the printed output, the config file, inventories or
 * persistent data. run, items and enchantmentLevels all read the server and plugin fields that
 * start sets, so start must come first. The output buffer keeps everything printed since start, so
 * the assertions use contains or endsWith rather than whole-output equality.
 */
package dev.quanolin.oneenchantperblock;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;

/** Each test loads the plug-in into the stand-in server from plugin.yml, as the start does. */
class OneEnchantPerBlockTest {

    /**
     * A relative path, so it resolves under the working directory. It matches getDataFolder,
     * plugins/<name>, for a plug-in named OneEnchantPerBlock.
     */
    private static final File CONFIG = new File("plugins/OneEnchantPerBlock/config.yml");

    /**
     * The autoflushing PrintStream made in start writes here, and so does the root log handler
     * that the server installs. It is never cleared within a test.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    private JavaPlugin plugin;

    /** Starts the server with config.yml holding the given text, or with none when it is null. */
    private void start(String config) throws Exception {
        // Deleting first makes a null config really start with no file, so the plug-in has to
        // write its defaults; when there is no file, delete just returns false.
        CONFIG.delete();
        if (config != null) {
            CONFIG.getParentFile().mkdirs();
            Files.writeString(CONFIG.toPath(), config);
        }
        // A null jar makes the server read plugin.yml and the main class from the test class path.
        server = new StandInServer(new PrintStream(output, true), null);
        plugin = server.enablePlugin();
    }

    /** Runs console lines and returns all that the server has printed. */
    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        // Returns the whole buffer, including what start and earlier run calls printed, not only
        // the output of these lines.
        return output.toString();
    }

    /**
     * Lists the non-empty slots in slot order. The array is a copy, but the ItemStack objects in
     * it are the player's own, so changing one changes the inventory.
     */
    private ItemStack[] items(String player) {
        return Arrays.stream(server.players.get(player).getInventory().getContents()).filter(Objects::nonNull)
                .toArray(ItemStack[]::new);
    }

    /**
     * Adds up the levels of every enchantment on every item; for example, SHARPNESS 1 on a sword
     * plus PROTECTION 1 on a bow gives 2.
     */
    private int enchantmentLevels(String player) {
        return Arrays.stream(items(player)).flatMap(item -> item.getEnchantments().values().stream())
                .mapToInt(Integer::intValue).sum();
    }

    @Test
    void firstEnableWritesTheDefaults() throws Exception {
        start(null);
        assertEquals("enabled-worlds:\n- MyWorldName1\n- MyWorldName2\n- MyWorldName3\nenchant-every-x-blocks: 3\n"
                + "max-enchantment-level-cap: 10\n", Files.readString(CONFIG.toPath()));
        // None of the default world names is a loaded world, so the log names no enabled world.
        assertTrue(run().contains("The plugin isn't enabled in any worlds."));
    }

    @Test
    void enableKeepsTheUsersValuesAndLogsTheLoadedEnabledWorlds() throws Exception {
        // nowhere is not a loaded world, so the expected log line leaves it out while keeping the
        // order of the other two.
        start("enabled-worlds: [world, nowhere, world_the_end]\nenchant-every-x-blocks: 5\n");
        String config = Files.readString(CONFIG.toPath());
        // The value the user gave stays, and the missing cap key is added with its default of 10.
        assertTrue(config.contains("enchant-every-x-blocks: 5") && config.contains("max-enchantment-level-cap: 10"));
        assertTrue(run().contains("The plugin is enabled in these worlds: world, world_the_end\n"));
    }

    @Test
    void malformedConfigShutsThePluginDown() throws Exception {
        // The unclosed flow sequence makes the YAML parser fail, which load turns into
        // InvalidConfigurationException.
        start("enabled-worlds: [world\n");
        String output = run("oepb");
        assertTrue(output.contains("[SEVERE] [OneEnchantPerBlock] Invalid configuration, the plugin will now shut down"));
        assertFalse(plugin.isEnabled());
        assertFalse(output.contains("plugin initialized!"));
        assertTrue(output.contains("[to console] Cannot run /oepb: OneEnchantPerBlock is disabled"));
        // No tick has run yet, and only a tick removes tasks, so an empty list means that nothing
        // was ever scheduled.
        assertTrue(server.tasks.isEmpty());
    }

    @Test
    void walkingAndSprintingAddOneEnchantmentLevelPerConfiguredBlocks() throws Exception {
        start("enabled-worlds: [world]\n");
        // Joining and holding items, with one tick before any statistic moves, must add no level.
        run("join Steve", "give Steve DIAMOND_SWORD", "give Steve BOW", "tick 1");
        assertEquals(0, enchantmentLevels("Steve"));
        // 400 cm walked plus 300 cm sprinted make 7 blocks; at the default of 3 blocks per level
        // that gives 2 levels, with 1 block left over.
        run("stat Steve WALK_ONE_CM 400", "stat Steve SPRINT_ONE_CM 300", "tick 25");
        assertEquals(2, enchantmentLevels("Steve"));
        // The leftover block and these two reach 9 blocks.
        run("stat Steve WALK_ONE_CM 200", "tick 25");
        assertEquals(3, enchantmentLevels("Steve"));
    }

    @Test
    void walkingAddsNothingOutsideEnabledWorldsForBypassAfterAWorldChangeOrToAir() throws Exception {
        start("enabled-worlds: [world, world_the_end]\n");
        // Each player covers one case: Alex is in a world that is not enabled, Bob holds the
        // bypass permission, Eve changes world while walking, Ann holds only AIR, and Dan walks
        // outside and comes back.
        run("join Alex", "tp Alex world_nether", "join Bob", "perm Bob enchants.bypass", "join Eve", "join Ann",
                "join Dan", "give Alex STONE", "give Bob STONE", "give Eve STONE", "give Ann AIR", "give Dan STONE",
                // Eve gets a registry in both enabled worlds, then changes world while she walks. Dan
                // walks in a world that is not enabled, and comes back.
                "tick 1", "tp Eve world_the_end", "tp Dan world_nether", "tick 25", "stat Dan WALK_ONE_CM 700",
                "tick 25", "tp Eve world", "tp Dan world");
        // Each player then walks 700 cm, 7 blocks, which in an enabled world would give 2 levels
        // at 3 blocks per level.
        String[] players = {"Alex", "Bob", "Eve", "Ann", "Dan"};
        for (String player : players) {
            run("stat " + player + " WALK_ONE_CM 700");
        }
        run("tick 25");
        for (String player : players) {
            // The third argument names the failing player in the assertion message.
            assertEquals(0, enchantmentLevels(player), player);
        }
    }

    @Test
    void aLevelAtTheCapStays() throws Exception {
        start("enabled-worlds: [world]\nmax-enchantment-level-cap: 4\n");
        run("join Steve", "give Steve DIAMOND_SWORD", "tick 1");
        // Sets each of the six enchantments on the sword to 4. This reaches the real item because
        // items returns shared ItemStack objects.
        for (Enchantment enchantment : Enchantment.values()) {
            items("Steve")[0].addUnsafeEnchantment(enchantment, 4);
        }
        // 3000 cm are 30 blocks, worth 10 levels at 3 blocks each. Every enchantment is already at
        // the cap of 4, so all six values, in enum order, must stay 4.
        run("stat Steve WALK_ONE_CM 3000", "tick 25");
        assertArrayEquals(new Integer[] {4, 4, 4, 4, 4, 4}, items("Steve")[0].getEnchantments().values().toArray());
    }

    @Test
    void theSavedDistanceIsReadBackAfterAReload() throws Exception {
        start("enabled-worlds: [world]\n");
        // 700 cm are recorded before the reload and 300 cm after it.
        run("join Steve", "tick 1", "stat Steve WALK_ONE_CM 700", "tick 25", "reload", "tick 1",
                "stat Steve WALK_ONE_CM 300", "tick 25");
        // data prints the player's container. 10.0 is the 1000 cm in blocks of 100 cm, stored
        // under a key that joins the player name and the world.
        assertTrue(run("data Steve").endsWith("{oneenchantperblock:Steve-distance-world=10.0}\n"));
    }

    @Test
    void oepbCommands() throws Exception {
        start(null);
        String help = "[to console] " + OneEnchantPerBlock.prefix() + " OEPB help: \n";
        assertTrue(run("oepb").contains(help));
        // The expected text begins with the tail of the bare oepb output, its reload line, which
        // shows that bare oepb printed the same help page as oepb help.
        assertTrue(run("oepb help").endsWith("reloads the plugin configuration\n" + help
                + "[to console] \u00a7e. /oepb about - about the plugin\n"
                + "[to console] \u00a7e. /oepb help - shows this page\n"
                + "[to console] \u00a7e. /oepb reload - reloads the plugin configuration\n"));
        assertTrue(run("oepb about").endsWith("by exampleauthor - version 1.0\n"));

        // The file is rewritten while the plug-in runs, so only the reload below can pick it up.
        Files.writeString(CONFIG.toPath(), "enabled-worlds: [world]\n");
        assertTrue(run("oepb reload").endsWith(" Configuration reloaded!\n"));
        assertArrayEquals(new String[] {"world"}, OneEnchantPerBlock.getMainInstance().getPluginConfig().getEnabledWorldNames());
        // The file no longer sets enchant-every-x-blocks, so reading it back gives the default of
        // 3.
        assertEquals(3, OneEnchantPerBlock.getMainInstance().getPluginConfig().getEnchantEveryXBlocks());
        Files.writeString(CONFIG.toPath(), "enabled-worlds: [world\n");
        // Unlike a malformed file at enable, this only reports an error; the later commands still
        // run, so the plug-in stayed enabled.
        assertTrue(run("oepb reload").endsWith("\u00a7cThe configuration is malformed and could not be reloaded\n"));

        // The console is not a Player, so reset refuses it.
        assertTrue(run("oepb reset").endsWith(" Only a player can reset their registry.\n"));
        run("join Steve");
        // No tick has run since Steve joined, so he has no registry yet.
        assertTrue(run("as Steve oepb reset").endsWith(" You have no registry to reset in this world.\n"));
        run("tick 1", "stat Steve WALK_ONE_CM 700", "tick 25");
        // The reply names the player, the world and a distance of 0.0.
        assertTrue(run("as Steve oepb reset").endsWith("[to Steve] " + OneEnchantPerBlock.prefix()
                + " Reset registry Steve:world:0.0\n"));
        assertTrue(run("oepb nope").endsWith(" unknown subcommand. Use /oepb help for help.\n"));
        // A known subcommand with an extra argument gives a usage error rather than the
        // unknown-subcommand reply.
        assertTrue(run("oepb reset now").endsWith(" invalid command usage. Use /oepb help for help.\n"));
    }
}
