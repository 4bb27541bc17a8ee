package dev.quanolin.oneenchantperblock;

import java.util.ArrayList;

import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps the registries for all tracked player and world pairs in one list and creates them either
 * fresh at zero or from a distance saved in a player's persistent data. Lookups scan the list, so
 * callers check containsRegistryFor or playerHasDistanceDataSavedIn before calling the methods
 * that throw.
 */
public class WalkedDistanceStorage {
    
    private ArrayList<WalkedDistanceRegistry> allPlayerWalkedDistances = new ArrayList<>();

    public boolean containsRegistryFor(Player player, World world){
        // A throwaway probe; contains matches by equals, which compares only player and world.
        WalkedDistanceRegistry registry = new WalkedDistanceRegistry(player, world);
        return allPlayerWalkedDistances.contains(registry);
    }

    public WalkedDistanceRegistry getRegistryFor(Player player, World world) {
        for (WalkedDistanceRegistry registry : allPlayerWalkedDistances) {
            if (registry.getPlayer().equals(player) && registry.getWorld().equals(world)) {
                return registry;
            }
        }
        // Reached when no pair matches; callers check first.
        throw new IllegalArgumentException();
    }

    public void createNewRegistry (Player player, World world) {
        if (containsRegistryFor(player, world)) {
            // Rejects a second registry for the same pair.
            throw new IllegalArgumentException();
        }
        allPlayerWalkedDistances.add(new WalkedDistanceRegistry(player, world));
    }

    public static boolean playerHasDistanceDataSavedIn(Player player, World world) {
        // Same key text that WalkedDistanceRegistry uses when saving.
        var namespacedKey = new NamespacedKey(OneEnchantPerBlock.getMainInstance(), player.getName() + "-distance-" + world.getName());
        return player.getPersistentDataContainer().has(namespacedKey, PersistentDataType.DOUBLE);
    }

    public void addRegistryFromSavedData(Player player, World world) {
        var namespacedKey = new NamespacedKey(OneEnchantPerBlock.getMainInstance(), player.getName() + "-distance-" + world.getName());
        Double distance = player.getPersistentDataContainer().get(namespacedKey, PersistentDataType.DOUBLE);
        if (distance != null) {
            allPlayerWalkedDistances.add(new WalkedDistanceRegistry(player, world, distance));
        } else {
            // No saved value, so there is nothing to restore.
            throw new IllegalArgumentException();
        }
    }
}
