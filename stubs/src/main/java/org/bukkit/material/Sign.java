// Stand-in for the Bukkit 1.9.4 API (org.bukkit.material.Sign): the attached face from the data byte.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
	public Sign(Material type, byte data) {
		super(type, data);
	}

	public BlockFace getAttachedFace() {
		if (getItemType() != Material.WALL_SIGN)
			return BlockFace.DOWN;
		return getData() == 2 ? BlockFace.SOUTH : getData() == 3 ? BlockFace.NORTH : getData() == 4 ? BlockFace.EAST : BlockFace.WEST;
	}
}
