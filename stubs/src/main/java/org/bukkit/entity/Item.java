// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.Item): called members only.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
	ItemStack getItemStack();
}
