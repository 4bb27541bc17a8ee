/*
 * Holds the ground distance one player has walked in one world, and can write it into the player's
 * persistent data under a key built from the player's name and the world's name. Identity is the
 * player and world pair only: equals and hashCode ignore the distance, so a list lookup with a
 * fresh zero-distance instance finds the stored one.
 */
package dev.quanolin.oneenchantperblock;

import java.util.HashMap;

import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class WalkedDistanceRegistry {

    private Player player;
    private World world;
    private double distance;
    private HashMap<Player, HashMap<World, Double>> internalMap = new HashMap<>();
    private NamespacedKey namespacedKey;
    
	public WalkedDistanceRegistry(Player player, World world) {
        this(player, world, 0);
    }

    public WalkedDistanceRegistry(Player player, World world, double distance) {
        this.player = player;
        this.world = world;
        this.distance = distance;
        // The key text must match the one WalkedDistanceStorage builds, or saved data would not be
        // found when it is read back.
        this.namespacedKey = new NamespacedKey(OneEnchantPerBlock.getMainInstance(), player.getName() + "-distance-" + world.getName());
    }

    public boolean registryExists(Player player, World world) {
        if (internalMap.containsKey(player) && internalMap.get(player).containsKey(world)) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * @return The distance the player has walked on ground in the given world. If
	 *         there is no registry entry present, returns 0.
	 */
	public double getDistance(Player player, World world) {
		// Reads the separate per-player map, not this instance's own distance field.
		HashMap<World, Double> worldDistanceMap = internalMap.get(player);
		if (worldDistanceMap != null && worldDistanceMap.containsKey(world)) {
			return worldDistanceMap.get(world);
		} else {
			return 0;
		}
	}

	/**
	 * Boxed overload; a null argument fails when it is unboxed into the field.
	 */
	public void setDistance(Double newDistance) {
		this.distance = newDistance;
	}

    public final Player getPlayer() {
        return player;
    }

    public final World getWorld() {
        return world;
    }

    public final void setDistance(double newDistance) {
        this.distance = newDistance;
    }

    public final double getDistance() {
        return distance;
    }

    public void saveToPlayer() {
        // Stores the current distance field, overwriting any value saved earlier under the same
        // key.
        player.getPersistentDataContainer().set(namespacedKey, PersistentDataType.DOUBLE, getDistance());
    }

    @Override
    public int hashCode () {
        // Equal player and world give equal names, so this stays consistent with equals.
        return (player.getName()+world.getName()).hashCode();
    }
    
    @Override
    public boolean equals (Object o){
        if (!(o instanceof WalkedDistanceRegistry)) {
            return false;
        }

        WalkedDistanceRegistry other = (WalkedDistanceRegistry) o;

        if (this.getPlayer().equals(other.getPlayer()) && this.getWorld().equals(other.getWorld())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return player.getName() + ":" + world.getName() + ":" + distance;
    }
}
