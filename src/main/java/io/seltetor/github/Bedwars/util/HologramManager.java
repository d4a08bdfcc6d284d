package io.seltetor.github.Bedwars.util;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.SQL.MySQL;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

/**
 * Keeps the one stats hologram that /bw hologram places; it stands again at start where config Holographic-Stats says.
 */
public class HologramManager {

	private Hologram hologram;

	public HologramManager() {
		// Without a Holographic-Stats entry, no hologram stands until setLocation is called.
		String loc = Main.getInstance().getConfig().getString("Holographic-Stats");
		if (loc != null) {
			setLocation(Main.getInstance().parseLocation(loc));
		}
	}

	/**
	 * Moves the stats hologram to the location, or removes it when the location is null. With MySQL enabled it
	 * has a line for each stored player.
	 */
	public void setLocation(Location loc) {
		// The old hologram is deleted first, so a move never leaves two standing.
		if (hologram != null) {
			hologram.delete();
			hologram = null;
		}
		if (loc != null) {
			hologram = HologramsAPI.createHologram(Main.getPlugin(), loc);
			// Lines are added only when the value reads "true", in any letter case.
			if (Main.getInstance().getConfig().getString("MySQL.enabled").equalsIgnoreCase("true")) {
				for (Map.Entry<String, String> e : MySQL.getAllData().entrySet()) {
					// Each value is kills:wins:deaths:coins:souls. Fewer than five parts throws
					// ArrayIndexOutOfBoundsException.
					String[] s = e.getValue().split(":");
					hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', "&e" + e.getKey() + " &7Kills: &a" + s[0] + " &7Wins: &a" + s[1] + " &7Deaths: &a" + s[2] + " &7Coins: &a" + s[3] + " &7Souls: &a" + s[4]));
				}
			}
		}
	}
}
