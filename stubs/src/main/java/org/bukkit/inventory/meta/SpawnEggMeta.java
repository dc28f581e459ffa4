// Stand-in for Bukkit's spawn egg meta of servers after 1.10; no item on this 1.8 server has it.
package org.bukkit.inventory.meta;

import org.bukkit.entity.EntityType;

public interface SpawnEggMeta extends ItemMeta {

	void setSpawnedType(EntityType type);
}
