// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.InventoryView): called members only.
package org.bukkit.inventory;

public abstract class InventoryView {
}
