// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds the code names (the legacy and the 1.9 note bass).
package org.bukkit;

public enum Sound {
	NOTE_BASS, BLOCK_NOTE_BASS
}
