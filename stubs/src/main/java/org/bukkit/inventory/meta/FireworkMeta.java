// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.meta.FireworkMeta): called members only.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
	void addEffects(FireworkEffect... effects);
	void setPower(int power);
}
