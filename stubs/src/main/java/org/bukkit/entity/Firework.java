// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Firework): called members only.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
	FireworkMeta getFireworkMeta();
	void setFireworkMeta(FireworkMeta meta);
}
