// Stand-in for the Bukkit 1.9.4 API (org.bukkit.material.Bed): facing in the low two bits, head in bit 8.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Bed extends MaterialData {
	private static final BlockFace[] FACES = { BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST };

	public Bed(Material type, byte data) {
		super(type, data);
	}

	public boolean isHeadOfBed() { return (getData() & 8) != 0; }

	public void setHeadOfBed(boolean head) { setData((byte) (head ? getData() | 8 : getData() & ~8)); }

	public BlockFace getFacing() { return FACES[getData() & 3]; }

	public void setFacingDirection(BlockFace face) {
		setData((byte) (getData() & 8 | java.util.Arrays.asList(FACES).indexOf(face)));
	}
}
