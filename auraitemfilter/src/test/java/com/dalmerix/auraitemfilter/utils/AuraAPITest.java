/*
 * Exercises the AuraAPI helpers on a running test server: colouring and comparing text, reading
 * the server version and finding its classes, online mode, registering permissions and commands,
 * measuring a box between two corners, and finding a spot to stand inside such a box. Each test
 * method groups the calls of one kind and checks them against fixed inputs.
 */
package com.dalmerix.auraitemfilter.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.ConsoleTest;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.junit.jupiter.api.Test;

class AuraAPITest extends ConsoleTest {

	@Test
	void textCalls() {
		// Only valid codes are translated: &a becomes §a while &z stays as typed.
		assertEquals("§aGreen &z", AuraAPI.color("&aGreen &z"));
		assertEquals(Arrays.asList("§bA", "B"), AuraAPI.colorList(Arrays.asList("&bA", "B")));
		// The placeholder is swapped before the colour codes are translated, since the value's own
		// &a code comes out as §a.
		assertEquals(Collections.singletonList("On: §aYes"), AuraAPI.colorList(Collections.singletonList("On: {x}"), "{x}", "&aYes"));
		assertTrue(AuraAPI.equalsOne("stone", "DIRT", "STONE"));
		// With no candidates equalsOne is false but equalsAll is true, and both comparisons ignore
		// case.
		assertFalse(AuraAPI.equalsOne("stone"));
		assertTrue(AuraAPI.equalsAll("stone", "STONE", "Stone"));
		assertFalse(AuraAPI.equalsAll("stone", "STONE", "DIRT"));
		assertTrue(AuraAPI.equalsAll("stone"));
		// getBrackets gives the index of each opening brace: in a{b}{c} they are at 1 and 4.
		assertEquals(Arrays.asList(1, 4), AuraAPI.getBrackets("a{b}{c}"));
	}

	@Test
	void serverCalls() throws Exception {
		assertEquals("v1_8", AuraAPI.getServerVersion());
		assertEquals("R3", AuraAPI.getServerVersionR());
		assertEquals("v1_8_R3", AuraAPI.getServerVersionWithR());
		assertSame(net.minecraft.server.v1_8_R3.ItemStack.class, AuraAPI.getNMSClass("ItemStack"));
		assertSame(org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack.class, AuraAPI.getCBClass("inventory.CraftItemStack"));
		// An unknown class name gives null instead of throwing.
		assertNull(AuraAPI.getNMSClass("Missing"));
		assertNull(AuraAPI.getCBClass("Missing"));
		assertTrue(AuraAPI.isOnlineMode());
		console("stop");
		// online-mode is read when the server starts, so the server is stopped, the property is
		// written into the folder, and a new server is started.
		Files.write(new File(folder, "server.properties").toPath(), "online-mode=false\n".getBytes(StandardCharsets.UTF_8));
		start();
		assertFalse(AuraAPI.isOnlineMode());
		// The relative path puts spigot.yml in the working directory, not in the server folder;
		// with bungeecord on, the mode reads as online again, and finally deletes the file so that
		// other tests keep the default.
		File spigot = new File("spigot.yml");
		try {
			Files.write(spigot.toPath(), "settings:\n  bungeecord: true\n".getBytes(StandardCharsets.UTF_8));
			assertTrue(AuraAPI.isOnlineMode());
		} finally {
			spigot.delete();
		}
	}

	@Test
	void registrationCalls() {
		AuraItemFilterPlugin plugin = AuraItemFilterPlugin.getPlugin();
		console("join Steve");
		Player steve = Bukkit.getOnlinePlayers().iterator().next();
		Permission permission = new Permission("test.use", PermissionDefault.TRUE);
		AuraAPI.registerPermission(plugin, permission);
		assertTrue(steve.hasPermission("test.use"));
		AuraAPI.registerPermission(plugin, new Permission("test.use", PermissionDefault.FALSE));
		// Registering a name that is already taken is silent while general.debug is off, and
		// prints a warning once debug is on.
		assertFalse(console().contains("already registered"));
		plugin.getConfig().set("general.debug", true);
		AuraAPI.registerPermission(plugin, permission);
		assertTrue(console().contains("[WARNING] [AuraItemFilter] The permission test.use is already registered!"));
		AuraAPI.unregisterPermission(plugin, permission);
		assertFalse(steve.hasPermission("test.use"));

		// Once registered, /hello runs this executor, which joins the arguments with spaces; after
		// unregistering, the server answers Unknown command.
		PluginCommand command = AuraAPI.getCommand(plugin, "hello");
		command.setExecutor((sender, cmd, label, args) -> {
			sender.sendMessage("Hello " + String.join(" ", args));
			return true;
		});
		AuraAPI.registerCommand(plugin, "auraitemfilter", command);
		assertTrue(console("Steve /hello there").contains("[to Steve] Hello there"));
		AuraAPI.unregisterCommand(plugin, command);
		assertTrue(console("Steve /hello there").contains("[to Steve] Unknown command."));
	}

	@Test
	void geometryCalls() {
		Location first = new Location(null, 2, 10, -4), second = new Location(null, 7.9, 4, 4);
		// The x of 7.9 counts as 7, so middle X is (2 + 7) / 2 = 4.5 and length X is 7 - 2 = 5; Y
		// gives (10 + 4) / 2 = 7 and 10 - 4 = 6, and Z gives 0 and 8.
		assertEquals(4.5, AuraAPI.getMiddleX(first, second));
		assertEquals(7, AuraAPI.getMiddleY(first, second));
		assertEquals(0, AuraAPI.getMiddleZ(first, second));
		assertEquals(5, AuraAPI.getLengthX(first, second));
		assertEquals(6, AuraAPI.getLengthY(first, second));
		assertEquals(8, AuraAPI.getLengthZ(first, second));
		Location middle = AuraAPI.getMiddle(first, second);
		assertEquals(Arrays.asList(4.5, 7.0, 0.0), Arrays.asList(middle.getX(), middle.getY(), middle.getZ()));
		// The bounds are inclusive: x 3 is exactly 1.5 from 4.5 and y 12 exactly 5 from 7, while y
		// 12.1 is past that range.
		assertTrue(AuraAPI.inArea(new Location(null, 3, 12, -1), middle, 1.5, 5, -1));
		assertFalse(AuraAPI.inArea(new Location(null, 3, 12.1, -1), middle, 1.5, 5, -1));
	}

	@Test
	void spotCalls() {
		AuraItemFilterPlugin plugin = AuraItemFilterPlugin.getPlugin();
		World world = Bukkit.getWorld("world");
		// Only the world named world exists, so every spot is taken from its blocks.
		assertNull(Bukkit.getWorld("nether"));
		Location first = new Location(world, 0, 60, 0), second = new Location(world, 2, 70, 2);
		for (Location spot : Arrays.asList(AuraAPI.getLocation(plugin, first, second),
				AuraAPI.getOptimizedLocation(plugin, first, second, 0, 5))) {
			// Each call must give a spot within the box's x and z, strictly between its heights,
			// with stone below and air at the spot and above it.
			assertTrue(spot.getX() >= 0 && spot.getX() <= 2 && spot.getZ() >= 0 && spot.getZ() <= 2);
			assertTrue(spot.getY() > 60 && spot.getY() < 70);
			assertEquals(Material.STONE, new Location(world, spot.getX(), spot.getY() - 1, spot.getZ()).getBlock().getType());
			assertEquals(Material.AIR, spot.getBlock().getType());
			assertEquals(Material.AIR, new Location(world, spot.getX(), spot.getY() + 1, spot.getZ()).getBlock().getType());
		}
		first = new Location(world, 0, 80, 0);
		second = new Location(world, 2, 90, 2);
		// No such spot lies between heights 80 and 90 in this world, so both calls return null.
		assertNull(AuraAPI.getLocation(plugin, first, second));
		assertNull(AuraAPI.getOptimizedLocation(plugin, first, second, 0, 5));
	}
}
