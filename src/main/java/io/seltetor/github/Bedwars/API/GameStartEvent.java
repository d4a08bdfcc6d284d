/*
 * A Bukkit event wrapping the arena whose game is starting. Almost every method forwards to that
 * arena, so listeners can message, title or play a sound to its players and read its teams, spawns
 * and player names. Each call asks the arena at the moment it is made.
 */
package io.seltetor.github.Bedwars.API;

import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.Team2;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStartEvent extends Event{
	
	private static final HandlerList handlers = new HandlerList();
	private Arena arena;
	
	public GameStartEvent(Arena arena) {
		this.arena = arena;
	}

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up listeners through this static method as well as through getHandlers, and
     * both return the one shared list.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
    
    public String getGameType() {
    	// Anything other than one player per team reports as TEAM.
    	if(arena.getTeamSize() == 1) {
    		return "SOLO";
    	}else {
    		return "TEAM";
    	}
    }
    
    public void arenaBroadcast(String message) {
    	arena.broadcastMessage(message);
    }
    
    public void arenaSendTitle(String title, String subtitle) {
    	arena.sendTitle(title, subtitle);
    }
    
    public void arenaSendSound(Sound sound) {
    	arena.playSound(sound);
    }
    
    public List<Team2> getActiveTeams(){
    	return arena.getAliveTeams();
    }
    
    public List<Location> getSpawns(){
    	return arena.getSpawns();
    }
    
    public List<String> getAllPlayers(){
    	return arena.getPlayers();
    }
    
    /**
     * Capacity is team size times team count. For example, 4 teams of 2 gives 8; this counts
     * slots, not players currently present.
     */
    public int getMaxPlayers() {
    	return arena.getTeamSize() * arena.getTeamCount();
    }
    
    /**
     * Matches on the player's name in the arena's name list, not on the Player object.
     */
    public boolean isPlayeronArena(Player player) {
    	if(arena.getPlayers().contains(player.getName())) {
    		return true;
    	}
    	return false;
    }
}
