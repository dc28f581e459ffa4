// Stand-in for Bukkit's item meta: name, lore, enchantments, flags and unbreakability.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {

	String getDisplayName();

	void setDisplayName(String name);

	/**
	 * Null while the item has no lore.
	 */
	List<String> getLore();

	void setLore(List<String> lore);

	Map<Enchantment, Integer> getEnchants();

	boolean hasEnchant(Enchantment enchantment);

	boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

	boolean removeEnchant(Enchantment enchantment);

	void addItemFlags(ItemFlag... flags);

	void removeItemFlags(ItemFlag... flags);

	boolean hasItemFlag(ItemFlag flag);

	void setUnbreakable(boolean unbreakable);

	ItemMeta clone();
}
