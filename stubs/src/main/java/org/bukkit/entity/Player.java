// Stand-in for Bukkit's player: the members that the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends CommandSender {

	UUID getUniqueId();

	/**
	 * Closes the open inventory first, if there is one.
	 */
	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	/**
	 * Null while no inventory is open.
	 */
	InventoryView getOpenInventory();
}
