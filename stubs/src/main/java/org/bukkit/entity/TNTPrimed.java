// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.TNTPrimed): called members only.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
	void setFuseTicks(int fuseTicks);
}
