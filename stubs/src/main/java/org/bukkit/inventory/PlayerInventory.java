// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.PlayerInventory): called members only.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	ItemStack[] getArmorContents();
	void setArmorContents(ItemStack[] items);
	void setHelmet(ItemStack helmet);
	void setChestplate(ItemStack chestplate);
	void setLeggings(ItemStack leggings);
	void setBoots(ItemStack boots);
	int getHeldItemSlot();
	void setHeldItemSlot(int slot);
}
