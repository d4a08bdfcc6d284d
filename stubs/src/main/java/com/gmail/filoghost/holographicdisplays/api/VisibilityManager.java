// Stand-in for the HolographicDisplays API (VisibilityManager): called members only.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.entity.Player;

public interface VisibilityManager {
	void setVisibleByDefault(boolean visibleByDefault);

	void showTo(Player player);
}
