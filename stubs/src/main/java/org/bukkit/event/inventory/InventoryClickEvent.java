// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.inventory.InventoryClickEvent): called members only.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final Player who;
	private final Inventory top, clicked;
	private final int slot;
	private final InventoryAction action;
	private boolean cancelled;

	public InventoryClickEvent(Player who, Inventory clicked, int slot, InventoryAction action) {
		this(who, clicked, clicked, slot, action);
	}

	/** A click in the window whose top inventory is top: in top, in the player's own inventory below it, or outside the window (slot -999). */
	public InventoryClickEvent(Player who, Inventory top, Inventory clicked, int slot, InventoryAction action) {
		this.who = who;
		this.top = top;
		this.clicked = clicked;
		this.slot = slot;
		this.action = action;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	/** The window's top inventory. */
	public Inventory getInventory() {
		return top;
	}

	/** Null for a click outside the window, as on a server. */
	public Inventory getClickedInventory() {
		return slot == -999 ? null : clicked;
	}

	public int getSlot() {
		return slot;
	}

	/** An empty slot reads as AIR and a click outside the window as null, as on a server. */
	public ItemStack getCurrentItem() {
		if (slot == -999)
			return null;
		ItemStack item = clicked.getItem(slot);
		return item != null ? item : new ItemStack(Material.AIR);
	}

	public InventoryAction getAction() {
		return action;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
