// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.LivingEntity): called members only.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	double getHealth();
	void setHealth(double health);
	boolean addPotionEffect(PotionEffect effect);
	void removePotionEffect(PotionEffectType type);
	Collection<PotionEffect> getActivePotionEffects();
	void setCanPickupItems(boolean pickup);
	void setAI(boolean ai);
}
