/*
 * Drives the /auraitemfilter command through scripted console lines and checks the printed menu
 * views and the saved player data. Each test passes lines such as "join Steve" or "Steve click 11
 * RIGHT" to console, then asserts on the returned text, on one view line through slot, or on the
 * player's section through data. Permission refusal, toggling, reloading edited files, click types
 * and tab completion are covered.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.junit.jupiter.api.Test;

class CommandTest extends ConsoleTest {

	/**
	 * Matched as plain console output and, with the §c prefix, in the message sent to a refused
	 * player.
	 */
	private static final String REFUSAL = "You do not have the permission to execute this command!";

	@Test
	void commandOpensMainMenuAndMakesPlayerData() {
		String out = console("join Steve", "Steve /auraitemfilter", "Steve view");
		assertTrue(out.contains("[Steve opened] §8Item Filter"));
		assertTrue(slot(out, 4).contains("LEVER:0 x1 §eItem filter [§7Filtering: §cDisabled"));
		// Filter 1 glows because the new player's data selects "filter-1"; filter 2 is unselected
		// and does not.
		assertTrue(slot(out, 11).startsWith("  11 PAPER:0 x1 §bFilter 1 ") && slot(out, 11).endsWith(" glowing"));
		assertTrue(slot(out, 13).startsWith("  13 PAPER:0 x1 §bFilter 2 ") && !slot(out, 13).endsWith(" glowing"));
		assertTrue(slot(out, 15).startsWith("  15 PAPER:0 x1 §bFilter 3 "));
		assertFalse(data("Steve").getBoolean("enabled"));
		assertEquals("filter-1", data("Steve").getString("filter"));
	}

	@Test
	void consoleAndPlayersWithoutPermissionAreRefused() {
		assertTrue(console("/auraitemfilter").contains(REFUSAL));
		// A permission defaulting to FALSE leaves the non-op Steve without it, so the command is
		// refused and no menu opens.
		Bukkit.getPluginManager().removePermission(Bukkit.getPluginManager().getPermission("auraitemfilter"));
		Bukkit.getPluginManager().addPermission(new Permission("auraitemfilter", PermissionDefault.FALSE));
		String out = console("join Steve", "Steve /auraitemfilter", "Steve view");
		assertTrue(out.contains("[to Steve] §c" + REFUSAL));
		assertTrue(out.contains("Steve has no open inventory"));
	}

	@Test
	void toggleFlipsEnabled() {
		console("join Steve", "Steve /auraitemfilter toggle");
		assertTrue(data("Steve").getBoolean("enabled"));
		console("Steve /auraitemfilter toggle");
		assertFalse(data("Steve").getBoolean("enabled"));
	}

	@Test
	void reloadTakesEditedFilesForOperatorsOnly() throws IOException {
		console("join Alex op", "join Steve", "Alex /auraitemfilter");
		replace("lang.yml", "&cDisabled", "&cOff");
		replace("menus/menu.yml", "&8Item Filter", "&8Edited menu");
		replace("data.yml", "&bFilter 1", "Ores");
		replace("filters/blocks.yml", "&8Blocks", "&8Edited blocks");
		assertTrue(console("Steve /auraitemfilter reload").contains("[to Steve] §c" + REFUSAL));
		assertTrue(console("Alex /auraitemfilter reload").contains("[to Alex] §aSuccessfully reloaded config files!"));
		// The right click opens the filter's own menu, whose title is the name stored in data.yml,
		// so the edited "Ores" shows. The following plain click opens the blocks category with its
		// edited title.
		String out = console("Alex /auraitemfilter", "Alex view", "Alex click 11 RIGHT", "Alex click 11");
		assertTrue(out.contains("[Alex opened] §8Edited menu"));
		assertTrue(slot(out, 4).contains("§7Filtering: §cOff"));
		assertTrue(out.contains("[Alex opened] Ores"));
		assertTrue(out.contains("[Alex opened] §8Edited blocks"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws IOException {
		console("join Alex op", "Alex /auraitemfilter", "Alex click 13");
		replace("config.yml", "select: LEFT", "select: MIDDLE");
		// After the reload, select needs MIDDLE, so this plain click selects nothing and filter-2
		// from the earlier click stays.
		console("Alex /auraitemfilter reload", "Alex /auraitemfilter", "Alex click 15");
		assertEquals("filter-2", data("Alex").getString("filter"));
		console("Alex click 15 MIDDLE");
		assertEquals("filter-3", data("Alex").getString("filter"));
	}

	@Test
	void menuOpensAfterAFirstToggleAndNothingIsFilteredUntilAFilterIsSelected() {
		String out = console("join Steve", "Steve /auraitemfilter toggle", "Steve /auraitemfilter", "Steve view");
		assertTrue(out.contains("[Steve opened] §8Item Filter"));
		// The toggle already created the player's section, so the menu skips its defaults and no
		// "filter" entry is written. Slot 11 therefore does not glow.
		assertFalse(slot(out, 11).endsWith(" glowing"));
		console("Steve click 11 RIGHT", "Steve click 11", "Steve click 0", "Steve close", "Steve close");
		assertEquals("Steve picked up STONE:0\n", console("Steve pickup STONE"));
		// After the two closes the main menu is open again, and this click selects filter-1, which
		// only now filters the stone.
		console("Steve click 11");
		assertEquals("STONE:0 stays on the ground\n", console("Steve pickup STONE"));
	}

	@Test
	void tabCompletesSubcommandsByPermission() {
		assertTrue(console("join Steve", "Steve tab /auraitemfilter t").endsWith("[toggle]\n"));
		assertTrue(console("Steve tab /auraitemfilter ").endsWith("[toggle]\n"));
		// Only subcommands the player may use are offered, so the operator also gets reload.
		assertTrue(console("join Alex op", "Alex tab /auraitemfilter ").endsWith("[reload, toggle]\n"));
	}
}
