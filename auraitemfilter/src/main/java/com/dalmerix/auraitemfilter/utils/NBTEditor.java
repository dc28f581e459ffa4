package com.dalmerix.auraitemfilter.utils;

import java.lang.reflect.Method;

import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes string NBT values on items through the running server's own CraftItemStack and
 * NMS classes, found by reflection, so that one build works on every 1.8 to 1.12 server. Keys are
 * nested from the outermost: set(item, "a", "x", "y") stores "a" at x.y.
 */
public class NBTEditor {

	/**
	 * Returns a copy of the item with the value stored, or the item itself, after printing the
	 * trace, when the server's methods cannot be called.
	 */
	public static ItemStack set(ItemStack item, String value, String... keys) {
		try {
			Class<?> craftItemStack = AuraAPI.getCBClass("inventory.CraftItemStack");
			Class<?> nmsItemStack = AuraAPI.getNMSClass("ItemStack");
			Class<?> compound = AuraAPI.getNMSClass("NBTTagCompound");
			Object stack = craftItemStack.getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
			Object tag = nmsItemStack.getMethod("getTag").invoke(stack);
			if (tag == null) {
				tag = compound.getDeclaredConstructor().newInstance();
				nmsItemStack.getMethod("setTag", compound).invoke(stack, tag);
			}
			Method set = compound.getMethod("set", String.class, AuraAPI.getNMSClass("NBTBase"));
			Method getCompound = compound.getMethod("getCompound", String.class);
			for (int i = 0; i < keys.length - 1; i++) {
				// getCompound gives a new, unattached compound for a missing key, so it is set back.
				Object child = getCompound.invoke(tag, keys[i]);
				set.invoke(tag, keys[i], child);
				tag = child;
			}
			compound.getMethod("setString", String.class, String.class).invoke(tag, keys[keys.length - 1], value);
			return (ItemStack) craftItemStack.getMethod("asBukkitCopy", nmsItemStack).invoke(null, stack);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return item;
		}
	}

	/**
	 * Returns null when the item holds no value under the keys.
	 */
	public static String getString(ItemStack item, String... keys) {
		try {
			Class<?> compound = AuraAPI.getNMSClass("NBTTagCompound");
			Object stack = AuraAPI.getCBClass("inventory.CraftItemStack").getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
			Object tag = AuraAPI.getNMSClass("ItemStack").getMethod("getTag").invoke(stack);
			Method hasKey = compound.getMethod("hasKey", String.class);
			Method getCompound = compound.getMethod("getCompound", String.class);
			for (int i = 0; i < keys.length - 1 && tag != null; i++)
				tag = (boolean) hasKey.invoke(tag, keys[i]) ? getCompound.invoke(tag, keys[i]) : null;
			if (tag == null || !(boolean) hasKey.invoke(tag, keys[keys.length - 1]))
				return null;
			return (String) compound.getMethod("getString", String.class).invoke(tag, keys[keys.length - 1]);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return null;
		}
	}
}
