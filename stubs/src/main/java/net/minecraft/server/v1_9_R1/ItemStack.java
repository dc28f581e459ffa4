// Stand-in for the Minecraft server's item stack of v1_9_R1, so that ItemStackAPI compiles; this server is v1_8_R3 and never calls it.
package net.minecraft.server.v1_9_R1;

public final class ItemStack {

	public NBTTagCompound getTag() {
		throw new UnsupportedOperationException("This server is not v1_9_R1");
	}

	public void setTag(NBTTagCompound tag) {
		throw new UnsupportedOperationException("This server is not v1_9_R1");
	}
}
