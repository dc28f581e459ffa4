// Stand-in for Bukkit's inventory: numbered slots that each hold a stack or nothing.
package org.bukkit.inventory;

public interface Inventory {

	InventoryHolder getHolder();

	int getSize();

	String getTitle();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	/**
	 * The first slot that holds nothing, or -1.
	 */
	int firstEmpty();
}
