/*
 * Builds items through the ItemStackAPI chain and checks each result on the Bukkit item and its
 * meta: material, data, amount, name, lore, glow, the unbreakable tag, enchantments, flags, skull
 * owner and spawn egg mob. Most calls return the builder, so several settings are chained before
 * getItem.
 */
package com.dalmerix.auraitemfilter.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.dalmerix.auraitemfilter.ConsoleTest;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class ItemStackAPITest extends ConsoleTest {

	@Test
	void buildsItems() {
		// The second argument is the data value, as the WOOL case below shows, and setAmount(3)
		// decides the final amount.
		ItemStack item = new ItemStackAPI("STONE", 1, 5).setAmount(3).setName("&aName").setLore(Arrays.asList("&bLore"))
				.setGlowing(true).getItem();
		ItemMeta meta = item.getItemMeta();
		assertEquals(Arrays.asList(Material.STONE, (short) 1, 3), Arrays.asList(item.getType(), item.getDurability(), item.getAmount()));
		assertEquals("§aName", meta.getDisplayName());
		assertEquals(Collections.singletonList("§bLore"), meta.getLore());
		// The glow is an enchantment hidden by HIDE_ENCHANTS; on a bow it uses
		// PROTECTION_ENVIRONMENTAL instead of ARROW_INFINITE.
		assertTrue(meta.hasEnchant(Enchantment.ARROW_INFINITE) && meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS));
		// Turning the glow off removes both the enchantment and the flag, leaving no enchantments
		// at all.
		meta = new ItemStackAPI(item).setGlowing(false).getItem().getItemMeta();
		assertTrue(meta.getEnchants().isEmpty() && !meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS));
		assertTrue(new ItemStackAPI("BOW").setGlowing(true).getItem().getItemMeta().hasEnchant(Enchantment.PROTECTION_ENVIRONMENTAL));
		ItemStack stone = new ItemStack(Material.STONE);
		// Wrapping an existing item keeps that same object rather than a copy.
		assertSame(stone, new ItemStackAPI(stone).getItem());
		assertEquals((short) 2, new ItemStackAPI("WOOL", 2).getItem().getDurability());

		// Unbreakable is written as a boolean in the item's NBT tag, read here through the server
		// item copy.
		assertTrue(CraftItemStack.asNMSCopy(new ItemStackAPI("STONE").setUnbreakable(true).getItem()).getTag().getBoolean("Unbreakable"));

		Map<Enchantment, Integer> enchants = new HashMap<>();
		enchants.put(Enchantment.getByName("DAMAGE_ALL"), 5);
		enchants.put(Enchantment.getByName("DURABILITY"), 10);
		enchants.put(Enchantment.getByName("KNOCKBACK"), 2);
		enchants.put(Enchantment.getByName("FIRE_ASPECT"), 1);
		enchants.put(Enchantment.getByName("LOOT_BONUS_MOBS"), 3);
		// Enchant strings take NAME;LEVEL as well as NAME:LEVEL, as FIRE_ASPECT:1 shows, and the
		// unsafe call keeps DURABILITY at 10, above its usual maximum.
		assertEquals(enchants, new ItemStackAPI("DIAMOND_SWORD").addEnchant("DAMAGE_ALL;5").addUnsafeEnchant("DURABILITY;10")
				.addEnchants(Arrays.asList("KNOCKBACK;2", "FIRE_ASPECT:1")).addUnsafeEnchants(Arrays.asList("LOOT_BONUS_MOBS;3"))
				.getItem().getItemMeta().getEnchants());

		// Flags can be given as enum values or by name, singly or in lists; only those given are
		// set, so HIDE_ENCHANTS stays off.
		meta = new ItemStackAPI("STONE").addFlag(ItemFlag.HIDE_ATTRIBUTES).addFlags(Arrays.asList(ItemFlag.HIDE_DESTROYS))
				.addFlagAsString("HIDE_PLACED_ON").addFlagsAsString(Arrays.asList("HIDE_POTION_EFFECTS")).getItem().getItemMeta();
		for (ItemFlag flag : new ItemFlag[] {ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS})
			assertTrue(meta.hasItemFlag(flag));
		assertFalse(meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS));

		// The owner is set on SKULL_ITEM with data 3, while setMob on MONSTER_EGG stores the mob
		// as the data value, which is 90 for PIG.
		assertEquals("Steve", ((SkullMeta) new ItemStackAPI("SKULL_ITEM", 3).setSkullOwner("Steve").getItem().getItemMeta()).getOwner());
		assertEquals((short) 90, new ItemStackAPI("MONSTER_EGG").setMob("PIG").getItem().getDurability());
	}
}
