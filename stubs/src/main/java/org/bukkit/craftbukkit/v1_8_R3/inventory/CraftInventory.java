// Stand-in for CraftBukkit's inventory: a titled row of slots.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] items;

	public CraftInventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		items = new ItemStack[size];
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	/**
	 * The slot holds a copy of the stack.
	 */
	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	/**
	 * Contents longer than the inventory are silently cut off here, where CraftBukkit rejects them
	 * with an IllegalArgumentException.
	 */
	@Override
	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++)
			if (items[i] == null)
				return i;
		return -1;
	}
}
