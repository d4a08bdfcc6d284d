/*
 * Plays the example arena through whole games, from the joins to the reset. beforeEnable rewrites
 * the shipped config and arena files in the data folder before the plugin loads. Each test
 * connects players, joins them by command and advances time with server.tick, 20 ticks to a
 * second. It then checks the arena state, sidebar lines, titles, spawned entities, blocks and the
 * stored player data. Tests that need another team size or other messages rewrite the files and
 * call reloadPlugin before anyone joins, so the arena is rebuilt from the new text.
 */
package io.seltetor.github.Bedwars.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import host.HostEntity;
import host.HostHologram;
import host.HostItemMeta;
import host.HostPlayer;
import host.HostScoreboard;
import host.HostWorld;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.PlayerData;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.arena.UpgradeTier;

/** The example arena, with a world border, played from the joins to the reset; events come every 5 seconds here. */
class GameTest extends HostTest {

	/**
	 * Cast to HostWorld so tests can read its raw entity list and its border centre and size.
	 */
	private HostWorld world;
	/**
	 * Set by start() or by the test itself; Steve always joins first.
	 */
	private HostPlayer steve, alex;

	@Override
	protected void beforeEnable() throws Exception {
		// Each replace only matches the exact text of the shipped file, so the 5-second events and
		// the win command that adds 7 coins depend on those lines staying as written.
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")));
		config = config.replace("eventTime: 300", "eventTime: 5").replace("commandsOnWin: []", "commandsOnWin: ['bw coins add %player% 7']");
		Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes());
		String arenas = new String(Files.readAllBytes(Paths.get("src/main/resources/arenas.yml")));
		// The border entry goes straight after the arena's team-size line and keeps its four-space
		// indent, so it lands in the same arena section; its centre is the one the world-border
		// test expects.
		arenas = arenas.replace("    team-size: 1\n", "    team-size: 1\n    world-border: worldborder:world,0.5,64,0.5:100\n");
		Files.write(new File(dataFolder, "arenas.yml").toPath(), arenas.getBytes());
		// Fetched after the files are written; the same world object serves every test in the
		// class.
		world = (HostWorld) server.getWorld("world");
	}

	private Arena arena() {
		return plugin.getArenaManager().getArena("example");
	}

	private PlayerData data(HostPlayer p) {
		return plugin.getPlayerManager().getPlayerData(p);
	}

	private List<HostEntity> entities(EntityType type) {
		// Filters the live entity list each call, so counts reflect everything spawned or removed
		// up to that tick.
		return world.entities.stream().filter(e -> e.getType() == type).collect(Collectors.toList());
	}

	private Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	private static boolean shows(HostPlayer p, String line) {
		// Matches a prefix plus a space because each sidebar entry ends with its score, as in
		// "Play at example.org now 5".
		return ((HostScoreboard) p.getScoreboard()).sidebar().stream().anyMatch(l -> l.startsWith(line + " "));
	}

	/** The sidebar lines as the player reads them, without colour codes. */
	private static List<String> text(HostPlayer p) {
		return ((HostScoreboard) p.getScoreboard()).sidebar().stream().map(ChatColor::stripColor).collect(Collectors.toList());
	}

	/** Both players join; the lobby countdown of 30 seconds ends on the 31st timer run. */
	private void start() {
		steve = server.connect("Steve", false);
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		// 31 seconds of ticks: the 30-second countdown ends on the 31st timer run.
		server.tick(20 * 31);
	}

	@Test
	void countdownTellsTheLastSecondsAndRewindsWhenAPlayerLeaves() {
		steve = server.connect("Steve", false);
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		// With one player the countdown does not run, so two seconds later it still reads 00:30.
		server.tick(40);
		assertEquals("00:30", arena().getTimer().getTimeText());
		alex.performCommand("bw join example");
		// Twenty seconds after the second join the 15-second notice has been sent and the board
		// shows 00:10.
		server.tick(20 * 20);
		assertTrue(alex.messages.contains("§8[§cBedwars§8] §r§eThe game starts in §c15 §eseconds!"));
		assertTrue(shows(steve, "§fStarting in §a00:10"));
		alex.performCommand("bw leave");
		// A leave during the countdown puts the timer back to 00:30.
		server.tick(40);
		assertEquals("00:30", arena().getTimer().getTimeText());
		alex.performCommand("bw join example");
		// 26 seconds is still short of the 31 timer runs, so the arena stays in the lobby until
		// the next 5 seconds.
		server.tick(20 * 26);
		assertEquals(GameState.LOBBY, arena().getState());
		server.tick(20 * 5);
		assertTrue(steve.titles.contains("§c1 / §eGet ready to fight!"));
		// Counted over the whole test: five bass notes across the last countdown seconds.
		assertEquals(5, steve.sounds.stream().filter("BLOCK_NOTE_BASS"::equals).count());
		assertEquals(GameState.INGAME, arena().getState());
	}

	@Test
	void withSoloSkipThePlayersWaitAtTheirSpawnsAndTheGameStartsAfterTheCountdown() {
		// Set after enable, straight into the live config, so the next joins already use it.
		plugin.getConfig().set("General.solo-skip-waiting-lobby", true);
		steve = server.connect("Steve", false);
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		server.tick(20);
		// The waiting players get no lobby board, so the player-count line never appears.
		assertFalse(shows(steve, "§fPlayers: §a2/2"));
		server.tick(20 * 30);
		assertTrue(steve.titles.contains("§c1 / §eGet ready to fight!"));
		assertEquals(GameState.INGAME, arena().getState());
		assertEquals(Material.WOOD_PICKAXE, steve.getInventory().getItem(0).getType());
		assertEquals(4, entities(EntityType.VILLAGER).size());
		assertEquals(6, entities(EntityType.ARMOR_STAND).size());
		// The cage glass built under this spawn (see the cages test, glass at 20,69,0) is gone
		// once the game runs.
		assertEquals(Material.AIR, world.getBlockAt(20, 69, 0).getType());
		assertEquals(2, arena().getAliveTeams().size());
		alex.performCommand("bw leave");
		// Alex leaving ends the game; after the 12-second end phase Steve has his win.
		server.tick(20 * 12);
		assertEquals(1, data(steve).getWins());
	}

	@Test
	void withSoloSkipATeamOfTwoCountsOnceAmongTheAliveTeams() throws Exception {
		File arenas = new File(dataFolder, "arenas.yml");
		// Doubling the team size gives two teams of two for the four joins below.
		Files.write(arenas.toPath(), new String(Files.readAllBytes(arenas.toPath())).replace("team-size: 1", "team-size: 2").getBytes());
		plugin.reloadPlugin();
		plugin.getConfig().set("General.solo-skip-waiting-lobby", true);
		for (String name : new String[] {"Steve", "Alex", "Bob", "Carl"}) {
			server.connect(name, false).performCommand("bw join example");
		}
		// Checked right after the joins, without ticks: four players in two teams count as two
		// alive teams, not four.
		assertEquals(2, arena().getAliveTeams().size());
	}

	@Test
	void startGivesKitsSpawnsVillagersHologramsAndBedsAndGeneratorsDrop() {
		start();
		assertEquals(GameState.INGAME, arena().getState());
		// Steve joined first and is expected at the first team's spawn, which is red.
		Team2 red = arena().getAllTeams().get(0);
		assertEquals(red.getSpawnLocation(), steve.getLocation());
		assertEquals(Material.WOOD_PICKAXE, steve.getInventory().getItem(0).getType());
		assertEquals(Material.COMPASS, steve.getInventory().getItem(8).getType());
		ItemStack chest = steve.getInventory().getArmorContents()[2];
		assertEquals(Material.LEATHER_CHESTPLATE, chest.getType());
		assertEquals(Color.RED, ((HostItemMeta) chest.getItemMeta()).color);
		assertEquals(2, arena().getAliveTeams().size());
		assertEquals("§c§lR§c Steve", steve.listName);
		assertTrue(shows(steve, "§c§lR §cRed §a✔"));
		assertTrue(shows(steve, "§9§lB §9Blue §a✔"));

		assertEquals(4, entities(EntityType.VILLAGER).size());
		assertEquals(red.getShopkeeperLocation(), red.getShopVillager().getLocation());
		assertEquals(6, entities(EntityType.ARMOR_STAND).size());
		// The red bed stands at 17,64,0; the reset test later finds that block empty again.
		assertEquals(Material.BED_BLOCK, world.getBlockAt(17, 64, 0).getType());
		HostHologram redBed = (HostHologram) red.getBedHologram();
		assertTrue(HostHologram.LIVE.contains(redBed));
		// The bed hologram is shown only to red's one member and hidden from everyone else by
		// default.
		assertEquals("[" + steve + "]", redBed.shownTo.toString());
		assertFalse(redBed.visibleByDefault);

		// After 31 more seconds the iron, gold and diamond generators have dropped items but the
		// emerald ones have not.
		server.tick(20 * 31);
		List<Material> drops = entities(EntityType.DROPPED_ITEM).stream().map(e -> ((HostEntity.Drop) e).stack.getType()).collect(Collectors.toList());
		assertTrue(drops.contains(Material.IRON_INGOT) && drops.contains(Material.GOLD_INGOT) && drops.contains(Material.DIAMOND));
		assertFalse(drops.contains(Material.EMERALD));
		assertTrue(entities(EntityType.DROPPED_ITEM).stream().anyMatch(e -> e.getLocation().distance(red.getGeneratorLocation()) < 2));
		// An armour stand counts down to the next spawn, 30 seconds here.
		assertTrue(entities(EntityType.ARMOR_STAND).stream().anyMatch(e -> "§eSpawns in §c30 §eseconds".equals(e.getCustomName())));
	}

	@Test
	void eventsRaiseTheTiersBreakTheBedsAndEndInATieWithoutRewards() {
		start();
		// Events come every 5 seconds: after 6 seconds of play the diamond tier is II.
		server.tick(20 * 6);
		assertEquals(UpgradeTier.TIER2, arena().getDiamondTier());
		assertEquals("§eTier §cII", arena().getDiamondTierHolograms().get(0).getCustomName());
		// 24 seconds in, the emerald tier is III and the beds still stand.
		server.tick(20 * 18);
		assertEquals(UpgradeTier.TIER3, arena().getEmeraldTier());
		assertTrue(arena().getAllTeams().get(0).hasBed());
		// By 30 seconds the bed event has broken them and the title has been shown.
		server.tick(20 * 6);
		assertFalse(arena().getAllTeams().get(0).hasBed());
		assertTrue(steve.titles.stream().anyMatch(t -> t.contains("BED DESTROYED")));
		// By 36 seconds the game-end event puts the arena into END with both teams still in.
		server.tick(20 * 6);
		assertEquals(GameState.END, arena().getState());
		// The 12-second end phase then shows the tie title; a tie gives no win and no coins,
		// clears the kit and sends players to the lobby.
		server.tick(20 * 12);
		assertTrue(steve.titles.contains("§e§lGAME OVER / §7The game ended in a tie!"));
		assertEquals(0, data(steve).getWins());
		assertEquals(0, data(alex).getCoins());
		assertNull(steve.getInventory().getItem(0));
		assertEquals(arena().getLobbyLocation(), alex.getLocation());
	}

	@Test
	void theLastTeamInTheGameWinsItsRewardsAndEveryoneGetsBackWhatTheyHad() {
		steve = server.connect("Steve", false);
		// Level, a stack in slot 5 and gold boots are set before joining, so the asserts after the
		// reset show they were given back.
		steve.setLevel(3);
		steve.getInventory().setItem(5, new ItemStack(Material.DIAMOND, 2));
		steve.getInventory().setBoots(new ItemStack(Material.GOLD_BOOTS));
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		// 32 seconds so the game has started before Alex leaves; his leave ends it at once.
		server.tick(20 * 32);
		alex.performCommand("bw leave");
		assertEquals(GameState.END, arena().getState());
		assertEquals(1, arena().getAliveTeams().size());
		server.tick(20 * 12);
		assertTrue(steve.titles.contains("§6§lVICTORY! / §7Your team won the game!"));
		assertTrue(steve.messages.contains("§eWinner §7- §cred"));
		assertEquals(1, data(steve).getWins());
		// 17 coins, 7 of them from the bw coins add command written into commandsOnWin in
		// beforeEnable.
		assertEquals(10 + 7, data(steve).getCoins());
		assertEquals(1, data(steve).getSouls());
		assertEquals(0, data(alex).getCoins());
		assertEquals(3, steve.getLevel());
		assertEquals(new ItemStack(Material.DIAMOND, 2), steve.getInventory().getItem(5));
		assertEquals(Material.GOLD_BOOTS, steve.getInventory().getArmorContents()[0].getType());
		assertNull(steve.getInventory().getItem(0));
		assertEquals(arena().getLobbyLocation(), steve.getLocation());
		assertNull(data(steve).getTeam());
		assertTrue(shows(steve, "§fWins: §a1"));
		assertEquals("§fSteve", steve.listName);
	}

	@Test
	void anEliminatedTeamLeavesTheLastOneTheWinner() {
		start();
		// Called on the arena directly: Alex becomes a spectator and his team is out, which ends
		// the game without a tick.
		arena().removePlayer(alex);
		assertTrue(arena().getSpectators().contains("Alex"));
		assertEquals(1, arena().getAliveTeams().size());
		assertEquals(GameState.END, arena().getState());
		server.tick(20 * 12);
		assertEquals(1, data(steve).getWins());
		// After the end phase the spectator has no win and no team, and both the player and
		// spectator lists are empty.
		assertEquals(0, data(alex).getWins());
		assertNull(data(alex).getTeam());
		assertEquals(GameState.LOBBY, arena().getState());
		assertTrue(arena().getPlayers().isEmpty());
		assertTrue(arena().getSpectators().isEmpty());
	}

	@Test
	void theMapIsResetAndTheArenaTakesPlayersAgain() {
		start();
		// One map block is broken and one placed at a spot outside the map, so the reset must undo
		// both.
		world.getBlockAt(20, 63, 0).setType(Material.AIR);
		world.getBlockAt(5, 65, 5).setType(Material.WOOL);
		// Kept now because the reset deletes it; the test checks the same object afterwards.
		HostHologram redBed = (HostHologram) arena().getAllTeams().get(0).getBedHologram();
		alex.performCommand("bw leave");
		server.tick(20 * 12);
		assertEquals(GameState.LOBBY, arena().getState());
		assertEquals(Material.STONE, world.getBlockAt(20, 63, 0).getType());
		assertEquals(Material.AIR, world.getBlockAt(5, 65, 5).getType());
		// The bed block is empty after the reset; beds appear again only when a game starts.
		assertEquals(Material.AIR, world.getBlockAt(17, 64, 0).getType());
		// Villagers, stands and drops are all gone; only players remain in the world.
		assertTrue(world.entities.stream().allMatch(e -> e instanceof HostPlayer));
		assertTrue(redBed.deleted);
		HostPlayer bob = server.connect("Bob", false);
		bob.performCommand("bw join example");
		steve.performCommand("bw join example");
		// The arena holds two, so Alex, joining third, is refused.
		alex.performCommand("bw join example");
		assertEquals("[Bob, Steve]", arena().getPlayers().toString());
		assertTrue(alex.messages.contains("§cThis game is full!"));
		server.tick(20 * 31);
		assertEquals(GameState.INGAME, arena().getState());
		assertEquals(4, entities(EntityType.VILLAGER).size());
	}

	@Test
	void theWinnerLeavingDuringTheEndLetsTheArenaOpenAgain() {
		start();
		alex.performCommand("bw leave");
		// Alex leaves to end the game; two seconds into the end phase the winner leaves too.
		server.tick(40);
		steve.performCommand("bw leave");
		// Four seconds later, well short of the 12-second end phase, the arena is back in the
		// lobby and empty.
		server.tick(20 * 4);
		assertEquals(GameState.LOBBY, arena().getState());
		assertTrue(arena().getPlayers().isEmpty());
		HostPlayer bob = server.connect("Bob", false);
		bob.performCommand("bw join example");
		assertEquals("[Bob]", arena().getPlayers().toString());
	}

	@Test
	void aPlayerWhoWentOfflineInTheLobbyIsSkippedAndTheGameStartsWithoutHim() {
		steve = server.connect("Steve", false);
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		server.tick(20 * 5);
		// Steve goes offline five seconds into the countdown without leaving by command.
		steve.setOnline(false);
		server.tick(20 * 5);
		// Ten seconds have passed since the joins, so 00:30 became 00:20: the countdown carries
		// on.
		assertTrue(shows(alex, "§fStarting in §a00:20"));
		server.tick(20 * 22);
		assertTrue(alex.titles.contains("§c1 / §eGet ready to fight!"));
		assertEquals(Material.WOOD_PICKAXE, alex.getInventory().getItem(0).getType());
		assertEquals("[Alex]", arena().getPlayers().toString());
		// Only Alex is in the game, so generators run for one team.
		assertEquals(1, arena().getGeneratorTeams().size());
	}

	@Test
	void aPlayerWhoWentOfflineInTheGameIsDroppedAndHisTeamIsOut() {
		start();
		alex.setOnline(false);
		// Two seconds after Alex goes offline his team is out and the game has ended.
		server.tick(40);
		assertEquals(GameState.END, arena().getState());
		server.tick(20 * 12);
		assertEquals(1, data(steve).getWins());
	}

	@Test
	void aWinnerAndASpectatorWhoWentOfflineDoNotStopTheEndAndTheReset() {
		start();
		// Alex is a spectator and the game has ended before both players go offline.
		arena().removePlayer(alex);
		steve.setOnline(false);
		alex.setOnline(false);
		server.tick(20 * 12);
		assertEquals(GameState.LOBBY, arena().getState());
		assertTrue(arena().getPlayers().isEmpty());
		assertTrue(arena().getSpectators().isEmpty());
	}

	@Test
	void theArenaBoardsSplitLongFootersAtSixteenCharactersAndRewriteOrDropTheirLines() throws Exception {
		File messages = new File(dataFolder, "messages.yml");
		// The first replace hits only the footer line that comes straight before the
		// LobbyScoreboard key; the second then changes each remaining footer.
		Files.write(messages.toPath(), new String(Files.readAllBytes(messages.toPath()))
				.replace("'&eexample.org'\nLobbyScoreboard", "'Play at example.org now'\nLobbyScoreboard")
				.replace("footer: '&eexample.org'", "footer: '&eexample.org.uk'").getBytes());
		plugin.reloadPlugin();
		start();
		arena().showScoreboard(steve);
		// text() strips colour codes; the number after each line is its score on that board.
		assertTrue(text(steve).contains("Play at example.org now 5"));
		arena().updateEventSuffix();
		// updateEventSuffix puts the next event, GameEnd in 5 seconds, on the row scored 12.
		assertTrue(text(steve).contains("GameEnd 00:05 12"));
		arena().hideEliminatedTeam(arena().getAllTeams().get(1));
		arena().clearActiveTeamScore(arena().getAllTeams().get(0));
		// Blue is hidden as eliminated and red's score cleared, so neither team row is left.
		assertTrue(text(steve).stream().noneMatch(l -> l.contains("Blue") || l.contains("Red")));
		arena().createScoreboard(steve);
		assertTrue(text(steve).contains("example.org.uk 4"));
		steve.setScoreboard(arena().getTimer().buildScoreboard(steve));
		// The timer's own board puts the footer on the row scored -1.
		assertTrue(text(steve).contains("example.org.uk -1"));
	}

	@Test
	void cagesAndBasesAreBuiltAroundTheGlassSpotWithTheseCoordinates() {
		// The structure's blocks sit one block below the given spot: y 70 gives glass at y 69.
		arena().buildStructure(new ItemStack(Material.STAINED_GLASS), at(20.5, 70, 0.5));
		assertEquals(Material.STAINED_GLASS, world.getBlockAt(20, 69, 0).getType());
		ItemStack fence = new ItemStack(Material.IRON_FENCE);
		// Registered as a glass spot before building the base around it.
		arena().getGlassBlocks().add(at(5.5, 70, 5.5));
		arena().buildBase(fence, at(5.5, 70, 5.5));
		assertEquals(Material.IRON_BLOCK, world.getBlockAt(4, 69, 6).getType());
		assertEquals(Material.IRON_FENCE, world.getBlockAt(4, 69, 3).getType());
		// This spot is not added to the glass blocks, yet the base is still built around it.
		arena().buildBase(fence, at(-19.5, 70, 0.5));
		assertEquals(Material.IRON_BLOCK, world.getBlockAt(-21, 69, 0).getType());
		assertEquals(Material.IRON_FENCE, world.getBlockAt(-18, 69, 0).getType());
	}

	@Test
	void theWorldBorderShrinksDuringTheGameAndIsResetAfterIt() {
		start();
		server.tick(20 * 5);
		// 5 seconds into the game the border is centred on the configured spot and has size 92.
		assertEquals(at(0.5, 64, 0.5), world.border.center);
		assertEquals(92, world.border.size);
		alex.performCommand("bw leave");
		server.tick(20 * 12);
		// After the reset the border is back to 6.0E7, the size of an unset world border.
		assertEquals(6.0E7, world.border.size);
	}

	@Test
	void trapsAndTheHealPoolWorkOnPlayersNearTheSpawn() {
		start();
		Team2 red = arena().getAllTeams().get(0);
		red.setTrap(true);
		red.setHealPool(true);
		// Alex, on blue, walks onto red's spawn with both upgrades on.
		alex.teleport(red.getSpawnLocation());
		server.tick(20);
		assertNotNull(alex.effects.get(PotionEffectType.BLINDNESS));
		// One second later the trap has blinded him and is used up; only red's own player gets
		// regeneration from the pool.
		assertFalse(red.hasTrap());
		assertNotNull(steve.effects.get(PotionEffectType.REGENERATION));
		assertNull(alex.effects.get(PotionEffectType.REGENERATION));
	}

	/** Shows the next event and its time on two lines of the in-game boards, so both lines change at each event. */
	private void splitEventLine(int teamSize) throws Exception {
		File messages = new File(dataFolder, "messages.yml"), arenas = new File(dataFolder, "arenas.yml");
		// The single event line of the in-game boards becomes two: one for the event name, one for
		// its time.
		Files.write(messages.toPath(), new String(Files.readAllBytes(messages.toPath())).replace("- '&f%event% in &a%timer%'", "- '&fNext: &a%event%'\n    - '&fin &a%timer%'").getBytes());
		Files.write(arenas.toPath(), new String(Files.readAllBytes(arenas.toPath())).replace("team-size: 1", "team-size: " + teamSize).getBytes());
		// Reloaded before anyone joins so the new boards and team size apply to the game that
		// follows.
		plugin.reloadPlugin();
	}

	@Test
	void theSoloTeamRowsKeepTheirPlaceWhenTheBedsBreakWithTheEvent() throws Exception {
		splitEventLine(1);
		start();
		// 30 seconds of play reaches the event that breaks the beds.
		server.tick(20 * 30);
		assertFalse(arena().getAllTeams().get(0).hasBed());
		List<String> board = ((HostScoreboard) steve.getScoreboard()).sidebar();
		// The team rows keep their scores, 10 and 9, after the bed event changes both event lines.
		assertTrue(board.contains("§c§lR §cRed §a1 10") && board.contains("§9§lB §9Blue §a1 9"), board.toString());
	}

	@Test
	void theTeamRowsKeepTheirPlaceWhenTheBedsBreakWithTheEvent() throws Exception {
		splitEventLine(2);
		for (String name : new String[] {"Steve", "Alex", "Bob", "Carl"}) {
			server.connect(name, false).performCommand("bw join example");
		}
		// 31 seconds of countdown plus 30 of play; the four players join right away, without
		// start().
		server.tick(20 * 61);
		assertFalse(arena().getAllTeams().get(0).hasBed());
		List<String> board = ((HostScoreboard) server.getPlayer("Steve").getScoreboard()).sidebar();
		// Each team has two players alive, with the rows still scored 10 and 9.
		assertTrue(board.contains("§c§lR §cRed §a2 10") && board.contains("§9§lB §9Blue §a2 9"), board.toString());
	}
}
