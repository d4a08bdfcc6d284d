/*
 * Static entry points that other code calls to read and change a player's Bedwars statistics and
 * selections, list arenas, and add players to or remove them from arenas. Each stat call goes
 * through the plugin singleton's player manager to that player's data object. The UUID variants
 * first resolve an online Player through Bukkit, and fall back to 0 or a fixed text when there is
 * none. Removing a player restores their saved state and updates the team and arena lists. It then
 * moves the arena's state and timer according to how many participants remain.
 */
package io.seltetor.github.Bedwars.API;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;

public class api {

	/**
	 * Colour codes written with & are translated once, when the class is first loaded; nothing
	 * here reads the Prefix message again afterwards.
	 */
	private static String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Prefix"));
	
	/**
	 * Unlike the other Player getters, this one makes no online check and reads the player data
	 * directly.
	 */
	public static int getKills(Player player) {
		return Main.getInstance().getPlayerManager().getPlayerData(player).getKills();
	}
	
    /**
     * Bukkit.getPlayer gives null for a UUID with no online player, so the null check comes first.
     * Offline players then report 0 rather than any stored kills.
     */
    public static int getKillsFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getKills();
    	}else{
    		return 0;
    	}
	}
    
    /**
     * An offline player gets 0 rather than a stored value. The same online guard and zero fallback
     * repeat for deaths, coins, souls, blocks, projectiles and beds below.
     */
    public static int getWins(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getWins();
    	}else {
    		return 0;
    	}
    }
    
    public static int getWinsFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getWins();
    	}else {
    		return 0;
    	}
    }
    
    public static int getDeaths(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths();
    	}else {
    		return 0;
    	}
    }
    
    public static int getDeathsFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths();
    	}else {
    		return 0;
    	}
    }

    public static int getCoins(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getCoins();
    	}else {
    		return 0;
    	}
    }
    
    public static int getCoinsFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getCoins();
    	}else {
    		return 0;
    	}
    }
    
    /**
     * For an offline player the write is silently dropped, and nothing is returned to tell the
     * caller.
     */
    public static void setCoins(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).setCoins(amount);
    	}
    }
    
    public static void addCoins(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).addCoins(amount);
    	}
    }
    
    /**
     * Any lower bound on the balance is left to the player data's removeCoins; none is applied
     * here.
     */
    public static void removeCoins(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).removeCoins(amount);
    	}
    }
    
    public static int getSouls(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSouls();
    	}else {
    		return 0;
    	}
    }
    
    public static int getSoulsFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSouls();
    	}else {
    		return 0;
    	}
    }
    
    public static void setSouls(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).setSouls(amount);
    	}
    }
    
    public static void addSouls(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).addSouls(amount);
    	}
    }
    
    public static void removeSouls(Player player, int amount) {
    	if(player.isOnline()) {
    		Main.getInstance().getPlayerManager().getPlayerData(player).removeSouls(amount);
    	}
    }
    
    public static int getBlocksBreaked(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken();
    	}else {
    		return 0;
    	}
    }
    
    public static int getBlocksBreakedFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken();
    	}else {
    		return 0;
    	}
    }
    
    public static int getBlocksPlaced(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced();
    	}else {
    		return 0;
    	}
    }
    
    public static int getBlocksPlacedFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced();
    	}else {
    		return 0;
    	}
    }
    
    public static int getProjectilesHit(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit();
    	}else {
    		return 0;
    	}
    }
    
    public static int getProjectilesHitFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit();
    	}else {
    		return 0;
    	}
    }
    
    public static int getProjectilesLaunched(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched();
    	}else {
    		return 0;
    	}
    }
    
    public static int getProjectilesLaunchedFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched();
    	}else {
    		return 0;
    	}
    }
    
    /**
     * An offline player gets the text "Player not online" instead of a kit name, so callers must
     * not treat every result as a real kit. The UUID variants use "Player offline" instead.
     */
    public static String getSelectedKit(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
    	}else {
    		return "Player not online";
    	}
    }
    
    public static String getSelectedKitFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
    	}else {
    		return "Player offline";
    	}
    }
    
    public static String getSelectedCage(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
    	}else {
    		return "Player not online";
    	}
    }
    
    public static String getSelectedCageFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
    	}else {
    		return "Player offline";
    	}
    }
    
    public static String getSelectedTrail(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
    	}else {
    		return "Player not online";
    	}
    }
    
    public static String getSelectedTrailFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
    	}else {
    		return "Player offline";
    	}
    }
    
    public static int getBedsBreaked(Player player) {
    	if(player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBedsBroken();
    	}else {
    		return 0;
    	}
    }
    
    public static int getBedsBreakedFromUUID(UUID uuid) {
    	Player player = Bukkit.getPlayer(uuid);
    	if(player != null && player.isOnline()) {
    		return Main.getInstance().getPlayerManager().getPlayerData(player).getBedsBroken();
    	}else {
    		return 0;
    	}
    }
    
    public static List<String> getAllArenas(){
    	return Main.getInstance().getArenaManager().getArenaNames();
    }
    
    public static List<String> getPlayersOnArena(String arenaName){
    	return Main.getInstance().getArenaManager().getArena(arenaName).getPlayers();
    }
    
    /**
     * Capacity is team size times team count, with the arena looked up by name twice. For example,
     * 2 per team over 4 teams gives 8.
     */
    public static int getArenaMaxPlayers(String arenaName) {
    	return Main.getInstance().getArenaManager().getArena(arenaName).getTeamSize() * Main.getInstance().getArenaManager().getArena(arenaName).getTeamCount();
    }
    
    /**
     * An unknown arena name is ignored; the joining itself is left entirely to Arena.join.
     */
    public static void addPlayerToArena(Player player,String arenaName) {
    	Arena arena = Main.getInstance().getArenaManager().getArena(arenaName);
    	if(arena != null) {
    		arena.join(player);
    	}
    }
    
    @SuppressWarnings("deprecation")
	public static void removePlayerFromArena(Player player,String arenaName) {
    	Arena arena = Main.getInstance().getArenaManager().getArena(arenaName);
    	if(arena != null) {
    		// This is captured before any removal, because the later broadcast and timer checks
    		// must know whether the player was a participant. Once removed, the list no longer
    		// holds them.
    		boolean wasPlaying = arena.getPlayers().contains(player.getName());
    		arena.removePlayerFromArena(player.getName());
    		
    		// Mode, inventory and armor are reset first, so that the saved items put back below
    		// start from an empty inventory.
    		player.setGameMode(GameMode.SURVIVAL);
    		player.getInventory().clear();
    		player.getInventory().setArmorContents(null);
    		arena.getPlayers().remove(player.getName());
    		arena.getPlayers().remove(player.getName());
    		arena.getSpectators().remove(player.getName());
    		
    		// 0.2 is Bukkit's default walking speed, which undoes any in-game change.
    		player.setWalkSpeed(0.2F);
    		
    		// Level and exp are restored from the saved values, while the saved food level and
    		// exhaustion are set to zero.
    		player.setLevel(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedLevel());
    		Main.getInstance().getPlayerManager().getPlayerData(player).setSavedFoodLevel(0);
    		player.setExp(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedExp());
    		Main.getInstance().getPlayerManager().getPlayerData(player).setSavedExhaustion(0f);
    		
    		// The saved inventory and armor are put back, and then the saved copies are set to
    		// null so the player data no longer holds them.
    		player.getInventory().setContents(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedInventory());
    		player.getInventory().setArmorContents(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedArmor());
    		
    		Main.getInstance().getPlayerManager().getPlayerData(player).setSavedInventory(null);
    		Main.getInstance().getPlayerManager().getPlayerData(player).setSavedArmor(null);
    		
    		// The team is read before it is cleared from the player data, so the name can still be
    		// taken out of that team's member list.
    		Team2 team = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam();
    		Main.getInstance().getLobbyPlayers().add(player);
    		
    		if(team != null) {
    			team.getMembers().remove(player.getName());
    		}
    		
    		Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(null);
    		
    		if(arena.getState() == GameState.STARTING) {
    			// Each departure during STARTING lowers the starting-player count by one, as /bw leave
    			// does.
    			arena.setStartingPlayers(arena.getStartingPlayers() - 1);
    		}
    		
    		// Every active potion effect is removed by its type.
    		for(PotionEffect effect : player.getActivePotionEffects()) {
    			player.removePotionEffect(effect.getType());
    		}
    		
    		// Everyone still in the arena, players and spectators alike, is made able to see the
    		// leaving player again; each name is resolved through Bukkit.getPlayer.
    		for(String name : arena.getPlayers()) {
    			Bukkit.getPlayer(name).showPlayer(player);
    		}
    		
    		for(String name : arena.getSpectators()) {
    			Bukkit.getPlayer(name).showPlayer(player);
    		}
    		
    		// In bungee mode Main sends the player to the lobby; otherwise they are teleported to
    		// the arena's lobby location.
    		if(Main.getInstance().isBungeeMode()) {
    			Main.getInstance().sendToLobby(player);
    		}else {
    			player.teleport(arena.getLobbyLocation());
    			player.getLocation().setPitch(arena.getLobbyLocation().getPitch());
    			player.getLocation().setYaw(arena.getLobbyLocation().getYaw());
    		}
    		// The arena sidebar is cleared here. A lobby scoreboard is set at the end, but only if
    		// LobbyScoreboard.enabled is true.
    		player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
    		arena.updateDisplay();
    		
    		// The remaining players are told when a player (not a spectator) leaves.
    		if(wasPlaying) {
    			// Fills in %player%, %ingame% (the count after removal) and %max% (team count
    			// times team size). For example, leaving a 4x2 arena with 5 players left shows 5
    			// and 8.
    			String message = Messages.getInstance().getString("Arena-Broadcast.player-leave").replace("%player%", player.getName())
    					.replace("%ingame%", String.valueOf(arena.getPlayers().size())).replace("%max%",  String.valueOf(arena.getTeamCount() * arena.getTeamSize()));
    			arena.broadcastMessage(prefix + message);
    		}
    		
    		// When a participant leaves an arena that is not full, both countdowns reset to the
    		// configured lobby and starting times. The timer is unpaused only in STARTING or
    		// LOBBY, so an INGAME or END timer keeps its paused flag.
    		if(wasPlaying && arena.getPlayers().size() < arena.getTeamSize() * arena.getTeamCount()) {
    			if(arena.getState() == GameState.STARTING || arena.getState() == GameState.LOBBY) {
    				arena.getTimer().setPaused(false);
    			}
    			arena.getTimer().setLobbyCountdown(Main.getInstance().getConfig().getInt("GameTimes.lobbyTime"));
    			arena.getTimer().setStartingCountdown(Main.getInstance().getConfig().getInt("GameTimes.startingTime"));
    		}
    		// During a game, one player left moves the arena to END. No players left moves it to
    		// END as well and sets the end countdown to 2.
    		if(arena.getState() == GameState.INGAME) {
    			if(arena.getPlayers().size() == 1) {
    				arena.setState(GameState.END);
    			}
    			if(arena.getPlayers().size() == 0) {
    				arena.setState(GameState.END);
    				arena.getTimer().setEndCountdown(2);
    			}
    		}
    		// A STARTING arena that has emptied completely drops back to LOBBY, with both
    		// countdowns reset and the timer running.
    		if(arena.getState() == GameState.STARTING && arena.getPlayers().size() == 0) {
    			arena.getTimer().setPaused(false);
    			arena.getTimer().setStartingCountdown(Main.getInstance().getConfig().getInt("GameTimes.startingTime"));
    			arena.getTimer().setLobbyCountdown(Main.getInstance().getConfig().getInt("GameTimes.lobbyTime"));
    			arena.setState(GameState.LOBBY);
    		}
    		// An END arena with no players has its timer paused and its end countdown set to 2.
    		// This also covers the INGAME-to-END case just above, whose countdown is already 2.
    		if(arena.getState() == GameState.END && arena.getPlayers().size() == 0) {
    			arena.getTimer().setPaused(true);
    			arena.getTimer().setEndCountdown(2);
    		}
    		if(Main.getInstance().getConfig().getBoolean("LobbyScoreboard.enabled")) {
    			player.setScoreboard(GameMenus.createScoreboard(player));
    		}
    	}
    }
    
    /**
     * This is an instance method, unlike the rest of the class, so it needs an api object. It
     * returns true when the arena manager finds any arena holding the player's name.
     */
    public boolean isPlayeronArena(Player player) {
    	if(Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
    		return true;
    	}
    	return false;
    }
}
