// Stand-in for CraftBukkit's entities: one base class and a nested class for each kind the code spawns.
package host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public abstract class HostEntity implements Entity {
	private final EntityType type;
	Location location;
	UUID id = UUID.randomUUID();
	public boolean dead, customNameVisible;
	public String customName;
	public Vector velocity;

	HostEntity(EntityType type) {
		this.type = type;
	}

	public Location getLocation() { return location.clone(); }

	public World getWorld() { return location.getWorld(); }

	/**
	 * Always succeeds; CraftBukkit's teleport returns false for a dead entity or one carrying a
	 * passenger.
	 */
	public boolean teleport(Location to) {
		if (((HostWorld) getWorld()).entities.remove(this))
			((HostWorld) to.getWorld()).entities.add(this);
		location = to.clone();
		return true;
	}

	public EntityType getType() { return type; }

	public void remove() {
		dead = true;
		((HostWorld) getWorld()).entities.remove(this);
	}

	public boolean isDead() { return dead; }

	public UUID getUniqueId() { return id; }

	/**
	 * Only stores the vector and nothing moves the entity, unlike CraftBukkit, where velocity
	 * changes its motion.
	 */
	public void setVelocity(Vector velocity) { this.velocity = velocity; }

	public String getCustomName() { return customName; }

	public void setCustomName(String name) { customName = name; }

	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

	public static class Living extends HostEntity implements LivingEntity {
		public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
		public double health = 20;
		public boolean ai = true, canPickupItems;

		Living(EntityType type) {
			super(type);
		}

		public double getHealth() { return health; }

		/**
		 * Accepts any value without a check; CraftBukkit throws IllegalArgumentException for
		 * health below zero or above the maximum.
		 */
		public void setHealth(double health) { this.health = health; }

		public boolean addPotionEffect(PotionEffect effect) {
			return effects.putIfAbsent(effect.getType(), effect) == null;
		}

		public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

		public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

		public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }

		public void setAI(boolean ai) { this.ai = ai; }
	}

	public static class Stand extends Living implements ArmorStand {
		public boolean visible = true, basePlate = true, gravity = true;
		public EulerAngle headPose;
		public ItemStack helmet;

		Stand() {
			super(EntityType.ARMOR_STAND);
		}

		public void setVisible(boolean visible) { this.visible = visible; }

		public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }

		public void setGravity(boolean gravity) { this.gravity = gravity; }

		public void setHeadPose(EulerAngle pose) { headPose = pose; }

		public void setHelmet(ItemStack item) { helmet = item == null ? null : new ItemStack(item); }
	}

	public static class Trader extends Living implements Villager {
		Trader() {
			super(EntityType.VILLAGER);
		}
	}

	public static class Drop extends HostEntity implements Item {
		public ItemStack stack;

		Drop() {
			super(EntityType.DROPPED_ITEM);
		}

		public ItemStack getItemStack() { return stack; }
	}

	public static class Ball extends HostEntity implements Fireball {
		public ProjectileSource shooter;
		public boolean incendiary = true;

		Ball() {
			super(EntityType.FIREBALL);
		}

		public ProjectileSource getShooter() { return shooter; }

		public void setShooter(ProjectileSource source) { shooter = source; }

		public void setIsIncendiary(boolean incendiary) { this.incendiary = incendiary; }
	}

	public static class Rocket extends HostEntity implements Firework {
		HostItemMeta meta = new HostItemMeta();

		Rocket() {
			super(EntityType.FIREWORK);
		}

		public FireworkMeta getFireworkMeta() { return meta.copy(); }

		public void setFireworkMeta(FireworkMeta meta) { this.meta = ((HostItemMeta) meta).copy(); }
	}

	public static class Tnt extends HostEntity implements TNTPrimed {
		public int fuseTicks = 80;

		Tnt() {
			super(EntityType.PRIMED_TNT);
		}

		public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }
	}
}
