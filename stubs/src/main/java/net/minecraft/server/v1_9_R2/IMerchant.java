// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.IMerchant): the trade callback only.
package net.minecraft.server.v1_9_R2;

public interface IMerchant {
	void a(MerchantRecipe recipe);
}
