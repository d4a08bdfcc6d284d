// Stand-in for the Bukkit 1.9.4 API (org.bukkit.entity.ArmorStand): called members only.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
	void setVisible(boolean visible);
	void setBasePlate(boolean basePlate);
	void setGravity(boolean gravity);
	void setHeadPose(EulerAngle pose);
	void setHelmet(ItemStack item);
}
