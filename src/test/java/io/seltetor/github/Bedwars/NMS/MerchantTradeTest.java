/*
 * Takes a trade result from the merchant result slot as the server would when a player clicks it,
 * and checks that the merchant's handlers hear the trade once and that the recipe counts one use.
 */
package io.seltetor.github.Bedwars.NMS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.NMS.v19r2.SMerchant;
import io.seltetor.github.Bedwars.NMS.v19r2.SSlotMerchantResult;
import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.InventoryMerchant;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.MerchantRecipe;

class MerchantTradeTest extends HostTest {

	@Test
	void takingATradeCountsItsUseAndTellsTheListenersOnce() {
		Player steve = server.connect("Steve", false);
		EntityPlayer human = new EntityPlayer(steve);
		SMerchant merchant = new SMerchant();
		List<Object> calls = new ArrayList<>();
		merchant.handlers.add((m, recipe, player) -> {
			calls.add(m);
			calls.add(recipe);
			calls.add(player);
		});
		InventoryMerchant inventory = new InventoryMerchant();
		MerchantRecipe recipe = new MerchantRecipe();
		inventory.setRecipe(recipe);
		// The slot holds the merchant and its inventory, and a() reads the recipe that is set in
		// that inventory at the time of the take.
		SSlotMerchantResult slot = new SSlotMerchantResult(human, merchant, inventory, 2, 120, 53);

		slot.a(human, new ItemStack());
		// Each handler gets the merchant, the recipe and the Bukkit player behind the human, in
		// that order, and the merchant's onTradePlayer field is null after the take.
		assertEquals(List.of(merchant, recipe, steve), calls);
		assertEquals(1, recipe.getUses());
		assertNull(merchant.onTradePlayer);

		// A take with no recipe completes no trade: the recipe of the earlier take is not reported again.
		inventory.setRecipe(null);
		slot.a(human, new ItemStack());
		assertEquals(3, calls.size());
		assertEquals(1, recipe.getUses());
	}
}
