package io.seltetor.github.Bedwars.arena;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerDataManager {

	/**
	 * Data is keyed by UUID. Entries are never removed, so each player's data stays for the whole
	 * run.
	 */
	private final Map<UUID, PlayerData> data = new HashMap<>();

	/**
	 * Made the first time a player is asked for, and loaded from storage (PlayerData.load), then kept for the rest of
	 * the run. It is in the map before it loads, as MongoDBConnection asks for it while building a new document.
	 */
	public PlayerData getPlayerData(Player player) {
		PlayerData pd = data.get(player.getUniqueId());
		if (pd == null) {
			data.put(player.getUniqueId(), pd = new PlayerData(player));
			pd.load();
		}
		return pd;
	}

	/**
	 * Saves every loaded player's stats; called when the plugin disables.
	 */
	public void saveAll() {
		// Only players asked for during this run are in the map, so only they are saved.
		for (PlayerData pd : data.values()) {
			pd.save();
		}
	}
}
