// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.EntityPlayer): built around a Bukkit Player.
package net.minecraft.server.v1_9_R2;

import org.bukkit.entity.Player;

public class EntityPlayer extends EntityHuman {
	public EntityPlayer(Player player) {
		super(player);
	}
}
