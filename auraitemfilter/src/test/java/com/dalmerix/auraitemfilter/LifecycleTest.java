/*
 * Checks that stopping the server disables the plug-in and that a later start keeps a value edited
 * in config.yml while putting back a key that was deleted from it.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LifecycleTest extends ConsoleTest {

	@Test
	void stopDisablesAndRestartUpdatesTheEditedConfig() throws Exception {
		// With no lines typed, console() returns what start() printed while enabling, since
		// nothing was read from the output before.
		String out = console();
		assertTrue(out.contains("§3§nAuraItemFilter v1.0§a Enabled!"));
		assertTrue(out.contains("§eServer Version Detected: v1_8"));
		assertTrue(console("stop").contains("§3§nAuraItemFilter v1.0§c Disabled!"));
		replace("config.yml", "select: LEFT", "select: MIDDLE");
		replace("config.yml", "  debug: false\n", "");
		assertFalse(YamlConfiguration.loadConfiguration(file("config.yml")).contains("general.debug"));
		// Calling start() again builds a new server on the same folder, so the plug-in reads the
		// files as edited on disk.
		start();
		assertTrue(console().contains("§a Enabled!"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals("MIDDLE", config.getString("general.filters.click-types.select"));
		// The deleted general.debug key returns as false while select stays MIDDLE, so the restart
		// adds missing keys without undoing edited ones.
		assertEquals(Boolean.FALSE, config.get("general.debug"));
	}
}
