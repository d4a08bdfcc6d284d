// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.ScoreboardManager): called members only.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
	Scoreboard getMainScoreboard();
	Scoreboard getNewScoreboard();
}
