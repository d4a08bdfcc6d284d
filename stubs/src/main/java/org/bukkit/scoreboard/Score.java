// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.Score): called members only.
package org.bukkit.scoreboard;

public interface Score {
	int getScore();
	void setScore(int score);
}
