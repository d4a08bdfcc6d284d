/*
 * Keeps player stats in a MySQL table named probedwars through one static JDBC connection that
 * every method shares. refreshConnection runs before each query and reopens the connection when it
 * is missing or invalid. openConnection also creates the table if it does not exist. Rows are
 * keyed by player name when offline-mode is set and by UUID string otherwise. genRow inserts a
 * row, updateAll writes all stat columns, and getAll, getAllData and playerDataContainsPlayer read
 * them back.
 */
package io.seltetor.github.Bedwars.SQL;

import io.seltetor.github.Bedwars.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class MySQL {

	/**
	 * Set by the constructor but never read. Every other member is static and gets the plugin
	 * through Main instead.
	 */
	Main plugin;

	public MySQL(Main instance) {
		plugin = instance;
	}

	/**
	 * Both are read once, when the class is first loaded. mysqlEnabled is a string and is compared
	 * case-insensitively with "true".
	 */
	static String mysqlEnabled = Main.getPlugin().getConfig().getString("MySQL.enabled");
	static boolean offlineMode = Main.getInstance().getConfig().getBoolean("MySQL.offline-mode");

	/**
	 * Writes every stat column of the row whose key matches this player. If no row matches,
	 * nothing is changed and no error is raised, so genRow must have created the row first.
	 */
	public static void updateAll(Player p, int kills, int deaths, int wins, String cage, String kit, int money, int souls, int projectiles_launched, int projectiles_hit, int blocks_placed, int blocks_breaked, String unlockedKits, String unlockedCages, String trail, String unlockedTrails, String unlockedPerks, int beds_breaked) {
		String keyColumn = offlineMode ? "name" : "uuid";

		refreshConnection();
		PreparedStatement ps;
		try {
			// The 18 placeholders must match the setter indexes below; parameter 18 is the key
			// chosen by keyColumn.
			ps = connection.prepareStatement("UPDATE probedwars SET kills=? , deaths=? , wins=? , cage=? , kit=? , money=? , souls=?, projectiles_launched=?, projectiles_hit=?, blocks_placed=?, blocks_breaked=?, unlocked_kits=?, unlocked_cages=?, trail=?, unlocked_trails=?, unlocked_perks=?, beds_breaked=? WHERE " + keyColumn + "=?;");
			ps.setInt(1, kills);
			ps.setInt(2, deaths);
			ps.setInt(3, wins);
			ps.setString(4, cage);
			ps.setString(5, kit);
			ps.setInt(6, money);
			ps.setInt(7, souls);
			ps.setInt(8, projectiles_launched);
			ps.setInt(9, projectiles_hit);
			ps.setInt(10, blocks_placed);
			ps.setInt(11, blocks_breaked);
			ps.setString(12, unlockedKits);
			ps.setString(13, unlockedCages);
			ps.setString(14, trail);
			ps.setString(15, unlockedTrails);
			ps.setString(16, unlockedPerks);
			ps.setInt(17, beds_breaked);
			// The key value follows the same offline-mode rule as keyColumn: the player name when
			// offline-mode is on, the UUID string otherwise.
			ps.setString(18, offlineMode ? p.getName() : p.getUniqueId().toString());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			// A failed update is only printed. The caller does not learn that it failed.
			e.printStackTrace();
		}
	}

	/**
	 * Maps each name to ten values joined by colons, in the order kills, wins, deaths, money,
	 * souls, launched, hit, blocks broken, blocks placed, beds. For example, a row with 4 kills, 1
	 * win and 2 deaths starts with "4:1:2:". Rows with the same name overwrite each other, and the
	 * map is empty if the query fails.
	 */
	public static Map<String, String> getAllData() {
		Map<String, String> datas = new HashMap<>();
		refreshConnection();
		PreparedStatement ps;
		try {
			ps = connection.prepareStatement("SELECT * FROM probedwars;");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				datas.put(rs.getString("name"), rs.getInt("kills") + ":" + rs.getInt("wins") + ":" + rs.getInt("deaths") + ":" + rs.getInt("money") + ":" + rs.getInt("souls") + ":" + rs.getInt("projectiles_launched") + ":" + rs.getInt("projectiles_hit") + ":" + rs.getInt("blocks_breaked") + ":" + rs.getInt("blocks_placed") + ":" + rs.getInt("beds_breaked"));
			}
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Returns 17 column values as strings, in the order of updateAll's parameters without the
	 * player. The list is empty when no row matches or the query fails, and each further matching
	 * row adds another 17 values.
	 */
	public static List<String> getAll(Player player) {
		String keyColumn = offlineMode ? "name" : "uuid";

		List<String> datas = new ArrayList<>();
		refreshConnection();
		PreparedStatement ps;
		try {
			ps = connection.prepareStatement("SELECT * FROM probedwars WHERE " + keyColumn + "=?;");
			ps.setString(1, offlineMode ? player.getName() : player.getUniqueId().toString());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				datas.add(rs.getString("kills"));
				datas.add(rs.getString("deaths"));
				datas.add(rs.getString("wins"));
				datas.add(rs.getString("cage"));
				datas.add(rs.getString("kit"));
				datas.add(rs.getString("money"));
				datas.add(rs.getString("souls"));
				datas.add(rs.getString("projectiles_launched"));
				datas.add(rs.getString("projectiles_hit"));
				datas.add(rs.getString("blocks_placed"));
				datas.add(rs.getString("blocks_breaked"));
				datas.add(rs.getString("unlocked_kits"));
				datas.add(rs.getString("unlocked_cages"));
				datas.add(rs.getString("trail"));
				datas.add(rs.getString("unlocked_trails"));
				datas.add(rs.getString("unlocked_perks"));
				datas.add(rs.getString("beds_breaked"));
			}
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static Connection getConnection() {
		return connection;
	}

	/**
	 * Inserts only uuid and name. Every other column takes its table default, such as '0' or
	 * 'Default'. Unlike the other methods, a SQL error here is rethrown unchecked rather than
	 * printed.
	 */
	public static void genRow(Player p) {
		if (mysqlEnabled.equalsIgnoreCase("true")) {
			refreshConnection();
			PreparedStatement ps;
			try {
				ps = connection.prepareStatement("INSERT INTO probedwars(uuid,name) VALUES (?,?);");
				ps.setString(1, p.getUniqueId().toString());
				ps.setString(2, p.getName().toString());
				ps.executeUpdate();
				ps.close();
			} catch (SQLException e) {
				throw sneakyThrow(e);
			}
		}
	}

	/**
	 * True when at least one row matches the player's key. False when none does, and also when the
	 * query throws.
	 */
	public static synchronized boolean playerDataContainsPlayer(Player player) {
		try {
			String keyColumn = offlineMode ? "name" : "uuid";

			refreshConnection();
			PreparedStatement ps = connection
					.prepareStatement("SELECT * FROM " + "`probedwars`" + " WHERE " + keyColumn + "=?;");
			ps.setString(1, offlineMode ? player.getName() : player.getUniqueId().toString());

			ResultSet rs = ps.executeQuery();
			boolean contains = rs.next();

			ps.close();
			rs.close();
			return contains;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shared by every static method. Reassigned by openConnection and nulled by closeConnection.
	 */
	private static Connection connection;

	public static synchronized void openConnection() {
		PreparedStatement ps;
		try {
			connection = DriverManager.getConnection(
					"jdbc:mysql://" + Main.getPlugin().getConfig().get("MySQL.ip").toString() + ":"
							+ Main.getPlugin().getConfig().get("MySQL.port").toString() + "/"
							+ Main.getPlugin().getConfig().get("MySQL.database").toString(),
					Main.getPlugin().getConfig().get("MySQL.username").toString(), Main.getPlugin().getConfig().get("MySQL.password").toString());
			ps = connection.prepareStatement(
					"CREATE TABLE IF NOT EXISTS `probedwars` ( `id` int(11) NOT NULL AUTO_INCREMENT, `uuid` varchar(50) NOT NULL, `name` varchar(50) NOT NULL, `kills` varchar(50) NOT NULL DEFAULT '0', `deaths` varchar(50) NOT NULL DEFAULT '0', `wins` varchar(50) NOT NULL DEFAULT '0', `cage` varchar(50) NOT NULL DEFAULT 'Default', `trail` varchar(50) NOT NULL DEFAULT 'Default', `kit` varchar(50) NOT NULL DEFAULT 'Default', `money` varchar(50) NOT NULL DEFAULT '0', `souls` varchar(50) NOT NULL DEFAULT '0', `projectiles_launched` varchar(50) NOT NULL DEFAULT '0', `projectiles_hit` varchar(50) NOT NULL DEFAULT '0', `blocks_placed` varchar(50) NOT NULL DEFAULT '0', `blocks_breaked` varchar(50) NOT NULL DEFAULT '0', `beds_breaked` varchar(50) NOT NULL DEFAULT '0', `unlocked_kits` varchar(5000) NOT NULL DEFAULT 'Default',`unlocked_cages` varchar(5000) NOT NULL DEFAULT 'Default',`unlocked_trails` varchar(5000) NOT NULL DEFAULT 'Default', `unlocked_perks` varchar(5000) NOT NULL DEFAULT 'Default',  PRIMARY KEY (`id`));");
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting the field to null makes the next refreshConnection open a new connection.
	 */
	public void closeConnection() {
		try {
			connection.close();
			connection = null;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Opens a connection when none exists or the current one was closed or dropped, such as by the
	 * server's idle timeout.
	 */
	public static void refreshConnection() {
		try {
			// isValid waits up to 5 seconds for the server to reply before the connection counts
			// as dead.
			if (connection == null || !connection.isValid(5)) {
				openConnection();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so it never fails, and the original exception is thrown
		// unchanged. The declared return value is never produced; it only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}

}
