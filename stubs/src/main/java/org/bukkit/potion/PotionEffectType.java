// Stand-in for the Bukkit 1.9.4 API (org.bukkit.potion.PotionEffectType): the types the code names.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType(), SLOW_DIGGING = new PotionEffectType(),
			REGENERATION = new PotionEffectType(), BLINDNESS = new PotionEffectType();

	private PotionEffectType() {
	}
}
