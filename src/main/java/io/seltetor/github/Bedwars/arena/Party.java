package io.seltetor.github.Bedwars.arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A group of players that joins an arena together; the leader is one of the members.
 */
public class Party {

	private final Player leader;
	/**
	 * The leader is added in the constructor, so loops over members reach the leader too.
	 */
	private final List<Player> members = new ArrayList<>();

	public Party(Player leader) {
		this.leader = leader;
		members.add(leader);
	}

	public Player getLeader() {
		return leader;
	}

	public List<Player> getMembers() {
		return members;
	}
}
