// Stand-in for CraftBukkit's scoreboard: objectives with a display slot and scores, teams with prefix, suffix and entries.
package host;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class HostScoreboard implements Scoreboard {
	final Map<String, Obj> objectives = new HashMap<>();
	final Map<String, HostTeam> teams = new HashMap<>();
	final Map<DisplaySlot, Obj> slots = new EnumMap<>(DisplaySlot.class);

	/**
	 * The criteria argument is ignored here, whereas a server keeps it on the objective.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Obj o = new Obj();
		objectives.put(name, o);
		return o;
	}

	public Objective getObjective(DisplaySlot slot) { return slots.get(slot); }

	public void clearSlot(DisplaySlot slot) { slots.remove(slot); }

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		HostTeam t = new HostTeam();
		teams.put(name, t);
		return t;
	}

	public Team getTeam(String name) { return teams.get(name); }

	public void resetScores(String entry) {
		for (Obj o : objectives.values())
			o.scores.remove(entry);
	}

	/** The sidebar as shown: its title, then one "text score" line per entry, highest score first. */
	public List<String> sidebar() {
		List<String> lines = new ArrayList<>();
		Obj o = slots.get(DisplaySlot.SIDEBAR);
		if (o == null)
			return lines;
		lines.add(o.displayName);
		o.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
			String text = e.getKey();
			for (HostTeam t : teams.values())
				if (t.entries.contains(text))
					text = t.prefix + text + t.suffix;
			lines.add(text + " " + e.getValue());
		});
		return lines;
	}

	public class Obj implements Objective {
		/**
		 * Empty by default here, whereas a server starts an objective's display name as its name.
		 */
		public String displayName = "";
		public final Map<String, Integer> scores = new HashMap<>();

		public void setDisplayName(String displayName) { this.displayName = displayName; }

		public void setDisplaySlot(DisplaySlot slot) {
			slots.values().remove(this);
			if (slot != null)
				slots.put(slot, this);
		}

		public Score getScore(final String entry) {
			return new Score() {
				public int getScore() { return scores.getOrDefault(entry, 0); }

				public void setScore(int score) { scores.put(entry, score); }
			};
		}
	}

	public static class HostTeam implements Team {
		public String prefix = "", suffix = "";
		public final Set<String> entries = new LinkedHashSet<>();

		public void setPrefix(String prefix) { this.prefix = prefix; }

		public void setSuffix(String suffix) { this.suffix = suffix; }

		/**
		 * An entry can sit in several teams here, and sidebar() then applies each team's prefix
		 * and suffix; a server moves the entry out of its previous team on the same scoreboard.
		 */
		public void addEntry(String entry) { entries.add(entry); }

		public void addPlayer(OfflinePlayer player) { entries.add(player.getName()); }
	}
}
