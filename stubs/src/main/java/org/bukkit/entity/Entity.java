// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Entity): called members only.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	Location getLocation();
	World getWorld();
	boolean teleport(Location location);
	EntityType getType();
	void remove();
	boolean isDead();
	UUID getUniqueId();
	void setVelocity(Vector velocity);
	String getCustomName();
	void setCustomName(String name);
	void setCustomNameVisible(boolean visible);
}
