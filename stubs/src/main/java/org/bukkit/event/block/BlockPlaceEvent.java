// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.block.BlockPlaceEvent): called members only.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not cancellable here, unlike Bukkit's, which implements Cancellable.
 */
public class BlockPlaceEvent extends Event {
	private final Player player;
	private final Block block;

	public BlockPlaceEvent(Player player, Block block) {
		this.player = player;
		this.block = block;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}
}
