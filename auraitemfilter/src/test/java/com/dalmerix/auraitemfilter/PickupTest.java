/*
 * Checks that pickups follow the selected filter. Filtering is turned on and slot 0 of Blocks is
 * added to filter 1; the first type leaves stone on the ground, the switched type lets only stone
 * in, and with filtering off both are picked up.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PickupTest extends ConsoleTest {

	@Test
	void selectedFilterDecidesWhatIsPickedUp() {
		console("join Steve", "Steve /auraitemfilter", "Steve click 4", "Steve click 11 RIGHT", "Steve click 11", "Steve click 0",
				"Steve close");
		assertEquals("STONE:0 stays on the ground\nSteve picked up DIRT:0\n", console("Steve pickup STONE", "Steve pickup DIRT"));
		// Closing Blocks returned to the filter menu, so slot 4 here switches the type; the close
		// then reaches the main menu, where the next click on slot 4 turns filtering off.
		console("Steve click 4", "Steve close");
		assertEquals("Steve picked up STONE:0\nDIRT:0 stays on the ground\n", console("Steve pickup STONE:0", "Steve pickup DIRT"));
		console("Steve click 4");
		assertEquals("Steve picked up STONE:0\nSteve picked up DIRT:0\n", console("Steve pickup STONE", "Steve pickup DIRT"));
	}
}
