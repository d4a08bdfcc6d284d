// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.InventoryHolder): called members only.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
