// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.EntityHuman): a human around its Bukkit view.
package net.minecraft.server.v1_9_R2;

import org.bukkit.entity.HumanEntity;

public abstract class EntityHuman {
	private final HumanEntity bukkitEntity;

	protected EntityHuman(HumanEntity bukkitEntity) {
		this.bukkitEntity = bukkitEntity;
	}

	public HumanEntity getBukkitEntity() {
		return bukkitEntity;
	}
}
