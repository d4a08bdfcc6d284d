// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.Scoreboard): called members only.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Objective registerNewObjective(String name, String criteria);
	Objective getObjective(DisplaySlot slot);
	void clearSlot(DisplaySlot slot);
	Team registerNewTeam(String name);
	Team getTeam(String name);
	void resetScores(String entry);
}
