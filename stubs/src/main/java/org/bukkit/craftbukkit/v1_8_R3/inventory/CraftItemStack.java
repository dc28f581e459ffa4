// Stand-in for CraftBukkit's conversion between Bukkit's and the Minecraft server's item stacks.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.ItemStack;

public final class CraftItemStack {

	private CraftItemStack() {
	}

	/**
	 * A copy: changes to it reach the item only through asBukkitCopy.
	 */
	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
		return new ItemStack(original.clone(), ((CraftMetaItem) original.getItemMeta()).tag);
	}

	public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack original) {
		org.bukkit.inventory.ItemStack item = original.getBukkitStack().clone();
		CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
		meta.tag = original.getTag();
		item.setItemMeta(meta);
		return item;
	}
}
