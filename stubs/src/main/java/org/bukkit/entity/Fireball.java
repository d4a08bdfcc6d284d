// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Fireball): called members only.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Fireball extends Entity {
	ProjectileSource getShooter();
	void setShooter(ProjectileSource source);
	void setIsIncendiary(boolean incendiary);
}
