// Stand-in for CraftBukkit's scoreboard manager: one main scoreboard and new empty ones.
package host;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class HostScoreboardManager implements ScoreboardManager {
	private final Scoreboard main = new HostScoreboard();

	public Scoreboard getMainScoreboard() { return main; }

	public Scoreboard getNewScoreboard() { return new HostScoreboard(); }
}
