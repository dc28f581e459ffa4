/*
 * Wraps a Bukkit ItemStack in a fluent builder whose setters and adders change the wrapped stack
 * and return the same builder, so calls chain and end with getItem(). Most methods copy out the
 * ItemMeta, change it and write it back; the unbreakable and spawn-egg setters branch on the
 * server version reported by AuraAPI, with setUnbreakable editing the raw NBT tag on v1_8 to
 * v1_10. Null arguments to most setters leave the item untouched, while malformed strings surface
 * as runtime exceptions from parsing or enum lookup.
 */
package com.dalmerix.auraitemfilter.utils;

import java.util.List;

import net.minecraft.server.v1_8_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class ItemStackAPI {

    /**
     * The stack every builder call changes; setUnbreakable on older servers replaces it with a new
     * copy, so callers should read it through getItem() after building.
     */
    private ItemStack item;

    public ItemStackAPI(String material) {
        item = new ItemStack(Material.getMaterial(material));
    }

    /**
     * The data value is cast to short, so values outside the short range wrap, e.g. 65537 becomes
     * 1.
     */
    public ItemStackAPI(String material, int data) {
        item = new ItemStack(Material.getMaterial(material), 1, (short) data);
    }

    public ItemStackAPI(String material, int data, int amount) {
        item = new ItemStack(Material.getMaterial(material), amount, (short) data);
    }

    /**
     * Wraps the given stack as is, so builder calls change the caller's own ItemStack object.
     */
    public ItemStackAPI(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public ItemStackAPI setAmount(int amount) {
        item.setAmount(amount);
        return this;
    }

    /**
     * The item must be a skull, since its meta is cast to SkullMeta; a null owner returns early
     * without touching the meta.
     */
    public ItemStackAPI setSkullOwner(String owner) {
        if (owner == null) return this;

        // getItemMeta hands back a copy, which is why the changed meta is written back with
        // setItemMeta below; the same holds for every meta edit in this class.
        SkullMeta meta = ((SkullMeta) item.getItemMeta());
        meta.setOwner(owner);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * The item must be a spawn egg and the mob name an EntityType constant, since valueOf throws
     * IllegalArgumentException for any other name.
     */
    public ItemStackAPI setMob(String mob) {
        if (mob == null) return this;

        // On v1_8 to v1_10 the spawned mob is stored as the stack's durability, set to the entity
        // type id; later versions use SpawnEggMeta instead.
        if (AuraAPI.equalsOne(AuraAPI.getServerVersion(), "v1_8", "v1_9", "v1_10")) {
            item.setDurability(EntityType.valueOf(mob).getTypeId());
        } else {
            SpawnEggMeta meta = (SpawnEggMeta) item.getItemMeta();
            meta.setSpawnedType(EntityType.valueOf(mob));
            item.setItemMeta(meta);
        }
        return this;
    }

    public ItemStackAPI setName(String name) {
        if (name == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        // The name goes through AuraAPI.color before being stored as the display name.
        itemMeta.setDisplayName(AuraAPI.color(name));
        item.setItemMeta(itemMeta);
        return this;
    }

    public ItemStackAPI setLore(List<String> lore) {
        if (lore == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setLore(AuraAPI.colorList(lore));
        item.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Versions v1_8 to v1_10 have no unbreakable setter on ItemMeta, so each branch converts to a
     * server-internal copy, sets the "Unbreakable" boolean tag, and converts back into a new
     * Bukkit stack that replaces the field.
     */
    public ItemStackAPI setUnbreakable(boolean unbreakable) {

        if (AuraAPI.getServerVersion().equals("v1_8")) {
            String r = AuraAPI.getServerVersionR();
            if (r.equals("R1")) {
                net.minecraft.server.v1_8_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
                NBTTagCompound tag = stack.getTag();
                // A stack with no tag yet returns null here, so a fresh compound is created before
                // writing the flag.
                if (tag == null) tag = new NBTTagCompound();
                tag.setBoolean("Unbreakable", unbreakable);
                stack.setTag(tag);
                item = CraftItemStack.asBukkitCopy(stack);
            } else if (r.equals("R2")) {
                net.minecraft.server.v1_8_R2.ItemStack stack = org.bukkit.craftbukkit.v1_8_R2.inventory.CraftItemStack.asNMSCopy(item);
                net.minecraft.server.v1_8_R2.NBTTagCompound tag = stack.getTag();
                if (tag == null) tag = new net.minecraft.server.v1_8_R2.NBTTagCompound();
                tag.setBoolean("Unbreakable", unbreakable);
                stack.setTag(tag);
                item = org.bukkit.craftbukkit.v1_8_R2.inventory.CraftItemStack.asBukkitCopy(stack);
            } else if (r.equals("R3")) {
                net.minecraft.server.v1_8_R3.ItemStack stack = org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack.asNMSCopy(item);
                net.minecraft.server.v1_8_R3.NBTTagCompound tag = stack.getTag();
                if (tag == null) tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
                tag.setBoolean("Unbreakable", unbreakable);
                stack.setTag(tag);
                item = org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack.asBukkitCopy(stack);
            }
        } else if (AuraAPI.getServerVersion().equals("v1_9")) {
            String r = AuraAPI.getServerVersionR();
            if (r.equals("R1")) {
                net.minecraft.server.v1_9_R1.ItemStack stack = org.bukkit.craftbukkit.v1_9_R1.inventory.CraftItemStack.asNMSCopy(item);
                net.minecraft.server.v1_9_R1.NBTTagCompound tag = stack.getTag();
                if (tag == null) tag = new net.minecraft.server.v1_9_R1.NBTTagCompound();
                tag.setBoolean("Unbreakable", unbreakable);
                stack.setTag(tag);
                item = org.bukkit.craftbukkit.v1_9_R1.inventory.CraftItemStack.asBukkitCopy(stack);
            } else if (r.equals("R2")) {
                net.minecraft.server.v1_9_R2.ItemStack stack = org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack.asNMSCopy(item);
                net.minecraft.server.v1_9_R2.NBTTagCompound tag = stack.getTag();
                if (tag == null) tag = new net.minecraft.server.v1_9_R2.NBTTagCompound();
                tag.setBoolean("Unbreakable", unbreakable);
                stack.setTag(tag);
                item = org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack.asBukkitCopy(stack);
            }
        } else if (AuraAPI.getServerVersion().equals("v1_10")) {
            net.minecraft.server.v1_10_R1.ItemStack stack = org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack.asNMSCopy(item);
            net.minecraft.server.v1_10_R1.NBTTagCompound tag = stack.getTag();
            if (tag == null) tag = new net.minecraft.server.v1_10_R1.NBTTagCompound();
            tag.setBoolean("Unbreakable", unbreakable);
            stack.setTag(tag);
            item = org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack.asBukkitCopy(stack);
        } else {
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setUnbreakable(unbreakable);
            item.setItemMeta(itemMeta);
        }

        return this;
    }

    /**
     * Glowing adds HIDE_ENCHANTS plus a level-1 enchantment added with level limits ignored, so
     * the stack shows the enchanted look without listing the enchantment; turning it off removes
     * the flag and that enchantment.
     */
    public ItemStackAPI setGlowing(boolean glowing) {
        ItemMeta itemMeta = item.getItemMeta();
        if (glowing) {
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            if (!(item.getType().name() == "BOW")) {
                itemMeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
            } else {
                itemMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
            }
        } else {
            if (itemMeta.hasItemFlag(ItemFlag.HIDE_ENCHANTS)) {
                itemMeta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            if (!(item.getType().name() == "BOW") && itemMeta.hasEnchant(Enchantment.ARROW_INFINITE)) {
                itemMeta.removeEnchant(Enchantment.ARROW_INFINITE);
            } else if (item.getType().name() == "BOW" && itemMeta.hasEnchant(Enchantment.PROTECTION_ENVIRONMENTAL)) {
                itemMeta.removeEnchant(Enchantment.PROTECTION_ENVIRONMENTAL);
            }
        }
        item.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Expects "NAME;LEVEL", e.g. "DURABILITY;3" splits into the enchantment name DURABILITY and
     * level 3; a missing level throws ArrayIndexOutOfBoundsException and a non-numeric one
     * NumberFormatException.
     */
    public ItemStackAPI addEnchant(String enchant) {
        if (enchant == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        // The third argument true lets the meta accept levels above the enchantment's normal
        // maximum.
        itemMeta.addEnchant(Enchantment.getByName(enchant.split(";")[0]), Integer.parseInt(enchant.split(";")[1]), true);
        item.setItemMeta(itemMeta);
        return this;
    }

    public ItemStackAPI addEnchants(List<String> enchants) {
        if (enchants == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        for (String enchant : enchants) {
            // Both separators are accepted because ';' is first turned into ':', so "DAMAGE_ALL;5"
            // and "DAMAGE_ALL:5" give the same result.
            enchant = enchant.replace(";", ":");
            itemMeta.addEnchant(Enchantment.getByName(enchant.split(":")[0]), Integer.parseInt(enchant.split(":")[1]), true);
        }
        item.setItemMeta(itemMeta);
        return this;
    }

    /**
     * Applies straight to the stack rather than the meta, bypassing level limits and item-type
     * checks; only ';' is accepted as the separator.
     */
    public ItemStackAPI addUnsafeEnchant(String enchant) {
        if (enchant == null) return this;

        item.addUnsafeEnchantment(Enchantment.getByName(enchant.split(";")[0]), Integer.parseInt(enchant.split(";")[1]));
        return this;
    }

    /**
     * Each entry uses the same "NAME;LEVEL" form as addUnsafeEnchant, and a bad entry throws after
     * earlier entries have already been applied.
     */
    public ItemStackAPI addUnsafeEnchants(List<String> enchants) {
        if (enchants == null) return this;

        for (String enchant : enchants) {
            item.addUnsafeEnchantment(Enchantment.getByName(enchant.split(";")[0]), Integer.parseInt(enchant.split(";")[1]));
        }
        return this;
    }

    /**
     * The flag name must match an ItemFlag constant exactly, otherwise valueOf throws
     * IllegalArgumentException.
     */
    public ItemStackAPI addFlagAsString(String flag) {
        if (flag == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.addItemFlags(ItemFlag.valueOf(flag));
        item.setItemMeta(itemMeta);
        return this;
    }

    public ItemStackAPI addFlag(ItemFlag flag) {
        if (flag == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.addItemFlags(flag);
        item.setItemMeta(itemMeta);
        return this;
    }

    public ItemStackAPI addFlagsAsString(List<String> flags) {
        if (flags == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        // All flags are added to one meta copy and written back once, so a bad name part way
        // through throws before anything is saved.
        for (String flag : flags) itemMeta.addItemFlags(ItemFlag.valueOf(flag));

        item.setItemMeta(itemMeta);
        return this;
    }

    public ItemStackAPI addFlags(List<ItemFlag> flags) {
        if (flags == null) return this;

        ItemMeta itemMeta = item.getItemMeta();
        // The list is turned into an array to fit the varargs addItemFlags call.
        itemMeta.addItemFlags(flags.toArray(new ItemFlag[0]));
        item.setItemMeta(itemMeta);
        return this;
    }
}
