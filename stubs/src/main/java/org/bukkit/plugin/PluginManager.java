// Stand-in for the Bukkit 1.9.4 API (org.bukkit.plugin.PluginManager): called members only.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);

	void disablePlugin(Plugin plugin);
}
