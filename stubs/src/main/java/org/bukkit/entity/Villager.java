// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Villager): called members only.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
}
