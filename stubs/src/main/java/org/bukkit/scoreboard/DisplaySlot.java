// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.DisplaySlot).
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
