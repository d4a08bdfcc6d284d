// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.entity.EntityCombustEvent): called members only.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityCombustEvent extends Event implements Cancellable {
	private final Entity entity;
	private boolean cancelled;

	public EntityCombustEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
