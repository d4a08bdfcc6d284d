/*
 * Writes its own arenas.yml and signs.yml before the plugin is enabled, then checks how each arena
 * key becomes Arena and Team2 data, how the join sign and its glass follow the game state, what a
 * reload leaves in the old arenas, and what resetArenaAsync puts back in the region. The mini
 * arena has two one-player teams, diamond and emerald spawns and a worldborder modifier. The rain
 * arena has the tntrain modifier, no border centre and no teams.
 */
package io.seltetor.github.Bedwars.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import host.HostWorld;
import io.seltetor.github.Bedwars.HostTest;

class ArenaLoadTest extends HostTest {

	/**
	 * Locations are written "world,x,y,z", with optional yaw and pitch after them. A world-border
	 * value is either a modifier name alone or name:location:size. The two region corners may be
	 * given in any order. Each blocks entry is x:y:z, then a block id, then optional data: the
	 * reset test expects stone at 3,63,0 and wood with data 2 at -3,63,0.
	 */
	private static final String ARENAS = String.join("\n", "arenas:", "  mini:", "    lobby: world,0.5,100,0.5",
			"    spectator: world,0.5,90,0.5", "    min-teams: 2", "    team-size: 1",
			"    world-border: worldborder:world,0.5,64,0.5:40", "    region: world, 4, 63, 2, -4, 66, -2",
			"    blocks: '[3:63:0:1, -3:63:0:5:2]'", "    diamonds:", "    - world,0.5,64,1.5", "    - world,0.5,64,-1.5",
			"    emeralds:", "    - world,1.5,64,0.5", "    glass:", "    - world,3.5,70,0.5", "    teams:", "      red:",
			"        spawn: world,3.5,64,0.5,90,0", "        bed: world,2,64,0", "        bed-facing: EAST",
			"        shop: world,3.5,64,1.5", "        upgrades: world,3.5,64,-1.5", "        generator: world,4.5,64,0.5",
			"      blue:", "        spawn: world,-2.5,64,0.5,-90,0", "        bed: world,-2,64,0", "        bed-facing: WEST",
			"        shop: world,-2.5,64,1.5", "        upgrades: world,-2.5,64,-1.5", "        generator: world,-3.5,64,0.5",
			"  rain:", "    lobby: world,0.5,100,0.5", "    spectator: world,0.5,90,0.5", "    min-teams: 2", "    team-size: 2",
			"    world-border: tntrain", "    region: world, 0, 0, 0, 1, 1, 1", "    blocks: '[0:0:0:7]'", "    teams: {}", "");

	private World world;

	@Override
	protected void beforeEnable() throws Exception {
		// Both files are written into the data folder before enable, so the plugin loads mini and
		// rain and not the example arena.
		Files.write(new File(dataFolder, "arenas.yml").toPath(), ARENAS.getBytes());
		Files.write(new File(dataFolder, "signs.yml").toPath(), "joinsigns:\n  mini:\n  - world,10,64,0\n".getBytes());
		// The block that signs.yml names is made a wall sign before the plugin loads, so getSigns
		// has one sign to hold.
		world = server.getWorld("world");
		// Data 4: the sign hangs on the block east of it.
		world.getBlockAt(10, 64, 0).setType(Material.WALL_SIGN);
		world.getBlockAt(10, 64, 0).setData((byte) 4);
	}

	/**
	 * Gives yaw and pitch 0, which is what the loader yields for a location written without them,
	 * as the bed and generator checks show.
	 */
	private Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	@Test
	void arenasLoadWithTeamsGeneratorsAndWorldBorderAndTheirTimerRuns() {
		Arena mini = plugin.getArenaManager().getArena("mini");
		// Arena names keep their order from arenas.yml, and teams keep the order of their keys, so
		// index 0 is red and index 1 is blue.
		assertEquals(Arrays.asList("mini", "rain"), plugin.getArenaManager().getArenaNames());
		assertEquals(2, mini.getTeamCount());
		Team2 red = mini.getAllTeams().get(0), blue = mini.getAllTeams().get(1);
		assertEquals("red", red.getName());
		// Only the spawn value carries a fifth and sixth number, and these become yaw 90 and pitch
		// 0.
		assertEquals(new Location(world, 3.5, 64, 0.5, 90, 0), red.getSpawnLocation());
		assertEquals(at(2, 64, 0), red.getBedLocation());
		assertEquals("EAST", red.getBedFacing());
		assertEquals(at(3.5, 64, 1.5), red.getShopkeeperLocation());
		assertEquals(at(3.5, 64, -1.5), red.getUpgradeShopkeeperLocation());
		assertEquals(at(4.5, 64, 0.5), red.getGeneratorLocation());
		assertEquals("blue", blue.getName());
		assertEquals(at(-3.5, 64, 0.5), blue.getGeneratorLocation());
		// A team-size of 1 gives each team a maximum of one player.
		assertEquals(1, blue.getMaxPlayers());
		assertEquals(Arrays.asList(at(0.5, 64, 1.5), at(0.5, 64, -1.5)), mini.getDiamondSpawns());
		assertEquals(Arrays.asList(at(1.5, 64, 0.5)), mini.getEmeraldSpawns());
		assertEquals(Arrays.asList(at(3.5, 70, 0.5)), mini.getGlassBlocks());
		// The corners 4,63,2 and -4,66,-2 come back with the lower corner first, as -4,63,-2 and
		// 4,66,2.
		assertEquals("world, -4, 63, -2, 4, 66, 2", mini.getRegion().toString());
		assertEquals(1, mini.getSigns().size());
		// "worldborder:world,0.5,64,0.5:40" splits into the modifier, the centre and the size 40,
		// while a bare "tntrain" gives a modifier and a null centre.
		assertEquals("worldborder", mini.getModifier());
		assertEquals(40, mini.getBorderSize());
		Arena rain = plugin.getArenaManager().getArena("rain");
		assertEquals("tntrain", rain.getModifier());
		assertNull(rain.getBorderCenter());
		assertTrue(rain.getAllTeams().isEmpty());

		// The arena's timer starts the game, and the border takes the centre and size of the option.
		server.connect("Steve", false).performCommand("bw join mini");
		server.connect("Alex", false).performCommand("bw join mini");
		// 700 ticks, 35 seconds, take the full two-player lobby past its countdown and into the
		// game.
		server.tick(700);
		assertEquals(GameState.INGAME, mini.getState());
		HostWorld.Border border = (HostWorld.Border) world.getWorldBorder();
		assertEquals(at(0.5, 64, 0.5), border.center);
		// The size is checked as a range, at most the configured 40 and above 20, because the
		// border may already have changed by the time of the check.
		assertTrue(border.size <= 40 && border.size > 20, "size " + border.size);
	}

	@Test
	void joinSignShowsTheArenaAndTheGlassOfItsState() {
		server.connect("Steve", false).performCommand("bw join mini");
		// The glass that shows the state is the block the wall sign hangs on, one step east of the
		// sign.
		Block sign = world.getBlockAt(10, 64, 0), glass = world.getBlockAt(11, 64, 0);
		// The sign lines hold the header, the arena name, the state, and the players over the
		// maximum with the mode. With one player waiting the glass has data 5, and once the game
		// runs it has data 14 and the sign reads In Game.
		assertEquals(Arrays.asList("§8[§cBedwars§8]", "§0mini", "§aWaiting", "§01/2 §bSolo"), lines(sign));
		assertEquals(Material.STAINED_GLASS, glass.getType());
		assertEquals(5, glass.getData());

		server.connect("Alex", false).performCommand("bw join mini");
		server.tick(700);
		assertEquals(Arrays.asList("§8[§cBedwars§8]", "§0mini", "§cIn Game", "§02/2 §bSolo"), lines(sign));
		// After the update the block is still a wall sign, so the sign is rewritten in place.
		assertEquals(Material.WALL_SIGN, sign.getType());
		assertEquals(14, glass.getData());
	}

	private static List<String> lines(Block block) {
		org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();
		return Arrays.asList(sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3));
	}

	@Test
	void reloadReplacesTheArenasAndStopsTheTimersOfTheOldOnes() {
		Arena old = plugin.getArenaManager().getArena("mini");
		server.connect("Steve", false).performCommand("bw join mini");
		server.connect("Alex", false).performCommand("bw join mini");
		// An admin reloads while two players wait. After 700 ticks the name maps to a new Arena
		// object, and the old one is still in LOBBY, so its countdown never started a game.
		server.connect("Admin", true).performCommand("bw reload");
		server.tick(700);
		assertNotSame(old, plugin.getArenaManager().getArena("mini"));
		assertEquals(GameState.LOBBY, old.getState());
	}

	@Test
	void resetRestoresTheSnapshotOverTheWholeRegionAndNothingOutside() {
		Arena mini = plugin.getArenaManager().getArena("mini");
		// Stone goes on both region corners, inside at 0,65,0, over the listed block at -3,63,0,
		// and outside at 5,63,0 and 0,67,0, one block past the x and y bounds.
		for (int[] p : new int[][] { { -4, 63, -2 }, { 4, 66, 2 }, { 0, 65, 0 }, { -3, 63, 0 }, { 5, 63, 0 }, { 0, 67, 0 } }) {
			world.getBlockAt(p[0], p[1], p[2]).setType(Material.STONE);
		}
		// One item drops inside the region and one drops at x 5.5, outside it, and after the reset
		// only the outside item is left.
		world.dropItemNaturally(at(0.5, 64, 0.5), new ItemStack(Material.STONE));
		world.dropItemNaturally(at(5.5, 64, 0.5), new ItemStack(Material.STONE));
		// The arena is put in END before the reset, and after the reset it is in LOBBY.
		mini.setState(GameState.END);
		mini.resetArenaAsync();
		// A second of ticks lets the asynchronous reset finish before the checks.
		server.tick(20);
		for (int[] p : new int[][] { { -4, 63, -2 }, { 4, 66, 2 }, { 0, 65, 0 } }) {
			// Positions in the region that are not in the blocks list become air, even the
			// corners, while listed positions get their id and data back.
			assertEquals(Material.AIR, world.getBlockAt(p[0], p[1], p[2]).getType());
		}
		assertEquals(Material.STONE, world.getBlockAt(3, 63, 0).getType());
		assertEquals(Material.WOOD, world.getBlockAt(-3, 63, 0).getType());
		assertEquals(2, world.getBlockAt(-3, 63, 0).getData());
		assertEquals(Material.STONE, world.getBlockAt(5, 63, 0).getType());
		assertEquals(Material.STONE, world.getBlockAt(0, 67, 0).getType());
		assertEquals(1, world.getEntities().size());
		assertEquals(GameState.LOBBY, mini.getState());
	}
}
