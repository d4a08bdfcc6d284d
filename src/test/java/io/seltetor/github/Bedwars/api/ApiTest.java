/*
 * Drives the static api class as another plugin would: a player's stats, coins and souls, joining
 * and leaving an arena, and the GameStartEvent and GameEndEvent that an outside listener receives.
 * Each test runs on a newly enabled plugin that has only the example arena.
 */
package io.seltetor.github.Bedwars.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import host.HostPlayer;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.API.GameEndEvent;
import io.seltetor.github.Bedwars.API.GameStartEvent;
import io.seltetor.github.Bedwars.API.api;
import io.seltetor.github.Bedwars.arena.Arena;

class ApiTest extends HostTest {

	@Test
	void statsCoinsAndSoulsThroughTheFacade() {
		HostPlayer steve = server.connect("Steve", false);
		// Coins trace 20 + 5 - 3 = 22 and souls 4 + 2 - 1 = 5, and the UUID getter reports the
		// same 22 as the player getter.
		api.setCoins(steve, 20);
		api.addCoins(steve, 5);
		api.removeCoins(steve, 3);
		api.setSouls(steve, 4);
		api.addSouls(steve, 2);
		api.removeSouls(steve, 1);
		assertEquals(22, api.getCoins(steve));
		assertEquals(22, api.getCoinsFromUUID(steve.getUniqueId()));
		assertEquals(5, api.getSouls(steve));
		assertEquals(0, api.getWins(steve));
		// A UUID that belongs to no player gives 0 kills and does not fail.
		assertEquals(0, api.getKillsFromUUID(java.util.UUID.randomUUID()));
		// Once the player is offline, getCoins reports 0, even right after an addCoins of 100.
		steve.setOnline(false);
		api.addCoins(steve, 100);
		assertEquals(0, api.getCoins(steve));
	}

	@Test
	void arenaQueriesAndAddingAndRemovingAPlayer() {
		HostPlayer steve = server.connect("Steve", false);
		// The level and the item in slot 2 are set before joining, so the test can see them
		// cleared inside the arena and given back on removal.
		steve.setLevel(4);
		steve.getInventory().setItem(2, new ItemStack(Material.DIAMOND, 3));
		assertEquals(Arrays.asList("example"), api.getAllArenas());
		assertEquals(2, api.getArenaMaxPlayers("example"));
		api.addPlayerToArena(steve, "example");
		assertEquals(Arrays.asList("Steve"), api.getPlayersOnArena("example"));
		assertTrue(new api().isPlayeronArena(steve));
		assertEquals(0, steve.getLevel());
		// Removal gives back level 4 and the 3 diamonds in slot 2, and it leaves the first team
		// with no members.
		api.removePlayerFromArena(steve, "example");
		assertFalse(new api().isPlayeronArena(steve));
		assertEquals(4, steve.getLevel());
		assertEquals(new ItemStack(Material.DIAMOND, 3), steve.getInventory().getItem(2));
		assertTrue(plugin.getArenaManager().getArena("example").getAllTeams().get(0).getMembers().isEmpty());
	}

	/**
	 * Records the fields of each start and end event in the order they arrive, so one list holds
	 * both events for the test to compare.
	 */
	public static class Watcher implements Listener {
		final List<Object> seen = new ArrayList<>();

		@EventHandler
		public void onStart(GameStartEvent e) {
			seen.add(e.getGameType());
			seen.add(e.getMaxPlayers());
			seen.add(e.getAllPlayers().size());
		}

		@EventHandler
		public void onEnd(GameEndEvent e) {
			seen.add(e.getWinner());
			seen.add(e.getArena().getArenaName());
		}
	}

	@Test
	void anotherPluginsListenerReceivesTheStartAndTheEnd() {
		Watcher watcher = new Watcher();
		Bukkit.getPluginManager().registerEvents(watcher, plugin);
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		// 31 seconds of ticks carry the full two-player example arena through its countdown, and
		// the start event reports SOLO, a maximum of 2 and both players.
		server.tick(20 * 31);
		assertEquals(Arrays.asList("SOLO", 2, 2), watcher.seen);
		Arena arena = plugin.getArenaManager().getArena("example");
		// With one of the two players gone, the game ends within 12 seconds, the winner is the
		// first team (the one the remaining player is on), and that player then has no arena.
		alex.performCommand("bw leave");
		server.tick(20 * 12);
		assertSame(arena.getAllTeams().get(0), watcher.seen.get(3));
		assertEquals("example", watcher.seen.get(4));
		assertNull(plugin.getArenaManager().getPlayerArena("Steve"));
	}
}
