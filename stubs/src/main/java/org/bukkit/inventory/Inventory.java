// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.Inventory): called members only.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
	int getSize();
	String getName();
	InventoryType getType();
	ItemStack getItem(int index);
	void setItem(int index, ItemStack item);
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	ItemStack[] getContents();
	void setContents(ItemStack[] items);
	void clear();
	void clear(int index);
}
