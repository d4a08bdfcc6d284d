// Stand-in for the Bukkit 1.9.4 API (org.bukkit.potion.PotionEffect): called members only.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int amplifier;

	/**
	 * The duration is dropped here, unlike Bukkit, which keeps it.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() { return type; }

	public int getAmplifier() { return amplifier; }
}
