// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.Objective): called members only.
package org.bukkit.scoreboard;

public interface Objective {
	void setDisplayName(String displayName);
	void setDisplaySlot(DisplaySlot slot);
	Score getScore(String entry);
}
