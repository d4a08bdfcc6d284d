/*
 * Wraps one section under upgrades in shop.yml and reads each value from that section on every
 * call, without caching. Names and lore pass through Main.color, the prices and slot are plain
 * ints, and getIcon turns the icon string into a Material.
 */
package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A team upgrade of shop.yml: its menu slot and icon, names and lore per tier, and the diamonds
 * each tier costs. Texts come back with their colours translated.
 */
public class Upgrade {

	private final String type;
	private final ConfigurationSection data;

	public Upgrade(String type, ConfigurationSection data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	/**
	 * Material.valueOf throws IllegalArgumentException when the icon string is not a Material
	 * constant name.
	 */
	public Material getIcon() {
		return Material.valueOf(data.getString("icon"));
	}

	/**
	 * A missing slot reads as 0, Bukkit's getInt default; UpgradeManager.getUpgrade(int) returns
	 * the first upgrade whose slot matches.
	 */
	public int getSlot() {
		return data.getInt("slot");
	}

	public String getBaseName() {
		return name("name");
	}

	public List<String> getBaseLore() {
		return lore("lore");
	}

	public String getTier1Name() {
		return name("tier1");
	}

	public List<String> getTier1Lore() {
		return lore("tier1-lore");
	}

	public int getTier1Price() {
		return data.getInt("tier1-price");
	}

	public String getTier2Name() {
		return name("tier2");
	}

	public List<String> getTier2Lore() {
		return lore("tier2-lore");
	}

	public int getTier2Price() {
		return data.getInt("tier2-price");
	}

	public String getTier3Name() {
		return name("tier3");
	}

	public List<String> getTier3Lore() {
		return lore("tier3-lore");
	}

	public int getTier3Price() {
		return data.getInt("tier3-price");
	}

	public String getTier4Name() {
		return name("tier4");
	}

	public int getTier4Price() {
		return data.getInt("tier4-price");
	}

	public List<String> getMaxedLore() {
		return lore("maxed-lore");
	}

	private String name(String key) {
		return Main.getInstance().color(data.getString(key));
	}

	/**
	 * A missing key gives an empty list from getStringList, so the lore comes back empty; every
	 * call builds a new list.
	 */
	private List<String> lore(String key) {
		List<String> lore = new ArrayList<>();
		for (String line : data.getStringList(key)) {
			lore.add(Main.getInstance().color(line));
		}
		return lore;
	}
}
