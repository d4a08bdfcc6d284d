package io.seltetor.github.Bedwars.arena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The team upgrades of shop.yml by id: generator, haste, sword, armor, trap, fatigue, heal.
 */
public class UpgradeManager {

	/**
	 * The LinkedHashMap keeps shop.yml order, which getUpgrade(int) searches in.
	 */
	private final Map<String, Upgrade> upgrades = new LinkedHashMap<>();

	public UpgradeManager() {
		ConfigurationSection all = ShopManager.load().getConfigurationSection("upgrades");
		for (String id : all.getKeys(false)) {
			upgrades.put(id, new Upgrade(id, all.getConfigurationSection(id)));
		}
	}

	public Upgrade getUpgrade(String id) {
		return upgrades.get(id);
	}

	/**
	 * The upgrade shown at this slot of the upgrades menu, or null.
	 */
	public Upgrade getUpgrade(int slot) {
		for (Upgrade upgrade : upgrades.values()) {
			// If two upgrades share a slot, the first in file order wins.
			if (upgrade.getSlot() == slot) {
				return upgrade;
			}
		}
		return null;
	}
}
