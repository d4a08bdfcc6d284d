// Host side of the HolographicDisplays stand-in: one hologram, its text lines and who may see it.
package host;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

public class HostHologram implements Hologram, VisibilityManager {
	/** The live holograms (HologramsAPI adds, delete() takes out). */
	public static final List<HostHologram> LIVE = new CopyOnWriteArrayList<HostHologram>();

	public final Plugin plugin;
	public final Location location;
	public final List<TextLine> lines = new ArrayList<TextLine>();
	public final Set<Player> shownTo = new HashSet<Player>();
	public boolean visibleByDefault = true;
	public boolean deleted;

	public HostHologram(Plugin plugin, Location location) {
		this.plugin = plugin;
		this.location = location;
	}

	@Override
	public TextLine appendTextLine(String text) {
		return insertTextLine(lines.size(), text);
	}

	@Override
	public TextLine insertTextLine(int index, String text) {
		// The text is fixed when the line is made; HolographicDisplays' TextLine can change it
		// later with setText.
		TextLine line = () -> text;
		lines.add(index, line);
		return line;
	}

	@Override
	public void removeLine(int index) {
		lines.remove(index);
	}

	@Override
	public int size() {
		return lines.size();
	}

	@Override
	public void delete() {
		deleted = true;
		LIVE.remove(this);
	}

	@Override
	public VisibilityManager getVisibilityManager() {
		return this;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	@Override
	public void showTo(Player player) {
		shownTo.add(player);
	}
}
