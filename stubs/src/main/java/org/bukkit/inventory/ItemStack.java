// Stand-in for the Bukkit 1.9.4 API (org.bukkit.inventory.ItemStack): called members only, equal by value; the meta is copied in and out.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

import host.HostItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private final short durability;
	private HostItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		setItemMeta(stack.meta);
	}

	public Material getType() { return type; }

	public int getAmount() { return amount; }

	public void setAmount(int amount) { this.amount = amount; }

	/**
	 * Always a plain MaterialData here; Bukkit's builds the material's own data class, such as
	 * Bed.
	 */
	public MaterialData getData() { return new MaterialData(type, (byte) durability); }

	public boolean hasItemMeta() { return meta != null && !meta.equals(new HostItemMeta()); }

	public ItemMeta getItemMeta() { return meta == null ? new HostItemMeta() : meta.copy(); }

	/**
	 * Always returns true here; Bukkit's returns false when the meta cannot be applied to the
	 * item.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : ((HostItemMeta) itemMeta).copy();
		return true;
	}

	public void addEnchantment(Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(ench, level, true);
		setItemMeta(m);
	}

	public boolean isSimilar(ItemStack s) {
		return s != null && type == s.type && durability == s.durability && getItemMeta().equals(s.getItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, getItemMeta());
	}
}
