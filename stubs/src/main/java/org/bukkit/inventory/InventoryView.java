// Stand-in for Bukkit's inventory view: an opened inventory on top of the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * Raw slots number the top inventory first, then the player's: the three rows of storage, then
 * the hotbar.
 */
public class InventoryView {

	private final Inventory top, bottom;
	private final Player player;

	public InventoryView(Inventory top, Inventory bottom, Player player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * The index that a raw slot has in the inventory holding it.
	 */
	public int convertSlot(int rawSlot) {
		if (rawSlot < top.getSize())
			return rawSlot;
		int slot = rawSlot - top.getSize();
		return slot < 27 ? slot + 9 : slot - 27;
	}

	public ItemStack getItem(int rawSlot) {
		return (rawSlot < top.getSize() ? top : bottom).getItem(convertSlot(rawSlot));
	}

	public void setItem(int rawSlot, ItemStack item) {
		(rawSlot < top.getSize() ? top : bottom).setItem(convertSlot(rawSlot), item);
	}
}
