// Stand-in for CraftBukkit's skull meta: the owner's name.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

	private String owner;

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}
}
