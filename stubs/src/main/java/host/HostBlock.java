// Stand-in for CraftBukkit's block: a live view of one position of a HostWorld.
package host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

public class HostBlock implements Block {
	final HostWorld world;
	final int x, y, z;
	final String key;

	HostBlock(HostWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		key = x + "," + y + "," + z;
	}

	private int packed() { return world.blocks.getOrDefault(key, 0); }

	public Material getType() { return Material.getMaterial(getTypeId()); }

	public int getTypeId() { return packed() >> 8; }

	public byte getData() { return (byte) packed(); }

	public void setType(Material type) { setTypeIdAndData(type.getId(), (byte) 0, true); }

	public void setData(byte data) { setTypeIdAndData(getTypeId(), data, true); }

	/**
	 * applyPhysics is ignored here; CraftBukkit runs block physics when it is true.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		if (type != getTypeId()) {
			world.signs.remove(key);
			world.chests.remove(key);
		}
		if (type == 0 && data == 0)
			world.blocks.remove(key);
		else
			world.blocks.put(key, type << 8 | data & 0xFF);
		return true;
	}

	public BlockState getState() {
		Material t = getType();
		// Only signs and chests get their own state here; CraftBukkit also gives furnaces and
		// other tile blocks theirs.
		return t == Material.WALL_SIGN || t == Material.SIGN_POST ? new HostBlockState.SignState(this)
				: t == Material.CHEST ? new HostBlockState.ChestState(this) : new HostBlockState(this);
	}

	public Block getRelative(BlockFace f) { return new HostBlock(world, x + f.getModX(), y + f.getModY(), z + f.getModZ()); }

	public Location getLocation() { return new Location(world, x, y, z); }

	public World getWorld() { return world; }
}
