// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.player.PlayerInteractEvent): called members only.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends Event implements Cancellable {
	private final Player player;
	private final Action action;
	private final Block clicked;
	private final EquipmentSlot hand;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, Block clicked, EquipmentSlot hand) {
		this.player = player;
		this.action = action;
		this.clicked = clicked;
		this.hand = hand;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return clicked;
	}

	public EquipmentSlot getHand() {
		return hand;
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
