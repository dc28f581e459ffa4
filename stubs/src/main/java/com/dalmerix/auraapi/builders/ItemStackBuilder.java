// Stand-in for the AuraAPI library's item builder, which no registry serves: only the members that the menus of auraitemfilter-guis call, written from those callers.
package com.dalmerix.auraapi.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackBuilder {

	private ItemStack item;

	/**
	 * Reads a menu item: item.material, item.data, item.amount (1 to 64, else 1), item.glow,
	 * item.unbreakable, name, lore, enchants (NAME;LEVEL or NAME:LEVEL) and flags.
	 */
	public ItemStackBuilder(ConfigurationSection section) {
		this(section.getBoolean("item.unbreakable"), section.getString("item.material").toUpperCase(), section.getInt("item.data"));
		int amount = section.getInt("item.amount");
		item.setAmount(amount > 0 && amount <= 64 ? amount : 1);
		setName(section.getString("name")).setLore(section.getStringList("lore")).setGlowing(section.getBoolean("item.glow"));
		ItemMeta meta = item.getItemMeta();
		for (String enchant : section.getStringList("enchants")) {
			String[] parts = enchant.replace(";", ":").split(":");
			meta.addEnchant(Enchantment.getByName(parts[0]), Integer.parseInt(parts[1]), true);
		}
		for (String flag : section.getStringList("flags"))
			meta.addItemFlags(ItemFlag.valueOf(flag));
		item.setItemMeta(meta);
	}

	/**
	 * Wraps the item itself.
	 */
	public ItemStackBuilder(ItemStack item) {
		this.item = item;
	}

	public ItemStackBuilder(boolean unbreakable, String material, int data) {
		item = new ItemStack(Material.getMaterial(material), 1, (short) data);
		if (unbreakable) {
			ItemMeta meta = item.getItemMeta();
			meta.setUnbreakable(true);
			item.setItemMeta(meta);
		}
	}

	public ItemStack getItem() {
		return item;
	}

	public Material getMaterial() {
		return item.getType();
	}

	public int getData() {
		return item.getDurability();
	}

	/**
	 * Empty while the item has no lore.
	 */
	public List<String> getLore() {
		List<String> lore = item.getItemMeta().getLore();
		return lore == null ? new ArrayList<>() : lore;
	}

	/**
	 * Translates the & colour codes; null leaves the lore as it is.
	 */
	public ItemStackBuilder setLore(List<String> lore) {
		if (lore == null)
			return this;
		List<String> colored = new ArrayList<>();
		for (String line : lore)
			colored.add(ChatColor.translateAlternateColorCodes('&', line));
		ItemMeta meta = item.getItemMeta();
		meta.setLore(colored);
		item.setItemMeta(meta);
		return this;
	}

	/**
	 * Translates the & colour codes; null leaves the name as it is.
	 */
	public ItemStackBuilder setName(String name) {
		if (name == null)
			return this;
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		item.setItemMeta(meta);
		return this;
	}

	/**
	 * The glint comes from an enchantment that HIDE_ENCHANTS keeps out of the tooltip.
	 */
	public ItemStackBuilder setGlowing(boolean glowing) {
		ItemMeta meta = item.getItemMeta();
		Enchantment glow = item.getType() == Material.BOW ? Enchantment.PROTECTION_ENVIRONMENTAL : Enchantment.ARROW_INFINITE;
		if (glowing) {
			meta.addEnchant(glow, 1, true);
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		} else {
			meta.removeEnchant(glow);
			meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		item.setItemMeta(meta);
		return this;
	}

	/**
	 * A copy of the item's NBT: changes reach the item through save or setTag.
	 */
	public Tag getTag() {
		NBTTagCompound compound = CraftItemStack.asNMSCopy(item).getTag();
		return new Tag(compound == null ? new NBTTagCompound() : compound);
	}

	public ItemStackBuilder setTag(Tag tag) {
		net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(item);
		stack.setTag(tag.compound);
		item = CraftItemStack.asBukkitCopy(stack);
		return this;
	}

	public static class Tag {

		private final NBTTagCompound compound;

		private Tag(NBTTagCompound compound) {
			this.compound = compound;
		}

		public Tag setString(String key, String value) {
			compound.setString(key, value);
			return this;
		}

		/**
		 * Null where the tag holds nothing under the key.
		 */
		public String getString(String key) {
			return compound.hasKey(key) ? compound.getString(key) : null;
		}

		public ItemStackBuilder save(ItemStackBuilder builder) {
			return builder.setTag(this);
		}
	}
}
