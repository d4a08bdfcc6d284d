/*
 * Runs /bw subcommands as operators, plain players and the console, and checks the replies, the
 * permission checks and what each command changes. The cases cover joining and leaving with the
 * saved inventory, level and experience, refusals for unknown, full or started arenas, the arena
 * menu and autojoin, the profile shop, reload, coins and souls, and the test command. The helpers
 * read the newest chat line, skip the usage line that a failed command adds, and search the
 * sidebar of the player's scoreboard.
 */
package io.seltetor.github.Bedwars.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import host.HostItemMeta;
import host.HostPlayer;
import host.HostScoreboard;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.PlayerData;

class BedwarsCommandTest extends HostTest {

	private Arena arena() {
		return plugin.getArenaManager().getArena("example");
	}

	private PlayerData data(HostPlayer p) {
		return plugin.getPlayerManager().getPlayerData(p);
	}

	/**
	 * Returns the newest chat line the player got, even when it is a usage line.
	 */
	private static String last(HostPlayer p) {
		return p.messages.get(p.messages.size() - 1);
	}

	/** The last message but the usage line that the command's false return makes the server add. */
	private static String answer(HostPlayer p) {
		List<String> m = p.messages;
		// For example, messages that end with a reply followed by "/bw ..." give the reply, and
		// messages that end with the reply give that same line.
		return m.get(m.size() - (m.get(m.size() - 1).startsWith("/bw") ? 2 : 1));
	}

	private static boolean shows(HostPlayer p, String line) {
		// A sidebar line matches when it starts with the given text plus a space, so "1/2" does
		// not match a line that reads "1/20".
		return ((HostScoreboard) p.getScoreboard()).sidebar().stream().anyMatch(l -> l.startsWith(line + " "));
	}

	@Test
	void helpShowsTheHologramLineToAdminsOnly() {
		HostPlayer op = server.connect("Steve", true), alex = server.connect("Alex", false);
		op.performCommand("bw");
		alex.performCommand("bw");
		// Only the op's help text has the hologram line, and the plain player's help still lists
		// leave.
		assertTrue(answer(op).contains("/bw join <arenaName>") && answer(op).contains("/bw hologram set/remove"));
		assertTrue(answer(alex).contains("/bw leave"));
		assertFalse(answer(alex).contains("hologram"));
	}

	@Test
	void joinSavesThePlayerFillsTeamsAndLeaveGivesEverythingBack() {
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false);
		// The level, experience, slot 3 item and helmet are set so the test can see each one
		// cleared on join and given back on leave.
		steve.setLevel(7);
		steve.setExp(0.5f);
		steve.getInventory().setItem(3, new ItemStack(Material.DIAMOND, 5));
		steve.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		steve.performCommand("bw join example");
		assertTrue(answer(steve).contains("Steve §ehas joined (§b1§e/§b2§e)!"));
		assertEquals(0, steve.getLevel());
		assertNull(steve.getInventory().getItem(3));
		assertNull(steve.getInventory().getArmorContents()[3]);
		// The join puts a bed in hotbar slot 8 and moves the player to the lobby, and the sidebar
		// then shows 1 of 2 players.
		assertEquals(Material.BED, steve.getInventory().getItem(8).getType());
		assertEquals(arena().getLobbyLocation(), steve.getLocation());
		assertTrue(shows(steve, "§fPlayers: §a1/2"));
		// Teams fill in joining order: the first player gets team 0 and the second gets team 1.
		assertSame(arena().getAllTeams().get(0), data(steve).getTeam());

		alex.performCommand("bw join example");
		assertSame(arena().getAllTeams().get(1), data(alex).getTeam());
		steve.performCommand("bw leave");
		assertEquals(7, steve.getLevel());
		assertEquals(0.5f, steve.getExp());
		assertEquals(new ItemStack(Material.DIAMOND, 5), steve.getInventory().getItem(3));
		assertEquals(Material.IRON_HELMET, steve.getInventory().getArmorContents()[3].getType());
		// After the leave, slot 8 is empty, the player has no team, team 0 has no members and only
		// the other player remains in the arena.
		assertNull(steve.getInventory().getItem(8));
		assertNull(data(steve).getTeam());
		assertTrue(arena().getAllTeams().get(0).getMembers().isEmpty());
		assertEquals(1, arena().getPlayers().size());
		// Out of the arena, the player's board shows their coins, 0 here.
		assertTrue(shows(steve, "§fCoins: §60"));

		// The team Steve left is free again, for him or anyone.
		steve.performCommand("bw join example");
		assertSame(arena().getAllTeams().get(0), data(steve).getTeam());
		// The player leaves twice in a row, and the second leave finds no arena and answers with
		// the prefixed error.
		steve.performCommand("bw leave");
		steve.performCommand("bw leave");
		assertEquals("§8[§cBedwars§8] §r§cYou are not in an arena!", answer(steve));
	}

	@Test
	void joinRefusesFullStartedAlreadyJoinedAndUnknownArenas() {
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false), bob = server.connect("Bob", false);
		// Each refusal is checked in turn: an unknown name, a second join by the same player, a
		// third player in a two-player arena, and a join after the game has started.
		bob.performCommand("bw join nowhere");
		assertEquals("§8[§cBedwars§8] §r§cThat arena does not exist!", answer(bob));
		steve.performCommand("bw join example");
		steve.performCommand("bw join example");
		assertEquals("§cYou are already in a game!", answer(steve));
		alex.performCommand("bw join example");
		bob.performCommand("bw join example");
		assertEquals("§cThis game is full!", answer(bob));
		// 32 seconds of ticks start the game. One player's leave then frees a place, but the join
		// is still refused because the game is running.
		server.tick(20 * 32);
		alex.performCommand("bw leave");
		bob.performCommand("bw join example");
		assertEquals("§cThis game has already started!", answer(bob));
	}

	@Test
	void leaveDuringAGameKeepsTheLobbyLinesOutOfTheInGameBoard() {
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		// After a player leaves the running game, a second of ticks lets the board update, and it
		// must then hold no Players or Starting in line from the lobby board.
		server.tick(20 * 32);
		alex.performCommand("bw leave");
		server.tick(20);
		assertFalse(((HostScoreboard) steve.getScoreboard()).sidebar().stream().anyMatch(l -> l.contains("Players:") || l.contains("Starting in")));
	}

	@Test
	void joinWithoutArenaOpensTheArenaMenuAndAutojoinPicksAWaitingArena() {
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false), bob = server.connect("Bob", false);
		steve.performCommand("bw join");
		// Without an arena name, join opens the Arena Selector, and slot 10 of that menu holds the
		// example arena.
		assertEquals("§8Arena Selector", steve.getOpenTop().getName());
		assertEquals("§aexample", steve.getOpenTop().getItem(10).getItemMeta().getDisplayName());
		// Autojoin puts both players into the waiting example arena. Once that game is running, a
		// third player gets the no-solo-arena message.
		steve.performCommand("bw autojoin");
		alex.performCommand("bw autojoin");
		assertEquals(2, arena().getPlayers().size());
		server.tick(20 * 32);
		bob.performCommand("bw autojoin");
		assertEquals("§8[§cBedwars§8] §r§cThere is no solo arena to join right now!", answer(bob));
	}

	@Test
	void shopOpensTheProfileWithTheStats() {
		HostPlayer steve = server.connect("Steve", false);
		// 12 coins are added straight to the player's data. The profile shows them in the lore of
		// slot 49 and has the statistics item in slot 40.
		data(steve).addCoins(12);
		steve.performCommand("bw shop");
		assertEquals("§8Profile", steve.getOpenTop().getName());
		assertTrue(((HostItemMeta) steve.getOpenTop().getItem(49).getItemMeta()).lore.toString().contains("12"));
		assertEquals("§aStatistics", steve.getOpenTop().getItem(40).getItemMeta().getDisplayName());
	}

	@Test
	void reloadNeedsAdmin() {
		HostPlayer op = server.connect("Steve", true), alex = server.connect("Alex", false);
		// The plain player's reload is refused, and the no-permission line is checked with last,
		// so it must be the very last line the player got.
		alex.performCommand("bw reload");
		assertEquals("§8[§cBedwars§8] §r§cYou do not have permission to do that!", last(alex));
		op.performCommand("bw reload");
		assertEquals("§8[§cBedwars§8] §r§bPro Bedwars §asuccessfully reloaded!", answer(op));
		// After the reload, the data folder still yields one arena.
		assertEquals(1, plugin.getArenaManager().getArenas().size());
	}

	@Test
	void coinsAndSoulsFromAPlayer() {
		HostPlayer op = server.connect("Steve", true), alex = server.connect("Alex", false);
		// Coins go 5 - 2 = 3 and are then set to 40, while souls are set to 4 and go 4 + 3 - 1 =
		// 6.
		op.performCommand("bw coins add Alex 5");
		assertEquals("§8[§cBedwars§8] §r§aYou have added §b5 §acoins to player §bAlex", answer(op));
		op.performCommand("bw coins remove Alex 2");
		assertEquals(3, data(alex).getCoins());
		op.performCommand("bw coins set Alex 40");
		op.performCommand("bw souls set Alex 4");
		op.performCommand("bw souls add Alex 3");
		op.performCommand("bw souls remove Alex 1");
		assertEquals(40, data(alex).getCoins());
		assertEquals(6, data(alex).getSouls());
		// A name with no online player gets the not-online error.
		op.performCommand("bw souls add Nobody 1");
		assertEquals("§8[§cBedwars§8] §r§cPlayer is not online!", answer(op));
		// Without permission, the player's coins commands leave the 40 coins as they are, and
		// granting probedwars.coins lets the same player add a coin, 40 to 41.
		alex.performCommand("bw coins add Alex 100");
		alex.performCommand("bw souls add Alex 100");
		assertEquals("§8[§cBedwars§8] §r§cYou do not have permission to do that!", last(alex));
		assertEquals(40, data(alex).getCoins());
		alex.grant("probedwars.coins");
		alex.performCommand("bw coins add Alex 1");
		assertEquals(41, data(alex).getCoins());
	}

	@Test
	void coinsAndSoulsFromTheConsole() {
		HostPlayer alex = server.connect("Alex", false);
		// The console runs the coins and souls commands as the op does: coins go 9 - 4 = 5, and
		// souls are set to 2 and go 2 + 2 = 4.
		server.dispatchCommand(server.getConsoleSender(), "bw coins add Alex 9");
		server.dispatchCommand(server.getConsoleSender(), "bw coins remove Alex 4");
		server.dispatchCommand(server.getConsoleSender(), "bw souls set Alex 2");
		server.dispatchCommand(server.getConsoleSender(), "bw souls add Alex 2");
		assertEquals(5, data(alex).getCoins());
		assertEquals(4, data(alex).getSouls());
		server.dispatchCommand(server.getConsoleSender(), "bw coins set Nobody 1");
		// "bw souls" with no further arguments ends with the "Command doesn't exists" line, and
		// the earlier unknown name left the not-online line.
		server.dispatchCommand(server.getConsoleSender(), "bw souls");
		List<String> said = ((host.HostConsole) server.getConsoleSender()).messages;
		assertTrue(said.contains("§8[§cBedwars§8] §r§cPlayer is not online!"));
		assertEquals("§8[§cBedwars§8] §r§cCommand doesn't exists!", said.get(said.size() - 1));
	}

	@Test
	void testPlacesABedOrEnchantsTheArmour() {
		HostPlayer op = server.connect("Steve", true);
		// The op stands at 5,64,5. "bw test 2" replies Speed and places a two-block bed there,
		// with the second half at 5,64,6.
		op.teleport(new Location(server.getWorld("world"), 5, 64, 5));
		op.performCommand("bw test 2");
		assertEquals("Speed", last(op));
		assertEquals(Material.BED_BLOCK, server.getWorld("world").getBlockAt(5, 64, 5).getType());
		assertEquals(Material.BED_BLOCK, server.getWorld("world").getBlockAt(5, 64, 6).getType());
		op.getInventory().setArmorContents(new ItemStack[] { new ItemStack(Material.IRON_BOOTS), new ItemStack(Material.IRON_LEGGINGS),
				new ItemStack(Material.IRON_CHESTPLATE), new ItemStack(Material.IRON_HELMET) });
		// "bw test 1 1" replies Armor and gives Protection 1 to the chestplate, which is index 2
		// of the armour contents.
		op.performCommand("bw test 1 1");
		assertEquals("Armor", last(op));
		assertEquals(1, ((HostItemMeta) op.getInventory().getArmorContents()[2].getItemMeta()).enchants.get(Enchantment.PROTECTION_ENVIRONMENTAL));
	}
}
