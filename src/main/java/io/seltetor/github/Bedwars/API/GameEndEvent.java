/*
 * A Bukkit event carrying the winning team and the arena that finished. Listeners can read or
 * replace either one, and can look up a single player's kill count from that arena's kill map.
 */
package io.seltetor.github.Bedwars.API;

import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.Team2;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameEndEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private Team2 winner;
	private Arena arena;
	
	public GameEndEvent(Team2 winner, Arena arena) {
		this.winner = winner;
		this.arena = arena;
	}
	
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public Team2 getWinner() {
		return winner;
	}
	
	public void setWinner(Team2 winner) {
		this.winner = winner;
	}
	
	
	/**
	 * Scans the arena's kill map for a key equal to the player's name and returns that count; a
	 * name that is not in the map gives 0.
	 */
	public int getKillsbyPlayer(Player player) {
		for(String name : arena.getKills().keySet()) {
			if(name.equals(player.getName())) {
				return arena.getKills().get(name);
			}
		}
		return 0;
	}


	public Arena getArena() {
		return arena;
	}


	public void setArena(Arena arena) {
		this.arena = arena;
	}
	
	
	
}
