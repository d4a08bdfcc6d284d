// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.EquipmentSlot): the hands.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND
}
