// Stand-in for the Bukkit 1.9.4 API (org.bukkit.plugin.Plugin): called members only.
package org.bukkit.plugin;

public interface Plugin {
	void onEnable();

	void onDisable();
}
