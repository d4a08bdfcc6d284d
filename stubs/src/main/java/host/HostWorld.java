// Stand-in for CraftBukkit's world: blocks as type + data byte, sign lines and chest inventories per position, entities, a border.
package host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HostWorld implements World {
	private final String name;
	final Map<String, Integer> blocks = new HashMap<>();
	final Map<String, String[]> signs = new HashMap<>();
	final Map<String, Inventory> chests = new HashMap<>();
	public final List<HostEntity> entities = new ArrayList<>();
	public final Border border = new Border();

	public HostWorld(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) { return new HostBlock(this, x, y, z); }

	public Item dropItemNaturally(Location location, ItemStack item) {
		// The item lands exactly at the location here, whereas CraftBukkit adds a small random
		// offset.
		HostEntity.Drop drop = (HostEntity.Drop) spawnEntity(location, EntityType.DROPPED_ITEM);
		drop.stack = new ItemStack(item);
		return drop;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		for (EntityType t : EntityType.values())
			if (t.getEntityClass() == clazz && t != EntityType.PLAYER)
				return (T) spawnEntity(location, t);
		throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
	}

	public Entity spawnEntity(Location location, EntityType type) {
		// Any other type becomes a dropped item here, whereas a server spawns the entity of that
		// type.
		HostEntity e = type == EntityType.ARMOR_STAND ? new HostEntity.Stand() : type == EntityType.VILLAGER ? new HostEntity.Trader()
				: type == EntityType.FIREBALL ? new HostEntity.Ball() : type == EntityType.FIREWORK ? new HostEntity.Rocket()
				: type == EntityType.PRIMED_TNT ? new HostEntity.Tnt() : new HostEntity.Drop();
		e.location = location.clone();
		entities.add(e);
		return e;
	}

	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<Entity>(entities);
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getWorld() == this)
				all.add(p);
		return all;
	}

	public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity e : getEntities()) {
			Location o = e.getLocation();
			if (Math.abs(o.getX() - l.getX()) <= x && Math.abs(o.getY() - l.getY()) <= y && Math.abs(o.getZ() - l.getZ()) <= z)
				near.add(e);
		}
		return near;
	}

	public WorldBorder getWorldBorder() { return border; }

	public class Border implements WorldBorder {
		public Location center = new Location(HostWorld.this, 0, 0, 0);
		public double size = 6.0E7;

		public void reset() {
			center = new Location(HostWorld.this, 0, 0, 0);
			size = 6.0E7;
		}

		public void setCenter(Location center) { this.center = center.clone(); }

		public void setSize(double size) { this.size = size; }
	}
}
