// Stand-in for CraftBukkit's item meta: one class for plain, skull, leather armour and firework meta; equal by name, lore, enchantments, unbreakable.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class HostItemMeta implements SkullMeta, LeatherArmorMeta, FireworkMeta {
	public String name, owner;
	public List<String> lore;
	public Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	public boolean unbreakable;
	public Color color;
	public List<FireworkEffect> effects = new ArrayList<>();
	public int power;

	public HostItemMeta copy() {
		HostItemMeta m = new HostItemMeta();
		m.name = name;
		m.owner = owner;
		m.lore = lore;
		m.enchants.putAll(enchants);
		m.unbreakable = unbreakable;
		m.color = color;
		m.effects.addAll(effects);
		m.power = power;
		return m;
	}

	public boolean hasDisplayName() { return name != null; }

	public String getDisplayName() { return name; }

	public void setDisplayName(String name) { this.name = name; }

	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

	/**
	 * ignoreLevelRestriction is ignored; CraftBukkit refuses levels outside the enchantment's
	 * range unless it is true.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return !Objects.equals(enchants.put(ench, level), level);
	}

	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void setUnbreakable(boolean u) {
				unbreakable = u;
			}
		};
	}

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	public void setColor(Color color) { this.color = color; }

	public void addEffects(FireworkEffect... effects) { this.effects.addAll(Arrays.asList(effects)); }

	public void setPower(int power) { this.power = power; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HostItemMeta))
			return false;
		HostItemMeta m = (HostItemMeta) o;
		// Owner, colour, firework effects and power are left out here, so differently dyed leather
		// compares equal, unlike CraftBukkit.
		return Objects.equals(name, m.name) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && unbreakable == m.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, lore, enchants, unbreakable);
	}
}
