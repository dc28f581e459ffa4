// Stand-in for Bukkit's inventory holder: what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
