// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.InventoryMerchant): holds the current recipe.
package net.minecraft.server.v1_9_R2;

public class InventoryMerchant {
	private MerchantRecipe recipe;

	public MerchantRecipe getRecipe() {
		return recipe;
	}

	public void setRecipe(MerchantRecipe recipe) {
		this.recipe = recipe;
	}
}
