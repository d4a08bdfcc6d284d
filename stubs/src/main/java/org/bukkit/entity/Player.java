// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Player): called members only.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender, ProjectileSource {
	void setDisplayName(String name);
	void setPlayerListName(String name);
	Scoreboard getScoreboard();
	void setScoreboard(Scoreboard scoreboard);
	int getLevel();
	void setLevel(int level);
	float getExp();
	void setExp(float exp);
	void setFoodLevel(int value);
	void setAllowFlight(boolean flight);
	void setFlying(boolean value);
	void setWalkSpeed(float value);
	void setCompassTarget(Location location);
	void hidePlayer(Player player);
	void showPlayer(Player player);
	boolean performCommand(String command);
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendTitle(String title, String subtitle);
	Spigot spigot();

	class Spigot {
		/**
		 * Does nothing here; on a Spigot server it respawns the player.
		 */
		public void respawn() {
		}
	}

	void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message);
}
