// Stand-in for Bukkit's server interface: the members that the plug-in, bStats and ConfigUpdater call.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	Logger getLogger();

	/**
	 * Returns SimplePluginManager here, where Bukkit's Server declares the PluginManager
	 * interface.
	 */
	SimplePluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	boolean getOnlineMode();

	Collection<? extends Player> getOnlinePlayers();

	String getName();

	String getVersion();

	PluginCommand getPluginCommand(String name);

	World getWorld(String name);
}
