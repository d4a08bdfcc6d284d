// Stand-in for the Bukkit 1.9.4 API (org.bukkit.OfflinePlayer): called members only.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	boolean isOnline();
	String getName();
	UUID getUniqueId();
	Player getPlayer();
}
