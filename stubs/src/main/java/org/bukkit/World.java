// Stand-in for Bukkit's world: the caller supplies its blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	Block getBlockAt(int x, int y, int z);
}
