// Stand-in for the Bukkit 1.9.4 API (org.bukkit.event.block.Action): the constants the code names.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR, PHYSICAL
}
