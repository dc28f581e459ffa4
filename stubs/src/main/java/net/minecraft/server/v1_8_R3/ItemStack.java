// Stand-in for the Minecraft server's item stack of v1_8_R3: the Bukkit stack it was made from, and its NBT tag.
package net.minecraft.server.v1_8_R3;

public class ItemStack {

	private final org.bukkit.inventory.ItemStack item;
	private NBTTagCompound tag;

	public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
		this.item = item;
		this.tag = tag;
	}

	public org.bukkit.inventory.ItemStack getBukkitStack() {
		return item;
	}

	/**
	 * The live tag, or null when the item has none.
	 */
	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
}
