// Stand-in for the Bukkit 1.9.4 API (org.bukkit.block.Block): called members only.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();
	void setType(Material type);
	byte getData();
	void setData(byte data);
	int getTypeId();
	boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);
	BlockState getState();
	Block getRelative(BlockFace face);
	Location getLocation();
	World getWorld();
}
