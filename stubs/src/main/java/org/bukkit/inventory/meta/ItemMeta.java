// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.meta.ItemMeta): called members only.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta {
	boolean hasDisplayName();
	String getDisplayName();
	void setDisplayName(String name);
	void setLore(List<String> lore);
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
	Spigot spigot();

	class Spigot {
		/**
		 * Ignored here; a server's meta marks the item unbreakable.
		 */
		public void setUnbreakable(boolean unbreakable) {
		}
	}
}
