/*
 * Static helpers for Bukkit plugins: colour-code translation, reflective lookup of server-internal
 * classes through the version segment of the server's package name, online-mode detection,
 * case-insensitive matching, permission and command registration with debug logging, and
 * block-area geometry. The geometry helpers include two searches for a spot a player can stand on,
 * one that scans the whole box and one that tries random columns. The only shared state is the
 * array of passable material names those searches use.
 */
package com.dalmerix.auraitemfilter.utils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

public class AuraAPI {

	/**
	 * Translates '&' codes into section-sign colour codes, so "&aHi" becomes green "Hi".
	 */
	public static String color(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public static List<String> colorList(List<String> msgs) {
		List<String> newMsgs = new ArrayList<>();
		for (String s : msgs)
			newMsgs.add(ChatColor.translateAlternateColorCodes('&', s));
		return newMsgs;
	}

	/**
	 * The placeholder is replaced before translation, so '&' codes inside the replacement are
	 * coloured too.
	 */
	public static List<String> colorList(List<String> msgs, String toReplace, String replacement) {
		List<String> newMsgs = new ArrayList<>();
		for (String s : msgs)
			newMsgs.add(ChatColor.translateAlternateColorCodes('&', s.replace(toReplace, replacement)));
		return newMsgs;
	}

	/**
	 * Prints the stack trace and returns null when the class is not found; callers must check for
	 * null.
	 */
	public static Class<?> getNMSClass(String className) {
		try {
			return Class.forName("net.minecraft.server." + getServerVersionWithR() + "." + className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Class<?> getCBClass(String className) {
		try {
			return Class.forName("org.bukkit.craftbukkit." + getServerVersionWithR() + "." + className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Takes the fourth dot-separated segment of the server class's package and keeps its first two
	 * underscore parts, so a segment "a_b_c" gives "a_b".
	 */
	public static String getServerVersion() {
		String[] ver = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3].split("_");
		return ver[0] + "_" + ver[1];
	}

	/**
	 * Returns the third underscore part of that same segment, so "a_b_c" gives "c".
	 */
	public static String getServerVersionR() {
		return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3].split("_")[2];
	}

	public static String getServerVersionWithR() {
		return getServerVersion() + "_" + getServerVersionR();
	}

	/**
	 * True when the server runs in online mode. Otherwise it reads the bungeecord flag from
	 * spigot.yml in the working directory, and returns false if that file is absent.
	 */
	public static boolean isOnlineMode() {

		if (Bukkit.getServer().getOnlineMode()) {
			return true;
		}

		File spigotYML = new File("spigot.yml");
		if (spigotYML.exists()) {
			if (YamlConfiguration.loadConfiguration(spigotYML).getBoolean("settings.bungeecord")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Case-insensitive; stops at the first match. With no values it returns false.
	 */
	public static boolean equalsOne(String equaler, String... values) {
		boolean equals = false;
		for (String value : values)
			if (equaler.equalsIgnoreCase(value)) {
				equals = true;
				break;
			}
		return equals;
	}

	/**
	 * True only if every value matches ignoring case. With no values it returns true.
	 */
	public static boolean equalsAll(String equaler, String... values) {
		boolean equals = true;
		for (String value : values)
			if (!equaler.equalsIgnoreCase(value))
				equals = false;
		return equals;
	}

	/**
	 * The plugin manager throws IllegalArgumentException for a name it already holds. That is
	 * caught, and either outcome is logged only when general.debug is set.
	 */
	public static void registerPermission(Plugin plugin, Permission perm) {
		try {
			Bukkit.getPluginManager().addPermission(perm);
			if (plugin.getConfig().getBoolean("general.debug"))
				plugin.getLogger().warning("Registered Permission: " + perm.getName());
		} catch (IllegalArgumentException e) {
			if (plugin.getConfig().getBoolean("general.debug"))
				plugin.getLogger().warning("The permission " + perm.getName() + " is already registered!");
		}
	}

	public static void unregisterPermission(Plugin plugin, Permission perm) {
		try {
			Bukkit.getPluginManager().removePermission(perm);
			if (plugin.getConfig().getBoolean("general.debug"))
				plugin.getLogger().warning("Unregistered Permission: " + perm.getName());
		} catch (IllegalArgumentException e) {
			if (plugin.getConfig().getBoolean("general.debug"))
				plugin.getLogger().warning("The permission " + perm.getName() + " isn't registered!");
		}
	}

	/**
	 * The PluginCommand constructor is not public, so it is called through reflection. Any failure
	 * is logged and null is returned.
	 */
	public static PluginCommand getCommand(Plugin plugin, String name) {
		PluginCommand command = null;
		try {
			Constructor<PluginCommand> c = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
			c.setAccessible(true);
			command = c.newInstance(name, plugin);
		} catch (SecurityException | IllegalArgumentException | IllegalAccessException | InstantiationException
				| InvocationTargetException | NoSuchMethodException e) {
			Bukkit.getLogger().severe(e.toString());
		}
		return command;
	}

	/**
	 * Bukkit exposes no public command map, so the private commandMap field is read reflectively.
	 * Registration happens while holding the map's lock.
	 */
	public static void registerCommand(Plugin plugin, String prefix, Command cmd) {
		try {

			final Field f = SimplePluginManager.class.getDeclaredField("commandMap");
			f.setAccessible(true);

			SimpleCommandMap map = (SimpleCommandMap) f.get(Bukkit.getPluginManager());

			synchronized (map) {
				map.register(prefix, cmd);
				if (plugin.getConfig().getBoolean("general.debug"))
					plugin.getLogger().warning("Registered command: " + cmd.getName());
			}

		} catch (NoSuchFieldException ex) {
			Bukkit.getLogger().severe("commandMap field does not exist in SimplePluginManager!");
		} catch (SecurityException ex) {
			Bukkit.getLogger().severe("SecurityException accessing commandMap in SimplePluginManager!");
		} catch (IllegalArgumentException ex) {
			Bukkit.getLogger().severe("Bad arguments passed to register method in SimplePluginManager!");
		} catch (IllegalAccessException ex) {
			Bukkit.getLogger().severe("IllegalAccessException in SimplePluginManager!");
		}
	}

	public static void unregisterCommand(Plugin plugin, Command cmd) {
		try {

			final Field f = SimplePluginManager.class.getDeclaredField("commandMap");
			f.setAccessible(true);

			SimpleCommandMap map = (SimpleCommandMap) f.get(Bukkit.getPluginManager());

			synchronized (map) {
				// Removes the command from the map's getCommands() collection.
				map.getCommands().remove(cmd);
				if (plugin.getConfig().getBoolean("general.debug"))
					plugin.getLogger().warning("Unregistered command: " + cmd.getName());
			}

		} catch (NoSuchFieldException ex) {
			Bukkit.getLogger().severe("commandMap field does not exist in SimplePluginManager!");
		} catch (SecurityException ex) {
			Bukkit.getLogger().severe("SecurityException accessing commandMap in SimplePluginManager!");
		} catch (IllegalArgumentException ex) {
			Bukkit.getLogger().severe("Bad arguments passed to register method in SimplePluginManager!");
		} catch (IllegalAccessException ex) {
			Bukkit.getLogger().severe("IllegalAccessException in SimplePluginManager!");
		}
	}

	/**
	 * Uses block coordinates, so fractional parts of both locations are ignored.
	 */
	public static Location getMiddle(Location first, Location second) {
		return new Location(first.getWorld(), getMiddleX(first, second), getMiddleY(first, second),
				getMiddleZ(first, second));
	}

	/**
	 * For block x values 2 and 7: min 2 plus length 5 / 2 gives 4.5.
	 */
	public static double getMiddleX(Location first, Location second) {
		return Math.min(first.getBlockX(), second.getBlockX()) + (getLengthX(first, second) / 2);
	}

	public static double getMiddleY(Location first, Location second) {
		return Math.min(first.getBlockY(), second.getBlockY()) + (getLengthY(first, second) / 2);
	}

	public static double getMiddleZ(Location first, Location second) {
		return Math.min(first.getBlockZ(), second.getBlockZ()) + (getLengthZ(first, second) / 2);
	}

	/**
	 * A difference of block coordinates, not a block count: 2 and 7 give 5, not 6.
	 */
	public static double getLengthX(Location first, Location second) {
		return Math.max(first.getBlockX(), second.getBlockX()) - Math.min(first.getBlockX(), second.getBlockX());
	}

	public static double getLengthY(Location first, Location second) {
		return Math.max(first.getBlockY(), second.getBlockY()) - Math.min(first.getBlockY(), second.getBlockY());
	}

	public static double getLengthZ(Location first, Location second) {
		return Math.max(first.getBlockZ(), second.getBlockZ()) - Math.min(first.getBlockZ(), second.getBlockZ());
	}

	/**
	 * Array of air materials
	 */

	private static String[] air = new String[] { 
			"AIR", "CARPET",
			"BLACK_CARPET", "BLUE_CARPET", "BROWN_CARPET", "CYAN_CARPET","GRAY_CARPET",
			"GREEN_CARPET", "LIGHT_BLUE_CARPET", "LIGHT_GRAY_CARPET", "LIME_CARPET", "MAGENTA_CARPET",
			"ORANGE_CARPET", "PINK_CARPET", "PURPLE_CARPET", "RED_CARPET", "WHITE_CARPET",
			"YELLOW_CARPET", "LEGACY_IRON_TRAPDOOR", "LEGACY_TRAP_DOOR", "LEGACY_CARPET" };

	/**
	 * Grabs a random location between two locations
	 * 
	 * @param plugin
	 * @param first
	 * @param second
	 * @return Location
	 */

	public static Location getLocation(Plugin plugin, Location first, Location second) {
		// The int casts truncate toward zero, so fractional bounds lose their fraction.
		int maxX = (int) Math.max(first.getX(), second.getX());
		int minX = (int) Math.min(first.getX(), second.getX());

		int maxZ = (int) Math.max(first.getZ(), second.getZ());
		int minZ = (int) Math.min(first.getZ(), second.getZ());

		int maxY = (int) Math.max(first.getY(), second.getY());
		int minY = (int) Math.min(first.getY(), second.getY());

		List<Location> locs = new ArrayList<>();

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				for (int y = minY; y <= maxY; y++) {
					Location loc1 = new Location(first.getWorld(), x, y - 1, z);
					Location loc2 = new Location(first.getWorld(), x, y, z);
					Location loc3 = new Location(first.getWorld(), x, y + 1, z);
					// A spot is standable when the block below is not in the air list, the block
					// itself is in it (air or carpet), and the block above is exactly AIR.
					if (!equalsOne(loc1.getBlock().getType().name(), air)
							&& equalsOne(loc2.getBlock().getType().name(), air)
							&& equalsOne(loc3.getBlock().getType().name(), "AIR")) {
						locs.add(loc2);
					}
				}
			}
		}

		if (locs.isEmpty()) {
			if (plugin.getConfig().getBoolean("general.debug"))
				Bukkit.getLogger().severe("Failed to find a location!");
		} else {
			// Picks uniformly among every standable spot in the box.
			return locs.get((int) Math.floor(Math.random() * locs.size()));
		}

		return null;
	}

	/**
	 * Grabs an optimized random location between two locations
	 * 
	 * @param plugin
	 * @param first
	 * @param second
	 * @param times
	 * @param maxTimes
	 * @return Location
	 */

	public static Location getOptimizedLocation(Plugin plugin, Location first, Location second, int times, int maxTimes) {

		// times counts recursion depth. The caller supplies the start value, and the search
		// returns null when it reaches maxTimes.
		if (times == maxTimes) {
			if (plugin.getConfig().getBoolean("general.debug"))
				Bukkit.getLogger().severe("Failed to find a location!");

			return null;
		}

		// Picks one random column, with x from the lower bound up to lower plus length minus one,
		// so bounds 2 and 7 give 2..6. If the length is 0, x is the lower bound.
		int x = (int) Math.floor(Math.random() * getLengthX(first, second))
				+ (int) (Math.min(first.getX(), second.getX()));
		int z = (int) Math.floor(Math.random() * getLengthZ(first, second))
				+ (int) (Math.min(first.getZ(), second.getZ()));

		List<Location> locs = new ArrayList<>();

		// Only this single column is scanned, using the same standable rule as getLocation, so far
		// fewer blocks are read than in a full-box scan.
		for (int y = (int) Math.min(first.getY(), second.getY()); y <= (int) Math
				.max(first.getY(), second.getY()); y++) {

			Location loc1 = new Location(first.getWorld(), x, y - 1, z);
			Location loc2 = new Location(first.getWorld(), x, y, z);
			Location loc3 = new Location(first.getWorld(), x, y + 1, z);

			if (!equalsOne(loc1.getBlock().getType().name(), air) && equalsOne(loc2.getBlock().getType().name(), air)
					&& equalsOne(loc3.getBlock().getType().name(), "AIR")) {
				locs.add(loc2);
			}
		}

		// An empty column triggers a retry with times + 1. A StackOverflowError from deep
		// recursion is caught and treated as failure.
		try {
			if (locs.isEmpty()) {
				return getOptimizedLocation(plugin, first, second, times + 1, maxTimes);
			}
		} catch (StackOverflowError e) {
			if (plugin.getConfig().getBoolean("general.debug"))
				Bukkit.getLogger().severe("Failed to find a location!");

			return null;
		}

		return locs.get((int) Math.floor(Math.random() * locs.size()));
	}

	/**
	 * Inclusive box around loc. Taking min and max lets negative distances work the same as
	 * positive ones.
	 */
	public static boolean inArea(Location que, Location loc, double xDis, double yDis, double zDis) {
		if (que.getX() >= Math.min(loc.getX() - xDis, loc.getX() + xDis)
				&& que.getX() <= Math.max(loc.getX() - xDis, loc.getX() + xDis))
			if (que.getY() >= Math.min(loc.getY() - yDis, loc.getY() + yDis)
					&& que.getY() <= Math.max(loc.getY() - yDis, loc.getY() + yDis))
				if (que.getZ() >= Math.min(loc.getZ() - zDis, loc.getZ() + zDis)
						&& que.getZ() <= Math.max(loc.getZ() - zDis, loc.getZ() + zDis))
					return true;
		return false;
	}

	/**
	 * Collects the index of every '{'; for "a{b}{c}" the result is [1, 4].
	 */
	public static List<Integer> getBrackets(String text) {
		List<Integer> placeholders = new ArrayList<>();
		for (int i = 0; i < text.length(); i++) {
			if (text.substring(i, i + 1).equals("{")) {
				placeholders.add(i);
			}
		}
		return placeholders;
	}
}
