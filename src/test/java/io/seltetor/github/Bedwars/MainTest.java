/*
 * Checks that enabling the plugin on an empty data folder writes config.yml, messages.yml,
 * arenas.yml and signs.yml, sets the shared instance and lists example as its first arena.
 */
package io.seltetor.github.Bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MainTest extends HostTest {

	@Test
	void enableCopiesTheDefaultFilesAndLoadsTheExampleArena() {
		for (String name : new String[] { "config.yml", "messages.yml", "arenas.yml", "signs.yml" }) {
			assertTrue(new File(dataFolder, name).exists(), name);
		}
		assertEquals(plugin, Main.getInstance());
		assertEquals("example", plugin.getArenaManager().getArenaNames().get(0));
	}
}
