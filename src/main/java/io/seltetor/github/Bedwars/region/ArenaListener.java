package io.seltetor.github.Bedwars.region;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * An arena's cuboid region, read from its arenas.yml string "world, x1, y1, z1, x2, y2, z2" (two
 * opposite corners, in any order). toString writes the same form with the lower corner first.
 */
public class ArenaListener {

	public String worldName;
	private int minX, minY, minZ, maxX, maxY, maxZ;

	/**
	 * Needs at least seven comma-separated parts: a world name, then six integers. A missing part
	 * throws ArrayIndexOutOfBoundsException and a non-integer throws NumberFormatException.
	 * Corners are sorted per axis, so min is never above max.
	 */
	public ArenaListener(String region) {
		String[] p = region.split(",");
		worldName = p[0].trim();
		int x1 = Integer.parseInt(p[1].trim()), y1 = Integer.parseInt(p[2].trim()), z1 = Integer.parseInt(p[3].trim());
		int x2 = Integer.parseInt(p[4].trim()), y2 = Integer.parseInt(p[5].trim()), z2 = Integer.parseInt(p[6].trim());
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public long getSize() {
		// Both corners are inclusive, hence +1. The long cast is applied before the
		// multiplication. Example: -4..4, 63..66, -2..2 gives 9 * 4 * 5 = 180 blocks.
		return (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
	}

	public boolean contains(Location loc) {
		return loc.getWorld().getName().equals(worldName)
				&& loc.getBlockX() >= minX && loc.getBlockX() <= maxX
				&& loc.getBlockY() >= minY && loc.getBlockY() <= maxY
				&& loc.getBlockZ() >= minZ && loc.getBlockZ() <= maxZ;
	}

	public Location getCenter() {
		// The +1 centres on the span of whole blocks. For x from -4 to 4 this gives 0.5, the
		// middle of block 0.
		return new Location(Bukkit.getWorld(worldName), (minX + maxX + 1) / 2.0, (minY + maxY + 1) / 2.0, (minZ + maxZ + 1) / 2.0);
	}

	/**
	 * Walks every block of the region, x fastest, then z, then y. Blocks are fetched as the walk
	 * reaches them, so a large region is never held in memory.
	 */
	public Iterator<Block> iterator() {
		final World world = Bukkit.getWorld(worldName);
		final int sizeX = maxX - minX + 1, sizeZ = maxZ - minZ + 1;
		return new Iterator<Block>() {
			long i = 0;

			@Override
			public boolean hasNext() {
				return i < getSize();
			}

			@Override
			public Block next() {
				long n = i++;
				// Index n splits as x = n % sizeX, z = n / sizeX % sizeZ, y = n / (sizeX * sizeZ).
				// With sizeX 9 and sizeZ 5, n = 50 gives x +5, z +0, y +1.
				return world.getBlockAt(minX + (int) (n % sizeX), minY + (int) (n / sizeX / sizeZ), minZ + (int) (n / sizeX % sizeZ));
			}
		};
	}

	@Override
	public String toString() {
		return worldName + ", " + minX + ", " + minY + ", " + minZ + ", " + maxX + ", " + maxY + ", " + maxZ;
	}
}
