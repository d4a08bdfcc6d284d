package io.seltetor.github.Bedwars.SQL;

import io.seltetor.github.Bedwars.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.Bukkit;

public class SQLConnection {

	protected static volatile Connection connection;
	private static String dbHost, dbPort, dbName, dbUser, dbPass;

	/**
	 * Settings are static, so a new instance replaces them for every user of this class.
	 */
	public SQLConnection(String dbName, String dbHost, String dbPort, String dbUser, String dbPass) {
		SQLConnection.dbName = dbName;
		SQLConnection.dbHost = dbHost;
		SQLConnection.dbPort = dbPort;
		SQLConnection.dbUser = dbUser;
		SQLConnection.dbPass = dbPass;

		new Thread(new Runnable() {

			public void run() {
				connection = getConnection();
				Bukkit.getLogger().info("Created connection to the MySQL server.");
			}

		}).start();
	}

	/**
	 * Returns the current SQL connection, opening one if none exists yet.
	 * @return Returns the current connection, or null when it could not be opened.
	 */
	public static synchronized Connection getConnection() {
		// Synchronized, so callers on other threads wait for the open in progress instead of
		// starting a second one.
		if (connection != null) { // Do not generate a new connection if one already exists.
			return connection;
		}
		
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Connects to the SQL server on the calling thread, so the connection is there on return.
		try {
			connection = DriverManager.getConnection(
					"jdbc:mysql://" + dbHost + ":" + dbPort + "/" + dbName, dbUser, dbPass);
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Tried opening connection to the database but failed.");
			e.printStackTrace();
			// A failed connection disables the whole plugin.
			Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
		}

		return connection;
	}
}
