/*
 * Handles the /oepb command for the plugin's main instance, after the constructor registers this
 * object as its executor. onCommand dispatches on a single argument: "help" and "about" send text,
 * "reload" reloads the plugin configuration, and "reset" zeroes the sender's walked distance for
 * their current world. With no argument it shows the help page. Any other input gets an error
 * message pointing to help.
 */
package dev.quanolin.oneenchantperblock.commands;

import dev.quanolin.oneenchantperblock.OneEnchantPerBlock;
import dev.quanolin.oneenchantperblock.WalkedDistanceRegistry;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class CmdOEPB implements CommandExecutor {

	/**
	 * This must run after the main instance exists, because it is fetched here to register the
	 * command.
	 */
	public CmdOEPB() {
		OneEnchantPerBlock.getMainInstance().getCommand("oepb").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Subcommand names are compared with equals, so they are case-sensitive.
		if(args.length == 0) {
			//help page
			oepbHelp(sender);
			return true;
		} else if (args.length == 1) {
			if(args[0].equals("help")) {
				oepbHelp(sender);
				return true;
			} else if (args[0].equals("about")) {
				oepbAbout(sender);
				return true;
			} else if (args[0].equals("reload")) {
				oepbReload(sender);
				return true;
			} else if (args[0].equals("reset")) {
				oepbResetSelf(sender);
				return true;
			} else {
				sender.sendMessage(OneEnchantPerBlock.prefix() + " unknown subcommand. Use /oepb help for help.");
				return true;
			}
		} else {
			// Every path returns true, so Bukkit never prints the command's usage text after an
			// error.
			sender.sendMessage(OneEnchantPerBlock.prefix() + " invalid command usage. Use /oepb help for help.");
			return true;
		}
	}
	
	public void oepbHelp(CommandSender sender) {
		sender.sendMessage(OneEnchantPerBlock.prefix() + " OEPB help: ");
		sender.sendMessage(ChatColor.YELLOW + ". /oepb about - about the plugin");
		sender.sendMessage(ChatColor.YELLOW + ". /oepb help - shows this page");
		sender.sendMessage(ChatColor.YELLOW + ". /oepb reload - reloads the plugin configuration");
	}
	
	public void oepbAbout(CommandSender sender) {
		sender.sendMessage(OneEnchantPerBlock.prefix() + " about: ");
		sender.sendMessage(ChatColor.YELLOW + " OEPB - OneEnchantPerBlock - by exampleauthor - version 1.0");
	}
	
	public void oepbReload(CommandSender sender) {
		// Each failure below is reported to the sender and its stack trace printed, then returns
		// before the success message.
		try {
			OneEnchantPerBlock.getMainInstance().getPluginConfig().reload();
		} catch(IOException ioException) {
			sender.sendMessage(OneEnchantPerBlock.prefix() + ChatColor.RED + " There was an IO exception trying to "
					+ "reload the configuration");
			ioException.printStackTrace();
			return;
		} catch (InvalidConfigurationException e) {
			sender.sendMessage(OneEnchantPerBlock.prefix() + ChatColor.RED + "The configuration is malformed and could "
					+ "not be reloaded");
			e.printStackTrace();
			return;
		}
		sender.sendMessage(OneEnchantPerBlock.prefix() + " Configuration reloaded!");
	}
	
	public void oepbResetSelf(CommandSender sender) {
		// Only a player's registry for their current world is reset, and only once the tracker
		// has created it.
		if (!(sender instanceof Player player)) {
			sender.sendMessage(OneEnchantPerBlock.prefix() + " Only a player can reset their registry.");
			return;
		}
		if (!OneEnchantPerBlock.getMainInstance().getWalkedDistanceStorage()
				.containsRegistryFor(player, player.getWorld())) {
			sender.sendMessage(OneEnchantPerBlock.prefix() + " You have no registry to reset in this world.");
			return;
		}
		WalkedDistanceRegistry registry = OneEnchantPerBlock.getMainInstance().getWalkedDistanceStorage()
				.getRegistryFor(player, player.getWorld());
		// Zeroing the distance restarts the enchant count for this world. With one enchant every 2
		// blocks, the tracker grants the next enchant once 2 more blocks are walked.
		registry.setDistance(0);
		sender.sendMessage(OneEnchantPerBlock.prefix() +" Reset registry " + registry.toString());
	}

}
