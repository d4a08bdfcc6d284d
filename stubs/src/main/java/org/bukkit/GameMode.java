// Stand-in for the Bukkit 1.9.4 API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
