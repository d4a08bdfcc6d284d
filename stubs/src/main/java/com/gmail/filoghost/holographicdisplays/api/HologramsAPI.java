// Stand-in for the HolographicDisplays API (HologramsAPI): holograms kept in memory.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import host.HostHologram;

public final class HologramsAPI {
	private HologramsAPI() {
	}

	public static Hologram createHologram(Plugin plugin, Location source) {
		HostHologram hologram = new HostHologram(plugin, source);
		HostHologram.LIVE.add(hologram);
		return hologram;
	}

	public static Collection<Hologram> getHolograms(Plugin plugin) {
		List<Hologram> list = new ArrayList<Hologram>();
		for (HostHologram hologram : HostHologram.LIVE) {
			if (hologram.plugin == plugin) {
				list.add(hologram);
			}
		}
		return list;
	}
}
