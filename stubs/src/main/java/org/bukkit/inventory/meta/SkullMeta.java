// Stand-in for Bukkit's skull meta: the owner whose head it shows.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

	String getOwner();

	boolean setOwner(String owner);
}
