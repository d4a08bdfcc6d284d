// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scoreboard.Team): called members only.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);
	void setSuffix(String suffix);
	void addEntry(String entry);
	void addPlayer(OfflinePlayer player);
}
