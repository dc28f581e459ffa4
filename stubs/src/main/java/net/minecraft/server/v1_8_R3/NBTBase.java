// Stand-in for the Minecraft server's NBT value of v1_8_R3.
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {

	@Override
	public abstract NBTBase clone();
}
