// Stand-in for Bukkit's inventory event: an event about a player's open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {

	protected final InventoryView view;

	protected InventoryEvent(InventoryView view) {
		this.view = view;
	}

	/**
	 * The view's top inventory, the one that was opened.
	 */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Player getPlayer() {
		return view.getPlayer();
	}
}
