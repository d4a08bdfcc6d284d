/*
 * Extends the merchant result slot so that, after super.a runs, any trade left in merchant.onTrade
 * has g() called on it with the acting player set and is then passed to every listener in
 * merchant.handlers.
 */
package io.seltetor.github.Bedwars.NMS.v19r2;

import io.seltetor.github.Bedwars.NMS.api.MerchantTradeListener;

import net.minecraft.server.v1_9_R2.EntityHuman;
import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.InventoryMerchant;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.SlotMerchantResult;

import org.bukkit.entity.Player;

public class SSlotMerchantResult extends SlotMerchantResult {

	private final SMerchant merchant;

	public SSlotMerchantResult(EntityPlayer player, SMerchant merchant, InventoryMerchant merchantInventory, int index,int x, int y) {
		super(player, merchant, merchantInventory, index, x, y);
		this.merchant = merchant;
	}
	
	
	@Override
	public void a(EntityHuman human, ItemStack stack) {
		// Cleared first so that a non-null onTrade after super.a can only have been stored during
		// this call; otherwise a value left from an earlier take would be reported again.
		merchant.onTrade = null;
		super.a(human, stack);
		if(merchant.onTrade != null) {
			// onTradePlayer is set only while g() runs and is reset right after it, so it is null
			// at all other times.
			merchant.onTradePlayer = (EntityPlayer) human;
			merchant.onTrade.g();
			merchant.onTradePlayer = null;
			for(MerchantTradeListener listener: merchant.handlers) {
				listener.onTrade(merchant, merchant.onTrade, (Player) human.getBukkitEntity());
			}
		}
	}

}
