package io.seltetor.github.Bedwars.util;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * messages.yml, arenas.yml and signs.yml from the plugin's data folder. Texts are returned as
 * written, with their '&' colour codes; the callers translate them.
 */
public class Messages {

	private static final Messages instance = new Messages();
	/**
	 * These stay null until load runs, and every getter depends on them.
	 */
	private static FileConfiguration messages, arenas, signs;

	public static void load(File folder) {
		// Calling load again replaces all three configurations at once.
		messages = YamlConfiguration.loadConfiguration(new File(folder, "messages.yml"));
		arenas = YamlConfiguration.loadConfiguration(new File(folder, "arenas.yml"));
		signs = YamlConfiguration.loadConfiguration(new File(folder, "signs.yml"));
	}

	public static Messages getInstance() {
		return instance;
	}

	/**
	 * Returns null for a key that messages.yml lacks.
	 */
	public String getString(String key) {
		return messages.getString(key);
	}

	public List<String> getStringList(String key) {
		return messages.getStringList(key);
	}

	public static FileConfiguration getArenasConfig() {
		return arenas;
	}

	public static FileConfiguration getSignsConfig() {
		return signs;
	}
}
