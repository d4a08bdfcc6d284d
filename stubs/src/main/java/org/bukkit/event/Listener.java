// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.Listener).
package org.bukkit.event;

public interface Listener {
}
