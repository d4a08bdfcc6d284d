// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.meta.SkullMeta): called members only.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean setOwner(String owner);
}
