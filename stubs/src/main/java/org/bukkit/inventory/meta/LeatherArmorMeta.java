// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.meta.LeatherArmorMeta): called members only.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
	void setColor(Color color);
}
