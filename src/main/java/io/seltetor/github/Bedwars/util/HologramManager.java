package io.seltetor.github.Bedwars.util;

import io.seltetor.github.Bedwars.Main;

import org.bukkit.Location;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

/**
 * Keeps the one stats hologram that /bw hologram places.
 */
public class HologramManager {

	private Hologram hologram;

	/**
	 * Moves the stats hologram to the location, or removes it when the location is null.
	 */
	public void setLocation(Location loc) {
		if (hologram != null) {
			hologram.delete();
			hologram = null;
		}
		if (loc != null) {
			hologram = HologramsAPI.createHologram(Main.getPlugin(), loc);
		}
	}
}
