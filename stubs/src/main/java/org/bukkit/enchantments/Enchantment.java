// Stand-in for the Bukkit 1.9.4 API (org.bukkit.enchantments.Enchantment): the enchantments the code names, found by name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL"),
			DAMAGE_ALL = new Enchantment("DAMAGE_ALL"), DIG_SPEED = new Enchantment("DIG_SPEED");

	private Enchantment(String name) {
		BY_NAME.put(name, this);
	}

	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}
}
