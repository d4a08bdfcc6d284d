/*
 * Builds the whole shop once, in the constructor, from shop.yml. For each key under categories it
 * reads every entry under items into a ShopItem, wraps them in a ShopCategory, and adds one icon
 * entry for that category. getItems hands out those icons, and getCategory maps a name with
 * colours stripped back to its category. load also serves UpgradeManager, which reads the upgrades
 * section of the same file.
 */
package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The item shop of shop.yml: one icon per category in the shop menu, and the category's items.
 */
public class ShopManager {

	/**
	 * Runs in step with categories: the icon at index n belongs to the category at index n, since
	 * both are appended in the same loop pass.
	 */
	private final List<ShopItem> icons = new ArrayList<>();
	private final List<ShopCategory> categories = new ArrayList<>();

	public ShopManager() {
		ConfigurationSection all = load().getConfigurationSection("categories");
		for (String key : all.getKeys(false)) {
			ConfigurationSection c = all.getConfigurationSection(key);
			List<ShopItem> items = new ArrayList<>();
			for (String itemKey : c.getConfigurationSection("items").getKeys(false)) {
				ConfigurationSection i = c.getConfigurationSection("items." + itemKey);
				// The price must read MATERIAL:amount, e.g. IRON_INGOT:4 gives a stack of four
				// iron ingots; a value without ':', an unknown material or a non-numeric amount
				// throws out of the constructor.
				String[] price = i.getString("price").split(":");
				// The item name is colour-translated here, while the category name below is stored
				// raw and only translated inside getCategory.
				items.add(new ShopItem(Main.getInstance().color(i.getString("name")), i.getInt("slot"),
						icon(i.getString("item"), i.getInt("amount"), i.getString("name"), i.getStringList("lore")),
						item(i.getString("item"), i.getInt("amount")), new ItemStack(Material.valueOf(price[0]), Integer.parseInt(price[1])),
						i.getString("armor")));
			}
			categories.add(new ShopCategory(c.getString("name"), items));
			// Icon entries carry slot 0 and a null item, price and armor type, so isArmor is false
			// and getItem and getPrice return null for them.
			icons.add(new ShopItem(c.getString("name"), 0, icon(c.getString("icon"), 1, c.getString("name"), c.getStringList("lore")),
					null, null, null));
		}
	}

	/**
	 * shop.yml from the data folder, copied there from the jar on first use.
	 */
	static FileConfiguration load() {
		File file = new File(Main.getInstance().getDataFolder(), "shop.yml");
		if (!file.exists()) {
			Main.getInstance().saveResource("shop.yml", false);
		}
		return YamlConfiguration.loadConfiguration(file);
	}

	// "MATERIAL" or "MATERIAL:data"
	private static ItemStack item(String material, int amount) {
		String[] m = material.split(":");
		// With no data part the damage value is 0; e.g. "WOOL:1" gives data value 1, and a data
		// value outside the short range throws.
		return new ItemStack(Material.valueOf(m[0]), amount, m.length > 1 ? Short.parseShort(m[1]) : 0);
	}

	private static ItemStack icon(String material, int amount, String name, List<String> lore) {
		ItemStack icon = item(material, amount);
		ItemMeta meta = icon.getItemMeta();
		meta.setDisplayName(Main.getInstance().color(name));
		List<String> lines = new ArrayList<>();
		for (String line : lore) {
			lines.add(Main.getInstance().color(line));
		}
		meta.setLore(lines);
		icon.setItemMeta(meta);
		return icon;
	}

	public List<ShopItem> getItems() {
		return icons;
	}

	/**
	 * The category whose name, without colours, is the given text.
	 */
	public ShopCategory getCategory(String name) {
		for (ShopCategory category : categories) {
			// Translating and then stripping turns "&aBlocks" into "Blocks", compared without
			// case, so "blocks" finds it; if two categories share a name, the one added first
			// wins.
			if (ChatColor.stripColor(Main.getInstance().color(category.getName())).equalsIgnoreCase(name)) {
				return category;
			}
		}
		return null;
	}
}
