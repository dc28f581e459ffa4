// Stand-in for the server's world: flat, every column alike, STONE below height 64 and AIR from there up.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public final class CraftWorld implements World {

	private static final int GROUND = 64;

	@Override
	public Block getBlockAt(int x, int y, int z) {
		Material type = y < GROUND ? Material.STONE : Material.AIR;
		return () -> type;
	}
}
