package io.seltetor.github.Bedwars.util;

import org.bukkit.Sound;

/**
 * Sound names differ between server versions; each constant is looked up by name on the running
 * server, so only the set that matches its version may be asked for.
 */
public class Sounds {

	public enum LegacySound {
		NOTE_BASS
	}

	public enum ModernSound {
		BLOCK_NOTE_BASS
	}

	public static Sound getLegacySound(LegacySound sound) {
		// valueOf throws IllegalArgumentException when the running server has no sound of that
		// name.
		return Sound.valueOf(sound.name());
	}

	public static Sound getModernSound(ModernSound sound) {
		return Sound.valueOf(sound.name());
	}
}
