// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.EntityType): the types the code names or spawns.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), ARMOR_STAND(ArmorStand.class), FIREBALL(Fireball.class), FIREWORK(Firework.class),
	PRIMED_TNT(TNTPrimed.class), VILLAGER(Villager.class), PLAYER(Player.class);

	private final Class<? extends Entity> clazz;

	EntityType(Class<? extends Entity> clazz) {
		this.clazz = clazz;
	}

	public Class<? extends Entity> getEntityClass() {
		return clazz;
	}
}
