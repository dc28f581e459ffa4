// Stand-in for CraftBukkit v1_10_R1's item conversion, so that ItemStackAPI compiles; this server is v1_8_R3 and never calls it.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import net.minecraft.server.v1_10_R1.ItemStack;

public final class CraftItemStack {

	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
		throw new UnsupportedOperationException("This server is not v1_10_R1");
	}

	public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack original) {
		throw new UnsupportedOperationException("This server is not v1_10_R1");
	}
}
