// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.Event): the host hands events out by handler parameter type.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Returns null here; in Bukkit each event class supplies its own handler list.
	 */
	public HandlerList getHandlers() {
		return null;
	}
}
