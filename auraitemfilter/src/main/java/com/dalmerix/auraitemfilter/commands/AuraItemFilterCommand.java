/*
 * Handles the auraitemfilter command. "reload" restarts the plugin, "toggle" flips the sender's
 * enabled flag in data.yml and saves it, and anything else opens the main menu. Tab completion
 * offers the subcommands that the sender's permissions allow.
 */
package com.dalmerix.auraitemfilter.commands;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.guis.MenuGUI;
import com.dalmerix.auraitemfilter.utils.AuraAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class AuraItemFilterCommand implements CommandExecutor, TabCompleter {
	
	private AuraItemFilterPlugin plugin;
	
	public AuraItemFilterCommand(AuraItemFilterPlugin plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The console is refused with the permission message because every branch below casts the
		// sender to Player.
		if (!sender.hasPermission("auraitemfilter") || !(sender instanceof Player)) {
			sender.sendMessage(AuraAPI.color("&cYou do not have the permission to execute this command!"));
			return true;
		}
		
		// A missing or unknown first argument falls through to opening the main menu.
		if(args.length >= 1) {
			if(args[0].equalsIgnoreCase("reload")) {
				if(!sender.hasPermission("auraitemfilter.reload")) {
					sender.sendMessage(AuraAPI.color("&cYou do not have the permission to execute this command!"));
					return true;
				}
				// Rerunning onEnable reloads every file from disk, so in-memory changes that were
				// not saved are replaced, and it registers the listeners and command handlers
				// again.
				plugin.onDisable();
				plugin.onEnable();
				sender.sendMessage(AuraAPI.color("&aSuccessfully reloaded config files!"));
				return true;
			} else if(args[0].equalsIgnoreCase("toggle")) {
				// A missing key reads as false, so a player's first toggle sets enabled to true.
				plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? ((Player) sender).getUniqueId() : ((Player) sender).getName()) + ".enabled", !plugin.getData().getBoolean("players." + (AuraAPI.isOnlineMode() ? ((Player) sender).getUniqueId() : ((Player) sender).getName()) + ".enabled"));
				plugin.saveData();
				return true;
			}
		}
		
		((Player) sender).openInventory(new MenuGUI(plugin, (Player) sender).getInventory());

		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		
		if (command.getName().equalsIgnoreCase("auraitemfilter")) {
			if(sender.hasPermission("auraitemfilter")) {
				List<String> subCommands = new ArrayList<>();
				// Only the first argument is completed; later positions get an empty list.
				if (args.length == 1) {
					subCommands.add("toggle");
					if(sender.hasPermission("auraitemfilter.reload"))
						subCommands.add("reload");
				}
				Collections.sort(subCommands);
				// Iterates over a copy so removing items is allowed, and keeps names that start
				// with the typed text, case-sensitively: "re" leaves only "reload" when the sender
				// may reload.
				for (String cmd : new ArrayList<String>(subCommands)) {
					if (!cmd.startsWith(args[args.length - 1])) {
						subCommands.remove(cmd);
					}
				}
				return subCommands;
			}
		}

		// Returning null lets the server fall back to its default completions.
		return null;
	}
	
}
