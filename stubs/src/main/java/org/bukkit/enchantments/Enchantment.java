// Stand-in for Bukkit's enchantments: the 1.8 names, found by name.
package org.bukkit.enchantments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Enchantment {

	private static final Map<String, Enchantment> byName = new ConcurrentHashMap<>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");
	public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE");

	static {
		// These exist here only under their names for getByName, not as constants as in Bukkit.
		for (String name : ("PROTECTION_FIRE PROTECTION_FALL PROTECTION_EXPLOSIONS PROTECTION_PROJECTILE OXYGEN "
				+ "WATER_WORKER THORNS DEPTH_STRIDER DAMAGE_ALL DAMAGE_UNDEAD DAMAGE_ARTHROPODS KNOCKBACK FIRE_ASPECT "
				+ "LOOT_BONUS_MOBS DIG_SPEED SILK_TOUCH DURABILITY LOOT_BONUS_BLOCKS ARROW_DAMAGE ARROW_KNOCKBACK "
				+ "ARROW_FIRE LUCK LURE").split(" "))
			new Enchantment(name);
	}

	private final String name;

	private Enchantment(String name) {
		this.name = name;
		byName.put(name, this);
	}

	/**
	 * Gives null for a name that is not an enchantment's.
	 */
	public static Enchantment getByName(String name) {
		return name == null ? null : byName.get(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
