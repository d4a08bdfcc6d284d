package io.seltetor.github.Bedwars.NMS.api;

import io.seltetor.github.Bedwars.NMS.v19r2.SMerchant;

import net.minecraft.server.v1_9_R2.MerchantRecipe;

import org.bukkit.entity.Player;

/**
 * Told about each trade taken from an SMerchant's result slot.
 */
public interface MerchantTradeListener {

	/**
	 * The merchant is passed in, so one listener can serve several merchants.
	 */
	void onTrade(SMerchant merchant, MerchantRecipe recipe, Player player);
}
