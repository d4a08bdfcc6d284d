package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Every arena by name, in the order arenas.yml lists them.
 */
public class ArenaManager {

	/**
	 * The LinkedHashMap keeps the config order, so getArenas and getArenaNames list arenas in
	 * arenas.yml order.
	 */
	private final Map<String, Arena> arenas = new LinkedHashMap<>();

	/**
	 * Builds every arena under "arenas" in arenas.yml, dropping the ones built before. The Arena
	 * constructor registers each arena here, so this runs only once Main hands out this manager.
	 * A dropped arena's timer is cancelled, so no game runs on under a name now given to a new arena.
	 */
	public void loadArenas() {
		for (Arena old : arenas.values()) {
			old.getTimer().cancel();
		}
		arenas.clear();
		ConfigurationSection all = Messages.getArenasConfig().getConfigurationSection("arenas");
		// Each direct child of "arenas" is one arena, keyed by its name.
		for (String name : all.getKeys(false)) {
			ConfigurationSection s = all.getConfigurationSection(name);
			ConfigurationSection teams = s.getConfigurationSection("teams");
			Location spectator = location(s.getString("spectator"));
			// The team count is the number of keys under "teams". The arena is not stored here;
			// its constructor registers it.
			Arena arena = new Arena(name, location(s.getString("lobby")), spectator, teams.getKeys(false).size(),
					s.getInt("min-teams"), spectator, s.getInt("team-size"), s.getString("world-border"), s.getString("region"),
					locations(s.getStringList("diamonds")), locations(s.getStringList("emeralds")));
			for (String color : teams.getKeys(false)) {
				ConfigurationSection t = teams.getConfigurationSection(color);
				// Every team gets the arena's team-size as its maximum.
				Team2 team = new Team2(color, s.getInt("team-size"), location(t.getString("spawn")), location(t.getString("bed")),
						t.getString("bed-facing"), location(t.getString("shop")), location(t.getString("upgrades")),
						location(t.getString("generator")));
				arena.getAllTeams().add(team);
				// Spawns are added in the same order as the teams, so index i of each list is the
				// same team.
				arena.getSpawns().add(team.getSpawnLocation());
			}
			arena.getGlassBlocks().addAll(locations(s.getStringList("glass")));
		}
	}

	private static Location location(String s) {
		return Main.getInstance().parseLocation(s);
	}

	private static List<Location> locations(List<String> list) {
		List<Location> locations = new ArrayList<>();
		for (String s : list) {
			locations.add(location(s));
		}
		return locations;
	}

	public void addArena(Arena arena) {
		// An arena with a name already in use replaces the earlier one.
		arenas.put(arena.getArenaName(), arena);
	}

	public Arena getArena(String name) {
		return arenas.get(name);
	}

	public Collection<Arena> getArenas() {
		// This is a live view of the map, so a later loadArenas empties it.
		return arenas.values();
	}

	public List<String> getArenaNames() {
		// This is a copy, so callers can change it without touching the map.
		return new ArrayList<>(arenas.keySet());
	}

	/**
	 * The arena the player plays or spectates in, or null.
	 */
	public Arena getPlayerArena(String playerName) {
		// Names are matched in config order, so the first arena listing the player wins.
		for (Arena arena : arenas.values()) {
			if (arena.getPlayers().contains(playerName) || arena.getSpectators().contains(playerName)) {
				return arena;
			}
		}
		return null;
	}
}
