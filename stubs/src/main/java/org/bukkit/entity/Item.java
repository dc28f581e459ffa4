// Stand-in for Bukkit's dropped item entity: only the stack it carries.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {

	ItemStack getItemStack();
}
