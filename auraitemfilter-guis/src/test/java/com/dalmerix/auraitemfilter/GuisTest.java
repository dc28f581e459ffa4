/*
 * Drives the menus through scripted console lines (joins, commands, clicks, chat, closes and
 * pickups) and checks the printed menu views and the stored player data. Each test starts from the
 * main menu opened by the command, then walks into the filter, category and icon menus.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The console jobs through the menus of auraitemfilter-guis, which show enabled as true or false.
 */
class GuisTest extends ConsoleTest {

	@BeforeEach
	void openMenu() {
		// Every test begins with Steve joined and the main menu open, so the first click in each
		// test lands on MenuGUI.
		console("join Steve", "Steve /auraitemfilter");
	}

	@Test
	void commandOpensMainMenuAndMakesPlayerData() {
		String out = console("Steve view");
		assertTrue(slot(out, 4).contains("LEVER:0 x1 §eItem filter [§7Filtering: false"));
		// Filter 1 glows because a new player section selects filter-1 by default.
		assertTrue(slot(out, 11).startsWith("  11 PAPER:0 x1 §bFilter 1 ") && slot(out, 11).endsWith(" glowing"));
		assertFalse(slot(out, 13).endsWith(" glowing"));
		assertFalse(data("Steve").getBoolean("enabled"));
		assertEquals("filter-1", data("Steve").getString("filter"));
	}

	@Test
	void menuOpensAfterAFirstToggle() {
		String out = console("join Alex", "Alex /auraitemfilter toggle", "Alex /auraitemfilter", "Alex view");
		assertTrue(out.contains("[Alex opened] §8Item Filter"));
		assertFalse(slot(out, 11).endsWith(" glowing"));
	}

	@Test
	void mainMenuClicksToggleSelectRenameAndChangeIcon() {
		// Click 4 flips enabled, and click 13 selects filter-2, which moves the glow from slot 11
		// to slot 13.
		String out = console("Steve click 4", "Steve click 13", "Steve view");
		assertTrue(slot(out, 4).contains("§7Filtering: true"));
		assertTrue(slot(out, 13).endsWith(" glowing") && !slot(out, 11).endsWith(" glowing"));
		// SHIFT_LEFT starts a rename, and the chat line is cancelled, so it becomes the filter
		// name instead of a chat message.
		out = console("Steve click 11 SHIFT_LEFT", "Steve chat Ores", "Steve view");
		assertTrue(out.contains("[to Steve] §eType the new name of the filter in chat."));
		assertFalse(out.contains("<Steve> Ores"));
		assertTrue(slot(out, 11).contains("PAPER:0 x1 Ores "));
		// SHIFT_RIGHT opens the icon menu, and clicking slot 3 stores its material, here DIAMOND,
		// as filter-1's icon.
		out = console("Steve click 11 SHIFT_RIGHT", "Steve click 3", "Steve view");
		assertTrue(out.contains("[Steve opened] §8Choose an icon"));
		assertTrue(slot(out, 11).contains("DIAMOND:0 x1 Ores "));
		assertTrue(console("Steve click 13 RIGHT").contains("[Steve opened] §bFilter 2"));
		assertTrue(data("Steve").getBoolean("enabled"));
		assertEquals("filter-2", data("Steve").getString("filter"));
		assertEquals("DIAMOND", data("Steve").getString("filter-1.icon.material"));
	}

	@Test
	void shiftClicksInTheOwnInventoryMoveNothingIntoTheMenus() {
		// Shift-clicks in Steve's own inventory are cancelled in the main, filter and category
		// menus, so the diamond never shows in any view.
		String out = console("Steve pickup DIAMOND", "Steve click 54 SHIFT_LEFT", "Steve view", "Steve click 13 RIGHT",
				"Steve click 54 SHIFT_LEFT", "Steve view", "Steve click 11", "Steve click 45 SHIFT_LEFT", "Steve view");
		assertTrue(out.contains("[Steve view] §8Blocks"));
		assertFalse(out.contains("DIAMOND:0 x1"));
	}

	@Test
	void filterMenuSwitchesTypeAndCategoriesSetWhatIsPickedUp() {
		// Click 4 in the filter menu flips the type from BLACKLIST to WHITELIST.
		String out = console("Steve click 4", "Steve click 11 RIGHT", "Steve click 4", "Steve view");
		assertTrue(slot(out, 4).contains("§7Type: §fWHITELIST"));
		// Clicking slot 0 in the Blocks menu adds "STONE:0" to filter-1 and makes that item glow.
		out = console("Steve click 11", "Steve click 0", "Steve view");
		assertTrue(out.contains("[Steve opened] §8Blocks"));
		assertTrue(slot(out, 0).endsWith(" glowing"));
		assertEquals(Collections.singletonList("STONE:0"), data("Steve").getStringList("filter-1.materials"));
		// Each close steps back one level: from the category menu to the filter menu, then to the
		// main menu.
		assertTrue(console("Steve close").endsWith("[Steve opened] §bFilter 1\n"));
		assertTrue(console("Steve close").endsWith("[Steve opened] §8Item Filter\n"));
		// A whitelist holding STONE:0 picks up only stone; after the flip back to BLACKLIST the
		// outcome reverses.
		assertEquals("Steve picked up STONE:0\nDIRT:0 stays on the ground\n", console("Steve pickup STONE", "Steve pickup DIRT"));
		console("Steve click 11 RIGHT", "Steve click 4", "Steve close");
		assertEquals("BLACKLIST", data("Steve").getString("filter-1.type"));
		assertEquals("STONE:0 stays on the ground\nSteve picked up DIRT:0\n", console("Steve pickup STONE", "Steve pickup DIRT"));
	}
}
