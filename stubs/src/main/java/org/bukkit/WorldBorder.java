// Stand-in for the Bukkit 1.9.4 API (org.bukkit.WorldBorder): called members only.
package org.bukkit;

public interface WorldBorder {
	void reset();
	void setCenter(Location center);
	void setSize(double size);
}
