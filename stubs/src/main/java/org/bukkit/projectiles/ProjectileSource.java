// Stand-in for the Bukkit 1.9.4 API (org.bukkit.projectiles.ProjectileSource).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
