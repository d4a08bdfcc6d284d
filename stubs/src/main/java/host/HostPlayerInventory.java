// Stand-in for CraftBukkit's player inventory: 36 slots, armour in 36-39 (boots to helmet), off hand in 40, a held slot.
package host;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HostPlayerInventory extends HostInventory implements PlayerInventory {
	int held;

	public HostPlayerInventory() {
		super(InventoryType.PLAYER, 41, "Inventory");
		storage = 36;
	}

	public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

	public void setArmorContents(ItemStack[] armor) {
		for (int i = 0; i < 4; i++)
			setItem(36 + i, armor == null || i >= armor.length ? null : armor[i]);
	}

	public void setBoots(ItemStack boots) { setItem(36, boots); }

	public void setLeggings(ItemStack leggings) { setItem(37, leggings); }

	public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }

	public void setHelmet(ItemStack helmet) { setItem(39, helmet); }

	public int getHeldItemSlot() { return held; }

	/**
	 * Any slot is stored here, whereas CraftBukkit rejects a slot outside 0 to 8 with
	 * IllegalArgumentException.
	 */
	public void setHeldItemSlot(int slot) { held = slot; }
}
