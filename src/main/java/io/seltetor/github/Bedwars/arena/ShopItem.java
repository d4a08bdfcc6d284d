package io.seltetor.github.Bedwars.arena;

import org.bukkit.inventory.ItemStack;

/**
 * One entry of the item shop: its icon at a menu slot, the item given, and its price (the
 * currency item and amount). armorType is "HALF_<MATERIAL>" or "FULL_<MATERIAL>" for armour.
 */
public class ShopItem {

	/**
	 * The name has already been colour-translated. For a category icon, the name is the raw
	 * category name.
	 */
	private final String name;
	private final int slot;
	private final ItemStack displayItem, item, price;
	private final String armorType;

	public ShopItem(String name, int slot, ItemStack displayItem, ItemStack item, ItemStack price, String armorType) {
		this.name = name;
		this.slot = slot;
		this.displayItem = displayItem;
		this.item = item;
		this.price = price;
		this.armorType = armorType;
	}

	public String getName() {
		return name;
	}

	/**
	 * Category icons built by ShopManager all have slot 0, and a null item and price.
	 */
	public int getSlot() {
		return slot;
	}

	public ItemStack getDisplayItem() {
		return displayItem;
	}

	public ItemStack getItem() {
		return item;
	}

	public ItemStack getPrice() {
		return price;
	}

	/**
	 * Category icons and plain items pass a null armorType.
	 */
	public boolean isArmor() {
		return armorType != null;
	}

	public String getArmorType() {
		return armorType;
	}
}
