// Stand-in for the Bukkit 1.9.4 API (org.bukkit.block.BlockState): called members only.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public interface BlockState {
	MaterialData getData();
	void setType(Material type);
	boolean update();
	Location getLocation();
}
