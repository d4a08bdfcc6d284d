/*
 * Drives the plugin's hub-side listeners by firing Bukkit events straight at the plugin manager.
 * beforeEnable writes a signs.yml that registers a join sign for the example arena at 5,64,5 and
 * places a wall sign there before the plugin loads. use fires a PlayerInteractEvent and returns it
 * so tests can check whether it was cancelled. click fires a click on the player's open top
 * window. Tests cover join and autojoin signs, the arena selector, the party menus and commands,
 * the delayed leave item and the corner wand.
 */
package io.seltetor.github.Bedwars.gui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import host.HostPlayer;
import host.HostScoreboard;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.Party;
import io.seltetor.github.Bedwars.util.GameMenus;

/** J12–J17: join signs, the arena selector, the party menus and command, the leave item, the wand. */
class HubMenusTest extends HostTest {

	@Override
	protected void beforeEnable() throws Exception {
		// The sign must be registered before enable, so the file is written here rather than in a
		// test.
		Files.write(new File(dataFolder, "signs.yml").toPath(), "joinsigns:\n  example:\n  - world,5,64,5\n".getBytes());
		server.getWorld("world").getBlockAt(5, 64, 5).setType(Material.WALL_SIGN);
	}

	private Block sign(int x, String... lines) {
		// Row 64, z 7, x chosen by the caller, so each x gives a separate sign away from the
		// registered one.
		Block block = server.getWorld("world").getBlockAt(x, 64, 7);
		block.setType(Material.WALL_SIGN);
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < lines.length; i++) {
			sign.setLine(i, lines[i]);
		}
		// Stores the lines into the block; without it the listener reads the sign's old text.
		sign.update();
		return block;
	}

	private PlayerInteractEvent use(HostPlayer player, Action action, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private void click(HostPlayer player, int slot) {
		// Uses the player's open top window, so a menu must be open before each click.
		Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenTop(), slot, InventoryAction.PICKUP_ALL));
	}

	private Arena example() {
		return plugin.getArenaManager().getArena("example");
	}

	private String last(HostPlayer player) {
		// Expects at least one message to have been sent to the player.
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	void registeredJoinSignJoinsItsArenaAndAnotherSignDoesNot() {
		HostPlayer steve = server.connect("Steve", false);
		// A sign with Bedwars text that is not listed in signs.yml joins nothing.
		use(steve, Action.RIGHT_CLICK_BLOCK, sign(9, "", "[Bedwars]"));
		assertFalse(example().getPlayers().contains("Steve"));
		// The registered sign joins the arena and cancels the interaction.
		assertTrue(use(steve, Action.RIGHT_CLICK_BLOCK, server.getWorld("world").getBlockAt(5, 64, 5)).isCancelled());
		assertTrue(example().getPlayers().contains("Steve"));
	}

	@Test
	void autojoinSignsMatchWithoutColourOrCaseAndSayWhenNoArenaFits() {
		HostPlayer steve = server.connect("Steve", false), alex = server.connect("Alex", false);
		// The colour code and mixed case are ignored; "team" finds no arena because the example
		// arena has team size 1.
		use(steve, Action.RIGHT_CLICK_BLOCK, sign(9, "", "§a[AutoJoin]", "team"));
		assertTrue(last(steve).endsWith("There is no team arena to join right now!"));
		// An empty mode line still joins the example arena.
		use(steve, Action.RIGHT_CLICK_BLOCK, sign(10, "", "[autojoin]", ""));
		assertTrue(example().getPlayers().contains("Steve"));
		// A running arena does not count as open for autojoin.
		example().setState(GameState.INGAME);
		use(alex, Action.RIGHT_CLICK_BLOCK, sign(11, "", "[AutoJoin]", "§bSOLO"));
		assertTrue(last(alex).endsWith("There is no solo arena to join right now!"));
		example().setState(GameState.LOBBY);
		use(alex, Action.RIGHT_CLICK_BLOCK, sign(11, "", "[AutoJoin]", "§bSOLO"));
		assertTrue(example().getPlayers().contains("Alex"));
	}

	@Test
	void soloAutojoinSignSkipsATeamArena() throws Exception {
		// With team size 2 the example arena is a team arena, so a solo sign passes it over.
		Files.write(new File(dataFolder, "arenas.yml").toPath(),
				new String(Files.readAllBytes(new File(dataFolder, "arenas.yml").toPath())).replace("team-size: 1", "team-size: 2").getBytes());
		plugin.reloadPlugin();
		HostPlayer steve = server.connect("Steve", false);
		use(steve, Action.RIGHT_CLICK_BLOCK, sign(9, "", "[AutoJoin]", "solo"));
		assertFalse(example().getPlayers().contains("Steve"));
		assertTrue(last(steve).endsWith("There is no solo arena to join right now!"));
	}

	@Test
	void hubSelectorOpensTheArenaMenuAndItsWoolJoins() {
		HostPlayer steve = server.connect("Steve", false);
		assertEquals("§aArena Selector §7(Right Click)", steve.getInventory().getItem(4).getItemMeta().getDisplayName());
		// Slot 4 holds the hub selector, and holding it makes the air click open the menu.
		steve.getInventory().setHeldItemSlot(4);
		use(steve, Action.RIGHT_CLICK_AIR, null);
		assertEquals("§8Arena Selector", steve.getOpenTop().getName());
		// The arena wool sits at slot 10 of the selector.
		assertEquals("§aexample", steve.getOpenTop().getItem(10).getItemMeta().getDisplayName());
		click(steve, 10);
		assertTrue(example().getPlayers().contains("Steve"));
	}

	@Test
	void partyMenusCreateInviteKickLeaveAndTheLeaderBringsThePartyAlong() throws Exception {
		HostPlayer alex = server.connect("Alex", false), steve = server.connect("Steve", false), bob = server.connect("Bob", false);
		// Slot 6 holds the party item.
		alex.getInventory().setHeldItemSlot(6);
		use(alex, Action.RIGHT_CLICK_AIR, null);
		assertEquals("§8Party", alex.getOpenTop().getName());
		// With no party, slot 13 of the Party menu creates one with Alex as leader.
		click(alex, 13);
		Party party = plugin.getPlayerManager().getPlayerData(alex).getParty();
		assertSame(alex, party.getLeader());
		click(alex, 10);
		assertEquals("§8Invite Players", alex.getOpenTop().getName());
		// From here the clicks through the invite menus add Steve and Bob to the party, as the
		// asserts below check.
		click(alex, 11);
		use(alex, Action.RIGHT_CLICK_AIR, null);
		click(alex, 10);
		click(alex, 53);
		click(alex, 10);
		click(alex, 12);
		assertTrue(party.getMembers().contains(steve) && party.getMembers().contains(bob));
		assertSame(party, plugin.getPlayerManager().getPlayerData(bob).getParty());
		assertTrue(last(steve).endsWith("Bob §ajoined the party!"));
		steve.performCommand("party kick Bob");
		assertTrue(last(steve).endsWith("Only the party leader can do that!"));
		use(alex, Action.RIGHT_CLICK_AIR, null);
		// Now that a party exists, the same slot 13 opens the member list.
		click(alex, 13);
		assertEquals("§8Party Members", alex.getOpenTop().getName());
		// Kicking from the member list removes Bob and clears his stored party.
		click(alex, 12);
		assertFalse(party.getMembers().contains(bob));
		assertNull(plugin.getPlayerManager().getPlayerData(bob).getParty());

		// A team arena: the leader's join brings Steve into the leader's team.
		Files.write(new File(dataFolder, "arenas.yml").toPath(),
				new String(Files.readAllBytes(new File(dataFolder, "arenas.yml").toPath())).replace("team-size: 1", "team-size: 2").getBytes());
		plugin.reloadPlugin();
		// Team size 2 from here: the leader's join also brings Steve into the arena, onto Alex's
		// team.
		alex.performCommand("bw join example");
		assertTrue(example().getPlayers().contains("Steve"));
		assertSame(plugin.getPlayerManager().getPlayerData(alex).getTeam(), plugin.getPlayerManager().getPlayerData(steve).getTeam());
		steve.performCommand("bw leave");
		alex.performCommand("bw leave");

		steve.getInventory().setHeldItemSlot(6);
		use(steve, Action.RIGHT_CLICK_AIR, null);
		// Steve, a member, uses slot 16 of his party menu, leaving Alex as its only member.
		click(steve, 16);
		assertEquals(1, party.getMembers().size());
		alex.performCommand("party invite Bob");
		// The leader leaving disbands the party, so Bob and Alex are both left without one.
		alex.performCommand("party leave");
		assertTrue(last(bob).endsWith("The party was disbanded by §eAlex§c!"));
		assertNull(plugin.getPlayerManager().getPlayerData(bob).getParty());
		assertNull(plugin.getPlayerManager().getPlayerData(alex).getParty());
	}

	@Test
	void partyMenusIgnoreAClickOutsideTheWindow() {
		HostPlayer alex = server.connect("Alex", false);
		GuiListener menus = new GuiListener(plugin);
		alex.getInventory().setHeldItemSlot(6);
		use(alex, Action.RIGHT_CLICK_AIR, null);
		// Slot -999 with no clicked inventory is a click outside the window. Calling the handler
		// directly, rather than through callEvent, lets assertDoesNotThrow see any exception.
		assertDoesNotThrow(() -> menus.onMenuClick(new InventoryClickEvent(alex, alex.getOpenTop(), null, -999, InventoryAction.NOTHING)));
		click(alex, 13);
		// The first click on 13 creates the party, the second opens the member list.
		click(alex, 13);
		assertEquals("§8Party Members", alex.getOpenTop().getName());
		assertDoesNotThrow(() -> menus.onMenuClick(new InventoryClickEvent(alex, alex.getOpenTop(), null, -999, InventoryAction.NOTHING)));
		click(alex, 53);
		click(alex, 10);
		assertEquals("§8Invite Players", alex.getOpenTop().getName());
		assertDoesNotThrow(() -> menus.onMenuClick(new InventoryClickEvent(alex, alex.getOpenTop(), null, -999, InventoryAction.NOTHING)));
	}

	@Test
	void lobbyScoreboardShowsTheSelectedTrail() {
		List<String> sidebar = ((HostScoreboard) GameMenus.createScoreboard(server.connect("Steve", false))).sidebar();
		// The last sidebar line shows the trail choice, here nothing selected, with score 1.
		assertEquals("§a" + GameMenus.notSelectedText + "§o 1", sidebar.get(sidebar.size() - 1));
	}

	@Test
	void leaveItemLeavesAfterTheDelayUnlessUsedAgain() {
		HostPlayer steve = server.connect("Steve", false);
		steve.performCommand("bw join example");
		steve.getInventory().setHeldItemSlot(8);
		// Slot 8 holds the leave item.
		use(steve, Action.RIGHT_CLICK_AIR, null);
		server.tick(20);
		// A second use within the delay cancels the pending leave, and Steve stays even 80 ticks
		// later.
		use(steve, Action.RIGHT_CLICK_AIR, null);
		assertEquals("§cTeleport cancelled!", last(steve));
		server.tick(80);
		assertTrue(example().getPlayers().contains("Steve"));
		use(steve, Action.RIGHT_CLICK_AIR, null);
		// After a fresh use Steve is still in after 64 ticks and gone on the 65th.
		server.tick(64);
		assertTrue(example().getPlayers().contains("Steve"));
		server.tick(1);
		assertFalse(example().getPlayers().contains("Steve"));
	}

	@Test
	void wandLeftAndRightClickSetTheCorners() {
		// Connected with true, so he may use the wand.
		HostPlayer admin = server.connect("Admin", true);
		admin.getInventory().setItem(0, GameMenus.createWand());
		Block first = server.getWorld("world").getBlockAt(1, 60, 2), second = server.getWorld("world").getBlockAt(-3, 70, 4);
		// Left-clicking a block with the wand sets the first corner and cancels the block break.
		assertTrue(use(admin, Action.LEFT_CLICK_BLOCK, first).isCancelled());
		use(admin, Action.RIGHT_CLICK_BLOCK, second);
		assertEquals(new Location(server.getWorld("world"), 1, 60, 2), GameMenus.firstCorner);
		assertEquals(new Location(server.getWorld("world"), -3, 70, 4), GameMenus.secondCorner);
		// The message gives the block coordinates of the second corner.
		assertTrue(last(admin).endsWith("§aCorner §e#2 §aset at §e-3§a, §e70§a, §e4"));
	}
}
