// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.MerchantRecipe): counts its uses.
package net.minecraft.server.v1_9_R2;

public class MerchantRecipe {
	private int uses;

	public int getUses() {
		return uses;
	}

	/** Counts one use of the trade. */
	public void g() {
		uses++;
	}
}
