// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.SlotMerchantResult): the trade result slot.
package net.minecraft.server.v1_9_R2;

public class SlotMerchantResult {
	private final IMerchant merchant;
	private final InventoryMerchant inventory;

	public SlotMerchantResult(EntityHuman human, IMerchant merchant, InventoryMerchant inventory, int index, int x, int y) {
		this.merchant = merchant;
		this.inventory = inventory;
	}

	/** Taking the result hands the inventory's current recipe to the merchant. */
	public void a(EntityHuman human, ItemStack stack) {
		MerchantRecipe recipe = inventory.getRecipe();
		if (recipe != null) {
			merchant.a(recipe);
		}
	}
}
