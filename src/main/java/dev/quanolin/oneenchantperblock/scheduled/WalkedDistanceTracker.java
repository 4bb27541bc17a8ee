package dev.quanolin.oneenchantperblock.scheduled;

import dev.quanolin.oneenchantperblock.EnchantingUtils;
import dev.quanolin.oneenchantperblock.OneEnchantPerBlock;
import dev.quanolin.oneenchantperblock.WalkedDistanceRegistry;
import dev.quanolin.oneenchantperblock.WalkedDistanceStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each run credits walked plus sprinted distance as random enchantments to players in enabled
 * worlds.
 */
public class WalkedDistanceTracker extends BukkitRunnable {
	
	private HashMap<Player, World> playerLastSeenWorldMap = new HashMap<>();
	private HashMap<Player, Integer> playerLastWalkedOneCmMap = new HashMap<>();
	WalkedDistanceStorage wds = OneEnchantPerBlock.getMainInstance().getWalkedDistanceStorage();
	
	@Override
	public void run() {

		// Re-read on every run, so a configuration reload takes effect on the next run.
		ArrayList<World> enabledWorlds = new ArrayList<>(Arrays.asList(OneEnchantPerBlock.getMainInstance()
				.getPluginConfig().getEnabledWorlds()));
		
		for(Player player : Bukkit.getOnlinePlayers()) {
			World playerWorld = player.getWorld();
			
			if (!enabledWorlds.contains(playerWorld)
			|| player.hasPermission("enchants.bypass")) { //check world OR if has permission to bypass
				// Baselines follow a skipped player too, so distance walked while skipped is never
				// credited.
				playerLastSeenWorldMap.put(player, playerWorld);
				playerLastWalkedOneCmMap.put(player, getTotalCmWalked(player));
				continue;
			}
			
			// Baselines are seeded on first sight, so a new player's first delta is zero.
			updatePlayerLastSeenWorldMap(player);
			updateLastWalkedOneCmMap(player, playerWorld);
			
			double deltaDistance = 0;
			
			// After a world change, this run only re-baselines, so distance from the old world is
			// never credited.
			boolean shouldUpdateWorldWalkedDistance = playerLastSeenWorldMap.get(player).equals(player.getWorld());
			
			if (shouldUpdateWorldWalkedDistance) {
				if(wds.containsRegistryFor(player, playerWorld)) {
					// Example: 12,345 cm now minus 12,045 cm last run gives 3.0 blocks. Enchants are
					// counted on the world's walked total, so with 1.0 block walked before and one
					// enchant every 2 blocks, the total passes 2 and 4 blocks: 2 enchants, and the
					// leftover block counts towards the next.
					deltaDistance = ((double)getTotalCmWalked(player) - 
							playerLastWalkedOneCmMap.get(player)) / 100;
					WalkedDistanceRegistry playerWorldRegistry = wds.getRegistryFor(player, playerWorld);
					
					//enchant
					int everyXBlocks = OneEnchantPerBlock.getMainInstance().getPluginConfig().getEnchantEveryXBlocks();
					int enchantTimes = (int) ((playerWorldRegistry.getDistance() + deltaDistance) / everyXBlocks)
							- (int) (playerWorldRegistry.getDistance() / everyXBlocks);
					enchantPlayerRandomItems(player, enchantTimes);
					
					//update registry
					updateWalkedDistanceRegistry(playerWorldRegistry, deltaDistance);
				} else if (WalkedDistanceStorage.playerHasDistanceDataSavedIn(player, playerWorld)) {
					// With no registry yet, this run only creates it, from the distance saved in the
					// player's data when there is one, and counting starts on the next run.
					wds.addRegistryFromSavedData(player, playerWorld);
				} else {
					wds.createNewRegistry(player, playerWorld);
				}
			}
			playerLastSeenWorldMap.put(player, player.getWorld());
			playerLastWalkedOneCmMap.put(player, getTotalCmWalked(player));
		}
	}
	
	static int getTotalCmWalked(Player p) {
		return (p.getStatistic(Statistic.WALK_ONE_CM) + p.getStatistic(Statistic.SPRINT_ONE_CM));
	}
	
	void updateWalkedDistanceRegistry(WalkedDistanceRegistry registry, double deltaDistance) {
		registry.setDistance(registry.getDistance() + deltaDistance);
		registry.saveToPlayer();
	}
	
	void updatePlayerLastSeenWorldMap(Player p) {
		if(!playerLastSeenWorldMap.containsKey(p)) {
			playerLastSeenWorldMap.put(p, p.getWorld());
		}
	}
	
	void updateLastWalkedOneCmMap(Player player, World playerWorld) {
		if(!playerLastWalkedOneCmMap.containsKey(player)) {
			playerLastWalkedOneCmMap.put(player, getTotalCmWalked(player));
		}		
	}

	void enchantPlayerRandomItems(Player p, int enchantTimes) {
		for(int i = 0; i < enchantTimes; i++) {
			EnchantingUtils.enchantRandomItemStack(p.getInventory());
		}
	}
}
