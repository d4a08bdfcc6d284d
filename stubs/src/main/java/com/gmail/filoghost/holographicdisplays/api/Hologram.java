// Stand-in for the HolographicDisplays API (Hologram): called members only.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

public interface Hologram {
	TextLine appendTextLine(String text);

	TextLine insertTextLine(int index, String text);

	void removeLine(int index);

	int size();

	void delete();

	VisibilityManager getVisibilityManager();

	Location getLocation();
}
