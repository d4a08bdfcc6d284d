package io.seltetor.github.Bedwars.NMS.v19r2;

import io.seltetor.github.Bedwars.NMS.api.MerchantTradeListener;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.IMerchant;
import net.minecraft.server.v1_9_R2.MerchantRecipe;

/**
 * Merchant behind an SSlotMerchantResult: it records the recipe of the trade being taken, and
 * holds the listeners the slot tells about it.
 */
public class SMerchant implements IMerchant {

	/**
	 * Only the latest recipe given to a() is held. Nothing here clears it or sets onTradePlayer.
	 */
	public MerchantRecipe onTrade;
	public EntityPlayer onTradePlayer;
	public List<MerchantTradeListener> handlers = new ArrayList<>();

	@Override
	public void a(MerchantRecipe recipe) {
		onTrade = recipe;
	}
}
