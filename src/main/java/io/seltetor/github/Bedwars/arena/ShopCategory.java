/*
 * Holds one shop category: its configured name, as ShopManager passes it with colour codes
 * untranslated, and the items it sells.
 */
package io.seltetor.github.Bedwars.arena;

import java.util.List;

public class ShopCategory {

	private final String name;
	private final List<ShopItem> items;

	public ShopCategory(String name, List<ShopItem> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public List<ShopItem> getItems() {
		return items;
	}
}
