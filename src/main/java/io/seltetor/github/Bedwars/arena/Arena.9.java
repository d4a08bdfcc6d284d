package io.seltetor.github.Bedwars.arena;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.config.Messages;
import io.seltetor.github.Bedwars.config.symbols.Symbols;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.material.Bed;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * One arena's state: its teams, players and spectators, kill counts, per-player sidebars, and the
 * tab-list and visibility handling that goes with them. It is also a Listener so joining players
 * can be hidden from running games.
 */
public class Arena implements Listener {

	private ArenaData arena;
	private List<Team2> activeTeams;


	private List<Location> ironSpawns;
	private List<Location> generatorLocations;


	private List<ArmorStand> diamondHolograms;
	private List<ArmorStand> armorStands;
	private List<ArmorStand> armorStands2;
	private List<ArmorStand> diamondBlocks;

	private String arenaName;
	private String mapName;
	private String worldName;
	private int timeLeft;


	private List<String> players;
	private List<String> spectators;


	/**
	 * Keyed by player name. The sidebar code reads this map for every player that has a
	 * scoreboard, so each of them needs an entry before their board is built or refreshed.
	 */
	private Map<String, Integer> kills;



	/**
	 * Keyed by player name. updateScoreboards refreshes only the boards stored here.
	 */
	private Map<String, Scoreboard> playerScoreboards;
	private List<Team2> aliveTeams;

	// Integer block coordinates of a location
	private class BlockCoords {
		int x;
		int y;
		int z;

		private BlockCoords(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		private BlockCoords(Location location) {
			x = location.getBlockX();
			y = location.getBlockY();
			z = location.getBlockZ();
		}

		@Override
		public boolean equals(Object o) {
			// Two coordinates are equal when all three block coordinates match.
			BlockCoords other = (BlockCoords) o;
			return x == other.x && y == other.y && z == other.z;
		}
	}

  /**
   * Builds a fresh sidebar for p and stores it. Each line's entry is an invisible color-code
   * string, and the team holding that entry supplies the visible text through its prefix and
   * suffix. Every line therefore needs its own entry string and team name. The scores fix the
   * order from the top, starting at 13.
   */
  public void createScoreboard2(Player p) {
      
      Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
      Objective obj = sb.registerNewObjective("stats", "dummy");
      obj.setDisplaySlot(DisplaySlot.SIDEBAR);
      obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.title")));
      sb.registerNewTeam("blank1").addEntry(ChatColor.BLUE.toString());
      obj.getScore(ChatColor.BLUE.toString()).setScore(13);
      Team nextEvent = sb.registerNewTeam("next-event");
      nextEvent.addEntry(ChatColor.GREEN.toString());
      nextEvent.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.next-event")));
      obj.getScore(ChatColor.GREEN.toString()).setScore(12);
      Team eve = sb.registerNewTeam("event");
      eve.addEntry(ChatColor.BLACK.toString());
      // Written once here. updateScoreboards later rewrites this prefix only while the game is
      // starting, in game or ending.
      eve.setPrefix(ChatColor.GREEN + "Refill " + getTimer().getFormattedTime());
      obj.getScore(ChatColor.BLACK.toString()).setScore(11);
      sb.registerNewTeam("blank2").addEntry(ChatColor.AQUA.toString());
      obj.getScore(ChatColor.AQUA.toString()).setScore(10);
      Team state = sb.registerNewTeam("state");
      state.addEntry(ChatColor.YELLOW.toString());
      state.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.players-left")));
      state.setSuffix(ChatColor.GREEN + String.valueOf(getPlayers().size()));
      obj.getScore(ChatColor.YELLOW.toString()).setScore(9);
      Team tea = sb.registerNewTeam("teams");
      tea.addEntry(ChatColor.DARK_PURPLE.toString());
      tea.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.teams")));
      tea.setSuffix(ChatColor.GREEN + String.valueOf(getAliveTeams().size()));
      obj.getScore(ChatColor.DARK_PURPLE.toString()).setScore(8);
      Team kill = sb.registerNewTeam("kills");
      kill.addEntry(ChatColor.WHITE.toString());
      kill.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.kills")));
      // A player with no entry in kills shows the text "null" here.
      kill.setSuffix(ChatColor.GREEN + String.valueOf(kills.get(p.getName())));
      obj.getScore(ChatColor.WHITE.toString()).setScore(7);
      // Team lines count down from 6. With three alive teams they take 6, 5 and 4, the blank line
      // takes 3 and the footer takes 2.
      int i = 6;
      
      for (Team2 k : getAliveTeams()) {
          
          // The team name is the color name, so two alive teams with the same color name cannot
          // both be registered on one board.
          Team teamn = sb.registerNewTeam(k.getColorName());
          ChatColor color = ChatColor.WHITE;
          String name = "";
          
          if (k.getColorName().equalsIgnoreCase("blue")) {
              name = Messages.getInstance().getMessage("TeamName.blue");
              color = ChatColor.BLUE;
          } else if (k.getColorName().equalsIgnoreCase("red")) {
              color = ChatColor.RED;
              name = Messages.getInstance().getMessage("TeamName.red");
          } else if (k.getColorName().equalsIgnoreCase("yellow")) {
              color = ChatColor.YELLOW;
              name = Messages.getInstance().getMessage("TeamName.yellow");
          } else if (k.getColorName().equalsIgnoreCase("pink")) {
              color = ChatColor.LIGHT_PURPLE;
              name = Messages.getInstance().getMessage("TeamName.pink");
          } else if (k.getColorName().equalsIgnoreCase("green")) {
              color = ChatColor.DARK_GREEN;
              name = Messages.getInstance().getMessage("TeamName.green");
          } else if (k.getColorName().equalsIgnoreCase("purple")) {
              color = ChatColor.DARK_PURPLE;
              name = Messages.getInstance().getMessage("TeamName.purple");
          } else if (k.getColorName().equalsIgnoreCase("black")) {
              color = ChatColor.BLACK;
              name = Messages.getInstance().getMessage("TeamName.black");
          } else if (k.getColorName().equalsIgnoreCase("gray")) {
              color = ChatColor.GRAY;
              name = Messages.getInstance().getMessage("TeamName.gray");
          } else if (k.getColorName().equalsIgnoreCase("white")) {
              color = ChatColor.WHITE;
              name = Messages.getInstance().getMessage("TeamName.white");
          } else if (k.getColorName().equalsIgnoreCase("orange")) {
              color = ChatColor.GOLD;
              name = Messages.getInstance().getMessage("TeamName.orange");
          } else if (k.getColorName().equalsIgnoreCase("cyan")) {
              color = ChatColor.AQUA;
              name = Messages.getInstance().getMessage("TeamName.cyan");
          } else if (k.getColorName().equalsIgnoreCase("brown")) {
              color = ChatColor.DARK_GRAY;
              name = Messages.getInstance().getMessage("TeamName.brown");
          } else if (k.getColorName().equalsIgnoreCase("lime")) {
              color = ChatColor.GREEN;
              name = Messages.getInstance().getMessage("TeamName.lime");
          } else if (k.getColorName().equalsIgnoreCase("magenta")) {
              color = ChatColor.LIGHT_PURPLE;
              name = Messages.getInstance().getMessage("TeamName.magenta");
          }
          
          // The entry is GRAY followed by the team color. It stays unique only while the colors of
          // the listed teams differ.
          teamn.addEntry("" + ChatColor.GRAY + "" + color);
          teamn.setPrefix(ChatColor.GREEN + "" + Symbols.CHECK + " " + color + name);
          obj.getScore("" + ChatColor.GRAY + "" + color).setScore(i);
          i--;
      }
      sb.registerNewTeam("blank7").addEntry(ChatColor.GOLD.toString());
      obj.getScore(ChatColor.GOLD.toString()).setScore(i);
      Team footer = sb.registerNewTeam("footer");
      footer.addEntry(ChatColor.DARK_GREEN.toString());
      String footer2 = Messages.getInstance().getMessage("Scoreboard.in-game.footer");
      // Team prefixes on this API hold at most 16 characters, so a longer footer is spread over
      // the prefix and the suffix.
      if (footer2.length() < 16) {
          footer.setPrefix(ChatColor.translateAlternateColorCodes('&', footer2));
      } else {
          footer.setPrefix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footer2, 17)[0]));
          footer.setSuffix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footer2, 16)[1]));
      }
      obj.getScore(ChatColor.DARK_GREEN.toString()).setScore(i-1);
  
      
      playerScoreboards.remove(p.getName());
      playerScoreboards.put(p.getName(), sb);
      p.setScoreboard(sb);
      }
  
  /**
   * Changes only the text of teams made by createScoreboard2, looking them up by their names.
   * Renaming a team there breaks the lookup here. A missing kills entry throws at the kills line.
   * In any state other than the three checked, the event line keeps its last text.
   */
  public void updateScoreboards()
  {
      for(String pl : playerScoreboards.keySet())
      {
          Scoreboard sb = playerScoreboards.get(pl);
          sb.getObjective(DisplaySlot.SIDEBAR).setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.title")));
          sb.getTeam("teams").setSuffix(ChatColor.GREEN + "" + getAliveTeams().size());
          sb.getTeam("kills").setSuffix(ChatColor.GREEN + kills.get(pl).toString());
          sb.getTeam("state").setSuffix(ChatColor.GREEN + String.valueOf(getPlayers().size()));
          
          if(getState2() == GameState.INGAME)
          sb.getTeam("event").setPrefix(ChatColor.GREEN + "GameEnd " + getTimer().getFormattedTime());
          
          if(getState2() == GameState.STARTING)
          {
              sb.getTeam("state").setSuffix(ChatColor.GREEN + String.valueOf(getPlayers().size()));
              sb.getTeam("event").setPrefix(ChatColor.GREEN + "Starting " + getTimer().getFormattedTime());
          }
          
          if(getState2() == GameState.END)
          {
              sb.getTeam("state").setSuffix(ChatColor.GREEN + String.valueOf(getPlayers().size()));
              sb.getTeam("event").setPrefix(ChatColor.GREEN + "GameEnd " + getTimer().getFormattedTime());
                  
          }
          
      }
  
  }
  
  

  private Location lobbyLocation;
	private int teamCount;
	public void setLobbySpawn(Location lobbyLocation) {
		this.lobbyLocation = lobbyLocation;
	}

	

	public void setTeamCount(int teamCount) {
		this.teamCount = teamCount;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String string) {
		mapName = string;
	}

	public String getWorldName() {
		return worldName;
	}

	public void setWorldName(String string) {
		worldName = string;
	}

	public void placeBeds() {
		for (Team2 t : activeTeams) {
			Location bedLoc = t.getBedLocation();

			// The block must be a bed before its state can be read as Bed data.
			bedLoc.getBlock().setType(Material.BED_BLOCK);

			Block bedBlock = bedLoc.getBlock();

			// mark the placed block as the bed's head and turn it to the team's facing
			BlockState bs = bedBlock.getState();
			bs.setType(Material.BED_BLOCK);

			Bed data = (Bed) bs.getData();

			data.setHeadOfBed(true);

			// The facing is a BlockFace constant name, and a name that matches none throws. With
			// no facing set, the bed keeps the direction the block already reports.
			if (t.getBedFacing() != null)
				data.setFacingDirection(BlockFace.valueOf(t.getBedFacing()));
			else
				data.setFacingDirection(data.getFacing());

			// The head data must be written before the foot is placed, because the foot position
			// comes from the facing that was just set.
			bs.update();

			// the foot half goes behind the head
			bedBlock.getRelative(data.getFacing().getOppositeFace()).setType(Material.BED_BLOCK);

			// The 0.5 offsets center the hologram on the block, and 1.5 lifts it above the bed.
			Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(),
					bedBlock.getLocation().add(0.5, 1.5, 0.5));
			// Members are added one by one and default visibility is then turned off, so only the
			// team's own members see their bed hologram.
			for (String pls : t.getMembers()) {
				Player p = Bukkit.getPlayer(pls);
				hologram.getVisibilityManager().showTo(p);
			}
			hologram.getVisibilityManager().setVisibleByDefault(false);
			hologram.appendTextLine(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.bed")));

			// keep the hologram on the team
			t.setBedHologram(hologram);


		}
	}

	public void enableBeds()
	{
		for(Team2 t : activeTeams)
		{
			t.setBedEnabled(true);
		}
	}
	
	
	public void refreshBeds()
	{
		for (Team2 t : activeTeams) {
			
			t.refreshBed();
		}
	}
	//Clear all beds
	public void clearBeds()
	{
		for(Team2 t : activeTeams)
		{
			t.clearBed();
		}
	}

	//Color the player names depending on their team and set it to teams color
	public void updatePlayerListTeams() {

		for (String p : players) {

			Player pl = Bukkit.getPlayer(p);

			if (pl == null || !pl.isOnline()) {
				continue;
			}

			//Check to see what team the player is on
			Team2 team = Main.getInstance().getPlayerManager().getPlayerData(pl).getTeam();

			// This returns instead of continuing, so a player with no team ends the pass for
			// everyone after them.
			if (team == null)
			{
				return;
			}

			//Get the players team color
			ChatColor color = ChatColor.WHITE;
			if (team.getColorName().equalsIgnoreCase("blue")) {

				color = ChatColor.BLUE;
			} else if (team.getColorName().equalsIgnoreCase("red")) {

				color = ChatColor.RED;
			} else if (team.getColorName().equalsIgnoreCase("yellow")) {

				color = ChatColor.YELLOW;
			} else if (team.getColorName().equalsIgnoreCase("pink")) {

				color = ChatColor.LIGHT_PURPLE;
			} else if (team.getColorName().equalsIgnoreCase("green")) {

				color = ChatColor.DARK_GREEN;
			} else if (team.getColorName().equalsIgnoreCase("purple")) {

				color = ChatColor.DARK_PURPLE;
			} else if (team.getColorName().equalsIgnoreCase("black")) {

				color = ChatColor.BLACK;
			} else if (team.getColorName().equalsIgnoreCase("gray")) {

				color = ChatColor.GRAY;
			} else if (team.getColorName().equalsIgnoreCase("white")) {

				color = ChatColor.WHITE;
			} else if (team.getColorName().equalsIgnoreCase("orange")) {

				color = ChatColor.GOLD;
			} else if (team.getColorName().equalsIgnoreCase("cyan")) {

				color = ChatColor.AQUA;
			} else if (team.getColorName().equalsIgnoreCase("brown")) {

				color = ChatColor.DARK_GRAY;
			} else if (team.getColorName().equalsIgnoreCase("lime")) {

				color = ChatColor.GREEN;
			} else if (team.getColorName().equalsIgnoreCase("magenta")) {

				color = ChatColor.LIGHT_PURPLE;
			}

			Scoreboard board = pl.getScoreboard();

			//Iterate through all the game players and them to the board if not already
			for (String plyr : getPlayers()) {

				Player pr = Bukkit.getPlayer(plyr);

				//Get the player team and color
				Team2 t = Main.getInstance().getPlayerManager().getPlayerData(pr).getTeam();
				if (t == null)
				{
					return;
				}
				// Takes the first letter of the team name, upper-cased. An empty team name throws
				// here.
				String shortenedTeamName2 = t.getName().substring(0, 1).toUpperCase();

				if (t.getColorName().equalsIgnoreCase("blue")) {

					color = ChatColor.BLUE;
				} else if (t.getColorName().equalsIgnoreCase("red")) {

					color = ChatColor.RED;
				} else if (t.getColorName().equalsIgnoreCase("yellow")) {

					color = ChatColor.YELLOW;
				} else if (t.getColorName().equalsIgnoreCase("pink")) {

					color = ChatColor.LIGHT_PURPLE;
				} else if (t.getColorName().equalsIgnoreCase("green")) {

					color = ChatColor.DARK_GREEN;
				} else if (t.getColorName().equalsIgnoreCase("purple")) {

					color = ChatColor.DARK_PURPLE;
				} else if (t.getColorName().equalsIgnoreCase("black")) {

					color = ChatColor.BLACK;
				} else if (t.getColorName().equalsIgnoreCase("gray")) {

					color = ChatColor.GRAY;
				} else if (t.getColorName().equalsIgnoreCase("white")) {

					color = ChatColor.WHITE;
				} else if (t.getColorName().equalsIgnoreCase("orange")) {

					color = ChatColor.GOLD;
				} else if (t.getColorName().equalsIgnoreCase("cyan")) {

					color = ChatColor.AQUA;
				} else if (t.getColorName().equalsIgnoreCase("brown")) {

					color = ChatColor.DARK_GRAY;
				} else if (t.getColorName().equalsIgnoreCase("lime")) {

					color = ChatColor.GREEN;
				} else if (t.getColorName().equalsIgnoreCase("magenta")) {

					color = ChatColor.LIGHT_PURPLE;
				}

				// Teams are named "t " plus the color name and are created on first use, so
				// running this again reuses them on each board.
				Team vteam =  board.getTeam("t " + t.getColorName());

				//Create the team if needed
				if (vteam == null)
				{

					vteam = board.registerNewTeam("t " + t.getColorName());

				}

				vteam.addPlayer(pr);
				vteam.setPrefix(color + "");

				pr.setPlayerListName(color + "" + ChatColor.BOLD + shortenedTeamName2 + color + " " + pr.getName());

			}

			//Update the board with the new changes
			pl.setScoreboard(board);

		}
	}

	//Displays player health in the tab
	public void updatePlayerListHealth() {
		for (String p : players) {

			Player pl = Bukkit.getPlayer(p);

			if (pl == null || !pl.isOnline()) {
				continue;
			}

			//Check to see what team the player is on
			Team2 team = Main.getInstance().getPlayerManager().getPlayerData(pl).getTeam();

			if (team == null)
			{
				return;
			}

			//Get the players team color
			ChatColor color = ChatColor.WHITE;

			String shortenedTeamName = team.getName().substring(0, 1).toUpperCase();
			if (team.getColorName().equalsIgnoreCase("blue")) {

				color = ChatColor.BLUE;
			} else if (team.getColorName().equalsIgnoreCase("red")) {

				color = ChatColor.RED;
			} else if (team.getColorName().equalsIgnoreCase("yellow")) {

				color = ChatColor.YELLOW;
			} else if (team.getColorName().equalsIgnoreCase("pink")) {

				color = ChatColor.LIGHT_PURPLE;
			} else if (team.getColorName().equalsIgnoreCase("green")) {

				color = ChatColor.DARK_GREEN;
			} else if (team.getColorName().equalsIgnoreCase("purple")) {

				color = ChatColor.DARK_PURPLE;
			} else if (team.getColorName().equalsIgnoreCase("black")) {

				color = ChatColor.BLACK;
			} else if (team.getColorName().equalsIgnoreCase("gray")) {

				color = ChatColor.GRAY;
			} else if (team.getColorName().equalsIgnoreCase("white")) {

				color = ChatColor.WHITE;
			} else if (team.getColorName().equalsIgnoreCase("orange")) {

				color = ChatColor.GOLD;
			} else if (team.getColorName().equalsIgnoreCase("cyan")) {

				color = ChatColor.AQUA;
			} else if (team.getColorName().equalsIgnoreCase("brown")) {

				color = ChatColor.DARK_GRAY;
			} else if (team.getColorName().equalsIgnoreCase("lime")) {

				color = ChatColor.GREEN;
			} else if (team.getColorName().equalsIgnoreCase("magenta")) {

				color = ChatColor.LIGHT_PURPLE;
			}

			// Health is rounded to whole points, so 19.5 shows as 20.
			int health = (int) Math.round(pl.getHealth());


			pl.setPlayerListName(color + "" + ChatColor.BOLD + shortenedTeamName + color + " " + pl.getName() + "   " + ChatColor.YELLOW + health);
		}
	}

	//Set the player names back to white player names
	public void resetPlayerListNames()
	{


		// Both players and spectators get plain white names.
		for (String p : players) {

			Player pl = Bukkit.getPlayer(p);

			if (pl == null || !pl.isOnline()) {
				continue;
			}

			pl.setPlayerListName(ChatColor.WHITE + pl.getName());

		}

		for (String p : spectators) {

			Player pl = Bukkit.getPlayer(p);

			if (pl == null || !pl.isOnline()) {
				continue;
			}
			pl.setPlayerListName(ChatColor.WHITE + pl.getName());


		}

	}

	//Hide everyone from p, then show only the arena's players
	public void showArenaPlayers(Player p)
	{

		// This also hides p from itself and hides players of other arenas. Only online members of
		// this arena are shown again.
		for(Player pl : Bukkit.getOnlinePlayers())
		{
			p.hidePlayer(pl);
		}

		for(String plys : players)
		{
			Player pls = Bukkit.getPlayer(plys);
			if (pls != null && pls.isOnline())
			p.showPlayer(pls);
		}

	}

	//Show all players to p
	public void showAllPlayers(Player p)
	{

		// Undoes showArenaPlayers for p.
		for(Player pl : Bukkit.getOnlinePlayers())
		{
			p.showPlayer(pl);
		}


	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		// A joining player is hidden from the players of every arena that is starting, in game or
		// ending. Idle arenas are left alone.
		for(Arena a : Main.getInstance().getArenaManager().getArenas())
		{
			if(a.getState2() == GameState.INGAME
					|| a.getState2() == GameState.STARTING
					|| a.getState2() == GameState.END)
			{
				for(String p : a.getPlayers())
				{
					Player pl = Bukkit.getPlayer(p);
					if(pl != null)
					{
						if(pl.isOnline())
							pl.hidePlayer(e.getPlayer());
					}
				}
			}
		}
	}

	/**
	 * Resets both the chat display name and the tab-list name.
	 */
	public void resetPlayerName(Player p)
	{
		p.setDisplayName(ChatColor.WHITE + p.getName());
		p.setPlayerListName(ChatColor.WHITE + p.getName());
	}

}
