/*
 * Runs the plugin against a local MySQL-protocol database and checks its probedwars table through
 * separate JDBC queries. The tests cover four cases: coins for a new player survive a restart in a
 * single row, a connection the server timed out is reopened before saving, the static
 * SQLConnection hands out an open connection, and the stats hologram is set, moved, rebuilt at
 * start and removed. restart() stops the server and loads the plugin again from the same
 * dataFolder, so config, table and hologram position persist between the halves of a test. The
 * table is dropped once before all tests.
 */
package io.seltetor.github.Bedwars.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import host.HostHologram;
import host.HostPlayer;
import host.HostServer;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.SQL.MySQL;
import io.seltetor.github.Bedwars.SQL.SQLConnection;

/** Needs the MariaDB of README "Build and test" (bedwars/bedwars on localhost:3306). */
class MySQLStorageTest extends HostTest {

	/**
	 * A separate JDBC connection for setup and checks, opened and closed on each use, apart from
	 * the plugin's own connection.
	 */
	private static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/bedwars", "bedwars", "bedwars");
	}

	/** The plugin's first connection in this JVM must create the table. */
	@BeforeAll
	static void dropTable() throws SQLException {
		try (Connection c = db()) {
			c.createStatement().execute("DROP TABLE IF EXISTS probedwars");
		}
	}

	@Override
	protected void beforeEnable() throws Exception {
		String yml = new String(getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), StandardCharsets.UTF_8);
		// String.replace switches every quoted enabled: 'false' in the bundled config, not only
		// the database one.
		Files.writeString(new File(dataFolder, "config.yml").toPath(), yml.replace("enabled: 'false'", "enabled: 'true'"));
	}

	private void restart() {
		server.stop();
		server = new HostServer();
		plugin = (Main) server.loadPlugin(dataFolder);
	}

	private static String row(String name) throws SQLException {
		try (Connection c = db()) {
			// Counts rows and takes the largest money for the name, so a duplicate shows as a
			// count above 1 instead of being hidden. MAX over no rows is NULL, so a missing player
			// reads "0 rows, money null".
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*), MAX(money) FROM probedwars WHERE name='" + name + "'");
			// An aggregate query without GROUP BY always yields exactly one row, so one next() is
			// enough.
			rs.next();
			return rs.getInt(1) + " rows, money " + rs.getString(2);
		}
	}

	@Test
	void coinsAddedByCommandSurviveARestartInTheNewPlayersOneRow() throws Exception {
		server.connect("Steve", true).performCommand("bw coins add Steve 25");
		// Right after the command the row exists with money 0. The 25 is written only when the
		// server stops.
		assertEquals("1 rows, money 0", row("Steve"));

		restart();
		assertEquals("1 rows, money 25", row("Steve"));
		HostPlayer steve = server.connect("Steve", true);
		assertEquals(25, plugin.getPlayerManager().getPlayerData(steve).getCoins());
		// Still one row after Steve joins again, so the join must reuse his row, not insert
		// another.
		assertEquals("1 rows, money 25", row("Steve"));
	}

	@Test
	void aConnectionTheServerClosedWhenIdleIsOpenedAgainAndTheStatsAreSaved() throws Exception {
		server.connect("Carl", true).performCommand("bw coins add Carl 5");
		// Sets the idle timeout of the plugin's own session to 1 second. The 2.5 second sleep
		// outlasts it, so the database drops that connection and the save during restart must open
		// a new one.
		MySQL.getConnection().createStatement().execute("SET SESSION wait_timeout=1");
		Thread.sleep(2500);

		restart();
		assertEquals("1 rows, money 5", row("Carl"));
	}

	@Test
	void theFirstConnectionAskedForIsOpen() throws Exception {
		// The instance is not kept; the check goes through the static getConnection().
		new SQLConnection("bedwars", "localhost", "3306", "bedwars", "bedwars");
		assertTrue(SQLConnection.getConnection().isValid(5));
	}

	private List<HostHologram> holograms() {
		List<HostHologram> list = new ArrayList<>();
		// Only holograms created for the current plugin instance. Ones left by a plugin loaded
		// before a restart stay in HologramsAPI's static list but are filtered out here.
		for (Hologram h : HologramsAPI.getHolograms(plugin)) {
			list.add((HostHologram) h);
		}
		return list;
	}

	@Test
	void statsHologramIsSetMovedPlacedAgainAtStartAndRemoved() throws Exception {
		try (Connection c = db()) {
			// A row with uuid '-' gives the hologram a known player and stats, independent of who
			// joins.
			c.createStatement().execute("INSERT INTO probedwars(uuid,name,kills,wins,deaths,money,souls) VALUES ('-','Herobrine','3','2','1','40','5')");
		}
		HostPlayer alex = server.connect("Alex", true);
		alex.teleport(new Location(server.getWorld("world"), 10, 64, 10));
		alex.performCommand("bw hologram set");
		HostHologram first = holograms().get(0);
		// Alex stands at y 64 and the hologram is placed 3 blocks higher, at 67.
		assertEquals(67, first.location.getY());
		assertTrue(first.lines.stream().anyMatch(l -> l.getText().equals("§eHerobrine §7Kills: §a3 §7Wins: §a2 §7Deaths: §a1 §7Coins: §a40 §7Souls: §a5")));

		alex.teleport(new Location(server.getWorld("world"), 20, 70, 20));
		alex.performCommand("bw hologram set");
		// Setting again deletes the old hologram and creates one at the new place, so the count
		// stays 1.
		assertTrue(first.deleted);
		assertEquals(1, holograms().size());

		restart();
		assertEquals(1, holograms().size());
		// After the restart the plugin rebuilds the hologram at the last set position: 70 + 3 =
		// 73.
		assertEquals(new Location(server.getWorld("world"), 20, 73, 20), holograms().get(0).location);

		server.connect("Alex", true).performCommand("bw hologram remove");
		assertEquals(0, holograms().size());
	}
}
