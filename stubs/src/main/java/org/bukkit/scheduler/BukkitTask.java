// Stand-in for the Bukkit 1.9.4 API (org.bukkit.scheduler.BukkitTask): called members only.
package org.bukkit.scheduler;

public interface BukkitTask {
	void cancel();
}
