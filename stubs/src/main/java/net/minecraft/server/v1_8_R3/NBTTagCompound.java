// Stand-in for the Minecraft server's NBT compound of v1_8_R3: named strings, booleans and compounds.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

	private final Map<String, Object> map = new LinkedHashMap<>();

	public boolean hasKey(String key) {
		return map.containsKey(key);
	}

	public void set(String key, NBTBase value) {
		map.put(key, value);
	}

	public void setString(String key, String value) {
		map.put(key, value);
	}

	public void setBoolean(String key, boolean value) {
		map.put(key, value);
	}

	/**
	 * An empty string where the key holds no string.
	 */
	public String getString(String key) {
		Object value = map.get(key);
		return value instanceof String ? (String) value : "";
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(map.get(key));
	}

	/**
	 * The compound stored under the key, or a new one that is not stored until it is set.
	 */
	public NBTTagCompound getCompound(String key) {
		Object value = map.get(key);
		return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
	}

	@Override
	public NBTTagCompound clone() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, Object> entry : map.entrySet())
			copy.map.put(entry.getKey(), entry.getValue() instanceof NBTBase ? ((NBTBase) entry.getValue()).clone() : entry.getValue());
		return copy;
	}
}
