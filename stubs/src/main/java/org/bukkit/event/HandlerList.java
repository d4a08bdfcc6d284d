// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.HandlerList): a type only; the host keeps the handlers.
package org.bukkit.event;

public class HandlerList {
}
