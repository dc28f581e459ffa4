// Stand-in for Bukkit's world: its blocks by position. The server holds one, CraftWorld.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	Block getBlockAt(int x, int y, int z);
}
