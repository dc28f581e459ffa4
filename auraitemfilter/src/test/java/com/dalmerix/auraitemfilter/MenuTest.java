/*
 * Drives the main filter menu, the icon menu, a filter's own menu and its Blocks category through
 * console clicks by the player Steve, then checks the slot lines printed by view and Steve's
 * section of data.yml. Before every test Steve has joined and the main menu is open, so slot
 * numbers refer to that menu until a click opens another one.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest extends ConsoleTest {

	@BeforeEach
	void openMenu() {
		console("join Steve", "Steve /auraitemfilter");
	}

	@Test
	void toggleItemFlipsEnabledAndLore() {
		// A plain click on slot 4 of the main menu turns filtering on, and the lore of that item
		// shows it.
		String out = console("Steve click 4", "Steve view");
		assertTrue(slot(out, 4).contains("§7Filtering: §aEnabled"));
		assertTrue(data("Steve").getBoolean("enabled"));
	}

	@Test
	void selectClickMovesTheGlow() {
		// Selecting the filter in slot 13 moves the glow away from slot 11, and data.yml records
		// filter-2 as the selected one.
		String out = console("Steve click 13", "Steve view");
		assertTrue(slot(out, 13).endsWith(" glowing"));
		assertFalse(slot(out, 11).endsWith(" glowing"));
		assertEquals("filter-2", data("Steve").getString("filter"));
	}

	@Test
	void renameClickTakesTheNextChatLineAsName() {
		// SHIFT_LEFT on a filter closes the menu, which is why view reports no open inventory, and
		// waits for the name in chat.
		String out = console("Steve click 13 SHIFT_LEFT", "Steve view");
		assertTrue(out.contains("[to Steve] §eType the new name of the filter in chat."));
		assertTrue(out.contains("Steve has no open inventory"));
		out = console("Steve chat Ores", "Steve view", "Steve chat hello");
		// The first chat line is taken as the name instead of being broadcast, while the line
		// after it is chatted as usual.
		assertFalse(out.contains("<Steve> Ores"));
		assertTrue(slot(out, 13).contains("PAPER:0 x1 Ores "));
		assertTrue(out.contains("<Steve> hello"));
		assertEquals("Ores", data("Steve").getString("filter-2.name"));
	}

	@Test
	void shiftClicksInTheOwnInventoryMoveNothingIntoTheMenus() {
		// Slots 54 and 45 lie in Steve's own inventory below the open menu, where the picked-up
		// diamond sits, so each shift-click must leave the diamond out of every menu view.
		String out = console("Steve pickup DIAMOND", "Steve click 54 SHIFT_LEFT", "Steve view", "Steve click 13 RIGHT",
				"Steve click 54 SHIFT_LEFT", "Steve view", "Steve click 11", "Steve click 45 SHIFT_LEFT", "Steve view");
		assertTrue(out.contains("[Steve view] §8Blocks"));
		assertFalse(out.contains("DIAMOND:0 x1"));
	}

	@Test
	void iconClickOpensIconsMenuWhoseClickStoresTheIcon() {
		// SHIFT_RIGHT on a filter opens the icon chooser; a click there stores the chosen icon and
		// goes back to the main menu.
		assertTrue(console("Steve click 11 SHIFT_RIGHT").contains("[Steve opened] §8Choose an icon"));
		String out = console("Steve click 3", "Steve view");
		assertTrue(out.contains("[Steve view] §8Item Filter"));
		assertTrue(slot(out, 11).contains("DIAMOND:0 x1 §bFilter 1"));
		assertEquals("DIAMOND", data("Steve").getString("filter-1.icon.material"));
	}

	@Test
	void editClickOpensFilterMenuWhoseTypeItemSwitchesType() {
		// RIGHT opens the filter's own menu, where each click on slot 4 switches the type between
		// WHITELIST and BLACKLIST.
		String out = console("Steve click 13 RIGHT", "Steve click 4", "Steve view");
		assertTrue(out.contains("[Steve opened] §bFilter 2"));
		assertTrue(slot(out, 4).contains("§7Type: §fWHITELIST"));
		assertEquals("WHITELIST", data("Steve").getString("filter-2.type"));
		assertTrue(slot(console("Steve click 4", "Steve view"), 4).contains("§7Type: §fBLACKLIST"));
		assertEquals("BLACKLIST", data("Steve").getString("filter-2.type"));
	}

	@Test
	void categoryClicksToggleMaterialsAndClosingReturnsStepByStep() {
		// Slot 11 of the filter menu opens Blocks; clicks on slots 1 and 4 add STONE:1 and DIRT:0
		// in click order, and a second click on slot 1 removes it again.
		String out = console("Steve click 13 RIGHT", "Steve click 11", "Steve click 1", "Steve click 4", "Steve view");
		assertTrue(out.contains("[Steve opened] §8Blocks"));
		assertTrue(slot(out, 1).endsWith(" glowing") && slot(out, 4).endsWith(" glowing"));
		assertFalse(slot(out, 0).endsWith(" glowing"));
		assertEquals(Arrays.asList("STONE:1", "DIRT:0"), data("Steve").getStringList("filter-2.materials"));
		assertFalse(slot(console("Steve click 1", "Steve view"), 1).endsWith(" glowing"));
		assertEquals(Collections.singletonList("DIRT:0"), data("Steve").getStringList("filter-2.materials"));
		// Each close goes back one menu: from Blocks to the filter menu, then to the main menu.
		assertTrue(console("Steve close").endsWith("[Steve opened] §bFilter 2\n"));
		assertTrue(console("Steve close").endsWith("[Steve opened] §8Item Filter\n"));
	}
}
