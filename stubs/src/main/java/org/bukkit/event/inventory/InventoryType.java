// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.inventory.InventoryType): the types the code and host use.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER, MERCHANT
}
