// Stand-in for the Bukkit 1.9.4 API (org.bukkit.World): called members only.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();
	Block getBlockAt(int x, int y, int z);
	Item dropItemNaturally(Location location, ItemStack item);
	<T extends Entity> T spawn(Location location, Class<T> clazz);
	Entity spawnEntity(Location location, EntityType type);
	List<Entity> getEntities();
	Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
	WorldBorder getWorldBorder();
}
