// Stand-in for the game server's API (not the real server): an online player whom the stand-in
// server's console drives.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Player implements CommandSender {

    private final String name;
    private World world;
    private final Set<String> permissions = new HashSet<>();
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private final PersistentDataContainer persistentData = new PersistentDataContainer();

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public void teleport(World world) {
        this.world = world;
    }

    /**
     * Only permissions added through addPermission count here, whereas the real server also grants
     * permissions by default and to operators.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void incrementStatistic(Statistic statistic, int amount) {
        statistics.merge(statistic, amount, Integer::sum);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.server.out.println("[to " + name + "] " + message);
    }
}
