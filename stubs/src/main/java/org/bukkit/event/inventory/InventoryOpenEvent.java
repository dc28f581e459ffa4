// Stand-in for Bukkit's event of a player opening an inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {

	public InventoryOpenEvent(InventoryView view) {
		super(view);
	}
}
