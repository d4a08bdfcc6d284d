// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.inventory.InventoryAction): the constants the code names.
package org.bukkit.event.inventory;

public enum InventoryAction {
	NOTHING, PICKUP_ALL, PICKUP_HALF, PICKUP_ONE, SWAP_WITH_CURSOR, DROP_ALL_CURSOR, DROP_ALL_SLOT, DROP_ONE_SLOT,
	MOVE_TO_OTHER_INVENTORY, HOTBAR_MOVE_AND_READD, HOTBAR_SWAP, CLONE_STACK, COLLECT_TO_CURSOR
}
