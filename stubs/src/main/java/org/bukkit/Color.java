// Stand-in for the Bukkit 1.9.4 API (org.bukkit.Color): called members only.
package org.bukkit;

public final class Color {
	public static final Color WHITE = new Color(0xFFFFFF), GRAY = new Color(0x808080), BLACK = new Color(0),
			RED = new Color(0xFF0000), YELLOW = new Color(0xFFFF00), LIME = new Color(0x00FF00),
			GREEN = new Color(0x008000), AQUA = new Color(0x00FFFF), BLUE = new Color(0x0000FF),
			FUCHSIA = new Color(0xFF00FF), PURPLE = new Color(0x800080), ORANGE = new Color(0xFFA500);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * There is no range check here, unlike Bukkit, which throws IllegalArgumentException for a
	 * component outside 0 to 255.
	 */
	public static Color fromRGB(int red, int green, int blue) {
		return new Color(red << 16 | green << 8 | blue);
	}
}
