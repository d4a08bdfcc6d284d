// Stand-in for the server internals of 1.9.4 (net.minecraft.server.v1_9_R2.ItemStack): a type only.
package net.minecraft.server.v1_9_R2;

public class ItemStack {
}
