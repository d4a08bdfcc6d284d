// Stand-in for CraftBukkit's block states: a copy of a block's type and data (a Bed or Sign for those blocks), signs and chests.
package host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.Bed;
import org.bukkit.material.MaterialData;

public class HostBlockState implements BlockState {
	final HostBlock block;
	Material type;
	MaterialData data;

	HostBlockState(HostBlock block) {
		this.block = block;
		type = block.getType();
		data = dataOf(type, block.getData());
	}

	static MaterialData dataOf(Material t, byte d) {
		return t == Material.BED_BLOCK ? new Bed(t, d)
				: t == Material.WALL_SIGN || t == Material.SIGN_POST ? new org.bukkit.material.Sign(t, d) : new MaterialData(t, d);
	}

	public MaterialData getData() { return data; }

	public void setType(Material t) {
		if (t != type)
			data = dataOf(type = t, (byte) 0);
	}

	/**
	 * Writes even if the block's type changed since this state was taken; Bukkit's update()
	 * without force returns false then.
	 */
	public boolean update() { return block.setTypeIdAndData(type.getId(), data.getData(), true); }

	public Location getLocation() { return block.getLocation(); }

	static class SignState extends HostBlockState implements Sign {
		final String[] lines;

		SignState(HostBlock block) {
			super(block);
			String[] kept = block.world.signs.get(block.key);
			lines = kept == null ? new String[] { "", "", "", "" } : kept.clone();
		}

		public String getLine(int index) { return lines[index]; }

		public void setLine(int index, String line) { lines[index] = line; }

		@Override
		public boolean update() {
			super.update();
			if (type == Material.WALL_SIGN || type == Material.SIGN_POST)
				block.world.signs.put(block.key, lines.clone());
			return true;
		}
	}

	static class ChestState extends HostBlockState implements Chest {
		ChestState(HostBlock block) {
			super(block);
		}

		/**
		 * Always this block's 27 slots; CraftBukkit's getInventory covers both halves of a double
		 * chest.
		 */
		public Inventory getInventory() { return getBlockInventory(); }

		public Inventory getBlockInventory() {
			return block.world.chests.computeIfAbsent(block.key, k -> new HostInventory(27, "Chest"));
		}
	}
}
