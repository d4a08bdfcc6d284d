package io.seltetor.github.Bedwars.arena;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerDataManager {

	private final Map<UUID, PlayerData> data = new HashMap<>();

	/**
	 * Made the first time a player is asked for, then kept for the rest of the run.
	 */
	public PlayerData getPlayerData(Player player) {
		return data.computeIfAbsent(player.getUniqueId(), id -> new PlayerData(player.getName()));
	}
}
