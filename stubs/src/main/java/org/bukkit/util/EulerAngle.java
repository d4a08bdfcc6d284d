// Stand-in for the Bukkit 1.9.4 API (org.bukkit.util.EulerAngle): called members only.
package org.bukkit.util;

public class EulerAngle {
	/**
	 * The angles are dropped here, unlike Bukkit, which keeps them.
	 */
	public EulerAngle(double x, double y, double z) {
	}
}
