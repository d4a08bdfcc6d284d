// Stand-in for the Bukkit 1.9.4 API (org.bukkit.block.Chest): called members only.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
	Inventory getBlockInventory();
}
