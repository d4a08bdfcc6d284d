/*
 * Builds and refreshes one player's sidebar for four layouts (arena lobby, solo game, team game
 * and main lobby). Each layout's title and template lines are read from Messages under
 * CustomScoreboards. The constructor loads the raw templates and renders them once through
 * replacePlaceholders. A show method then puts a fresh Scoreboard on the player, with rows scored
 * from 15 downward. The matching update method later renders the templates again and rewrites rows
 * on the player's current scoreboard. In the two game layouts, a "%teams%" template line becomes
 * one row per team in the player's arena: a check mark for each team that still has a bed, and, on
 * update, a living count or a red X for each team that does not.
 */
package io.seltetor.github.Bedwars.scoreboard;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.util.Messages;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.util.Symbols;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One instance serves one player. It keeps only the player's name and looks the Player up through
 * Bukkit on every call. When the player is offline, a method draws nothing and each rendered line
 * comes out as an empty string.
 */
public class PlayerScoreboard {
   /**
    * Key for Bukkit.getPlayer and for the arena manager's getPlayerArena. No Player reference is
    * kept between calls.
    */
   private String playerName;
   private String lobbyTitle;
   /**
    * Raw lobby templates, kept so that each update can render them again with current values. The
    * *ConfigLines fields are written only in the constructor, so an existing instance never sees
    * later template edits.
    */
   private List<String> lobbyConfigLines;
   private String soloTitle;
   private List<String> soloConfigLines;
   private String teamTitle;
   private List<String> teamConfigLines;
   private String mainLobbyTitle;
   private List<String> mainLobbyConfigLines;
   /**
    * Rendered main-lobby lines. updateMainLobby resets these exact strings before it rebuilds
    * them, so they must match what is on the sidebar.
    */
   private List<String> mainLobbyLines;
   /**
    * Lines currently drawn on the lobby sidebar, which updateLobby uses as the old side of its
    * comparison. newLobbyLines holds the fresh render for that comparison.
    */
   private List<String> lobbyLines;
   private List<String> newLobbyLines;
   /**
    * soloLines is what showSolo drew and what updateSolo compares against. newSoloLines is the
    * fresh render from refreshSoloLines.
    */
   private List<String> soloLines;
   private List<String> newSoloLines;
   // Score position of the "%teams%" line in the solo and team layouts
   private int soloTeamsPosition;
   /**
    * Both team positions stay 0 when a layout has no "%teams%" line. The update methods then start
    * team rows at score 0.
    */
   private int teamTeamsPosition;
   /**
    * Team-layout counterparts: teamLines is drawn by showTeam and compared in updateTeam, and
    * newTeamLines is filled by refreshTeamLines.
    */
   private List<String> teamLines;
   private List<String> newTeamLines;

   /**
    * Titles are rendered only here, so any placeholder in a title keeps the value it had at
    * construction. loadConfigLines must run before the build methods, because they iterate the
    * lists it loads. Every render needs the player online at this moment; otherwise each title and
    * line is an empty string.
    */
   public PlayerScoreboard(Player p) {
      this.playerName = p.getName();
      this.lobbyTitle = this.replacePlaceholders(Messages.getInstance().getString("CustomScoreboards.lobby.title"));
      this.soloTitle = this.replacePlaceholders(Messages.getInstance().getString("CustomScoreboards.ingame-solo.title"));
      this.teamTitle = this.replacePlaceholders(Messages.getInstance().getString("CustomScoreboards.ingame-team.title"));
      this.mainLobbyTitle = this.replacePlaceholders(Messages.getInstance().getString("CustomScoreboards.main-lobby.title"));
      this.loadConfigLines();
      this.buildLobbyLines();
      this.buildSoloLines();
      this.buildTeamLines();
      this.buildMainLobbyLines();
   }

   /**
    * Reads the four template lists from CustomScoreboards.<layout>.scoreboard. No other method in
    * the class assigns these fields.
    */
   private void loadConfigLines() {
      this.lobbyConfigLines = Messages.getInstance().getStringList("CustomScoreboards.lobby.scoreboard");
      this.soloConfigLines = Messages.getInstance().getStringList("CustomScoreboards.ingame-solo.scoreboard");
      this.teamConfigLines = Messages.getInstance().getStringList("CustomScoreboards.ingame-team.scoreboard");
      this.mainLobbyConfigLines = Messages.getInstance().getStringList("CustomScoreboards.main-lobby.scoreboard");
   }

   /**
    * Renders each lobby template in order, so index i of lobbyLines always comes from template i.
    * The lobby update relies on this when it pairs old and new lines by index.
    */
   private void buildLobbyLines() {
      this.lobbyLines = new ArrayList<>();

      for(String line : this.lobbyConfigLines) {
         this.lobbyLines.add(this.replacePlaceholders(line));
      }

   }

   /**
    * Renders the solo templates and records the score the "%teams%" template would get. It counts
    * down from 15 by one per template, as the show methods do. Example: for templates [title,
    * blank, %teams%], the position recorded is 13. The test uses the raw template, not the
    * rendered text.
    */
   private void buildSoloLines() {
      this.soloLines = new ArrayList<>();
      int pos = 15;

      for(String line : this.soloConfigLines) {
         this.soloLines.add(this.replacePlaceholders(line));
         if (line.equals("%teams%")) {
            this.soloTeamsPosition = pos;
         }

         // The count drops once per template, whether or not the line is the teams line, so the
         // position reflects only earlier templates.
         --pos;
      }

   }

   /**
    * Renders the same templates into a new list and leaves lobbyLines untouched, so updateLobby
    * can compare the two. Both lists have one entry per template.
    */
   private void refreshLobbyLines() {
      this.newLobbyLines = new ArrayList<>();

      for(String line : this.lobbyConfigLines) {
         this.newLobbyLines.add(this.replacePlaceholders(line));
      }

   }

   /**
    * Team-layout fresh render for updateTeam. It has the same length and order as teamLines
    * because both come from teamConfigLines.
    */
   private void refreshTeamLines() {
      this.newTeamLines = new ArrayList<>();

      for(String line : this.teamConfigLines) {
         this.newTeamLines.add(this.replacePlaceholders(line));
      }

   }

   /**
    * Solo-layout fresh render for updateSolo, index-aligned with soloLines.
    */
   private void refreshSoloLines() {
      this.newSoloLines = new ArrayList<>();

      for(String line : this.soloConfigLines) {
         this.newSoloLines.add(this.replacePlaceholders(line));
      }

   }

   /**
    * Same numbering as buildSoloLines. If "%teams%" appears more than once, the last occurrence
    * decides teamTeamsPosition, because each match overwrites the earlier one.
    */
   private void buildTeamLines() {
      this.teamLines = new ArrayList<>();
      int pos = 15;

      for(String line : this.teamConfigLines) {
         this.teamLines.add(this.replacePlaceholders(line));
         if (line.equals("%teams%")) {
            this.teamTeamsPosition = pos;
         }

         --pos;
      }

   }

   /**
    * Runs at construction and again on every showMainLobby and updateMainLobby call, replacing the
    * list each time. The main lobby is therefore always rendered in full rather than compared line
    * by line.
    */
   private void buildMainLobbyLines() {
      this.mainLobbyLines = new ArrayList<>();

      for(String line : this.mainLobbyConfigLines) {
         this.mainLobbyLines.add(this.replacePlaceholders(line));
      }

   }

   /**
    * Draws the lobby layout on a new Scoreboard. Each line becomes a sidebar entry keyed by its
    * text, and the sidebar lists higher scores first, so the first template is the top row. Five
    * lines get 15, 14, 13, 12 and 11. Two lines with identical text are a single entry, and the
    * later setScore moves it to the lower position.
    */
   public void showLobby() {
      Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
      Objective lobby = sb.registerNewObjective("objective", "lobby");
      lobby.setDisplaySlot(DisplaySlot.SIDEBAR);
      lobby.setDisplayName(this.lobbyTitle);
      int pos = 15;

      for(String line : this.lobbyLines) {
         lobby.getScore(line).setScore(pos);
         --pos;
      }

      // The board is built in any case but is only assigned when the player is found and online.
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         pl.setScoreboard(sb);
      }

   }

   /**
    * Draws the solo layout. Ordinary lines are scored as in showLobby. The "%teams%" line is not
    * drawn itself. It expands into one row per team in the player's arena that still has a bed,
    * each on the next lower score, so every extra team moves the following template lines one row
    * further down. With no arena, it adds no rows.
    */
   public void showSolo() {
      Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
      Objective solo = sb.registerNewObjective("objective", "ingamesolo");
      solo.setDisplaySlot(DisplaySlot.SIDEBAR);
      solo.setDisplayName(this.soloTitle);
      int pos = 15;

      for(String line : this.soloLines) {
         // The rendered line still reads %teams% because replacePlaceholders has no substitution
         // for that token.
         if (line.equals("%teams%")) {
            if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName) != null) {
               for(Team2 t : Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getAllTeams()) {
                  // Only teams that still have a bed get a row here. Teams without a bed are drawn
                  // later by updateSolo.
                  if (t.hasBed()) {
                     ChatColor color = ChatColor.WHITE;
                     String displayName = "";
                     String letter = "";
                     // Maps the team name, ignoring case, to a chat colour and to the TeamName
                     // message for that name. The letter is the first character of that message,
                     // upper-cased; for example, a message of "blue" gives B. A name outside this
                     // list keeps WHITE with an empty name and letter. An empty TeamName message
                     // would make substring(0, 1) throw.
                     if (t.getName().equalsIgnoreCase("blue")) {
                        displayName = Messages.getInstance().getString("TeamName.blue");
                        letter = displayName.substring(0, 1).toUpperCase();
                        color = ChatColor.BLUE;
                     } else if (t.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                        displayName = Messages.getInstance().getString("TeamName.red");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                        displayName = Messages.getInstance().getString("TeamName.yellow");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.pink");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                        displayName = Messages.getInstance().getString("TeamName.green");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.purple");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                        displayName = Messages.getInstance().getString("TeamName.black");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                        displayName = Messages.getInstance().getString("TeamName.gray");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                        displayName = Messages.getInstance().getString("TeamName.white");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                        displayName = Messages.getInstance().getString("TeamName.orange");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                        displayName = Messages.getInstance().getString("TeamName.cyan");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                        displayName = Messages.getInstance().getString("TeamName.brown");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                        displayName = Messages.getInstance().getString("TeamName.lime");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.magenta");
                        letter = displayName.substring(0, 1).toUpperCase();
                     }

                     sb.resetScores(color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK);
                     // Row text is the colour, a bold letter, a space, the coloured name, then a
                     // green check mark. The update methods rebuild exactly this string in order
                     // to reset it, so any format change has to be made in every copy.
                     String teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK;
                     // Each team row takes the current position and then lowers it, so team rows
                     // and the template lines below them stay in display order.
                     solo.getScore(teamline).setScore(pos);
                     --pos;
                  }
               }
            }
         } else {
            // A non-team line keeps the next free position, which is already lowered by any team
            // rows expanded above it.
            solo.getScore(line).setScore(pos);
            --pos;
         }
      }

      // The arena lookups above run even when the player is offline; only this assignment is
      // skipped.
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         pl.setScoreboard(sb);
      }

   }

   /**
    * Draws the team layout the same way showSolo draws the solo layout. Team rows follow the
    * iteration order of the arena's getAllTeams, and only teams with a bed appear.
    */
   public void showTeam() {
      Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
      Objective team = sb.registerNewObjective("objective", "ingameteam");
      team.setDisplaySlot(DisplaySlot.SIDEBAR);
      team.setDisplayName(this.teamTitle);
      int pos = 15;

      for(String line : this.teamLines) {
         if (line.equals("%teams%")) {
            if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName) != null) {
               // The arena is looked up again here rather than reused from the null test, so both
               // calls must resolve the same player name.
               for(Team2 t : Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getAllTeams()) {
                  if (t.hasBed()) {
                     ChatColor color = ChatColor.WHITE;
                     String displayName = "";
                     String letter = "";
                     if (t.getName().equalsIgnoreCase("blue")) {
                        displayName = Messages.getInstance().getString("TeamName.blue");
                        color = ChatColor.BLUE;
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                        displayName = Messages.getInstance().getString("TeamName.red");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                        displayName = Messages.getInstance().getString("TeamName.yellow");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.pink");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                        displayName = Messages.getInstance().getString("TeamName.green");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.purple");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                        displayName = Messages.getInstance().getString("TeamName.black");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                        displayName = Messages.getInstance().getString("TeamName.gray");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                        displayName = Messages.getInstance().getString("TeamName.white");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                        displayName = Messages.getInstance().getString("TeamName.orange");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                        displayName = Messages.getInstance().getString("TeamName.cyan");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                        displayName = Messages.getInstance().getString("TeamName.brown");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                        displayName = Messages.getInstance().getString("TeamName.lime");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.magenta");
                        letter = displayName.substring(0, 1).toUpperCase();
                     }

                     sb.resetScores(
                        color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK
                     );
                     String teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK;
                     // Uses the same row string that updateTeam resets, so the check-mark row is
                     // found and removed once the team loses its bed.
                     team.getScore(teamline).setScore(pos);
                     --pos;
                  }
               }
            }
         } else {
            team.getScore(line).setScore(pos);
            --pos;
         }
      }

      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         pl.setScoreboard(sb);
      }

   }

   /**
    * Renders the main-lobby templates again first, so this sidebar shows current values. It then
    * draws them from 15 downward like showLobby.
    */
   public void showMainLobby() {
      this.buildMainLobbyLines();
      Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
      Objective mainLobby = sb.registerNewObjective("objective", "main");
      mainLobby.setDisplaySlot(DisplaySlot.SIDEBAR);
      mainLobby.setDisplayName(this.mainLobbyTitle);
      int pos = 15;

      for(String line : this.mainLobbyLines) {
         mainLobby.getScore(line).setScore(pos);
         --pos;
      }

      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl == null) {
         return;
      } else {
         if (pl.isOnline()) {
            pl.setScoreboard(sb);
         }

      }
   }

   /**
    * Rewrites only the rows whose text changed since the last render, on the player's current
    * scoreboard. That scoreboard's sidebar objective is assumed to be the lobby one from
    * showLobby. Positions are recomputed from the template index, so a changed line returns to its
    * own row. Example: the third template showed "Coins: 5" and now renders "Coins: 6". mods then
    * holds "Coins: 5" -> "Coins: 6;;;13", the old entry is reset, and the new one is set to 13.
    */
   public void updateLobby() {
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         Scoreboard sb = pl.getScoreboard();
         Objective lobby = sb.getObjective(DisplaySlot.SIDEBAR);
         // old line -> "newLine;;;position" for every line whose text changed
         Map<String, String> mods = new HashMap<>();
         this.refreshLobbyLines();
         int pos = 15;

         // Both lists come from lobbyConfigLines, so they have the same length and index i is the
         // same template in each.
         for(int i = 0; i < this.lobbyLines.size(); ++i) {
            // Lines that are blank once colour codes are stripped are never rewritten, so spacer
            // lines built from "%blank%" keep their random colour codes and are not shuffled on
            // each update.
            if (!this.lobbyLines.get(i).equals(this.newLobbyLines.get(i))
               && !ChatColor.stripColor(this.lobbyLines.get(i)).equals("")) {
               // Keying by the old text means two rows that had identical text collapse into one
               // map entry, just as the sidebar already held them as one entry.
               mods.put(this.lobbyLines.get(i), this.newLobbyLines.get(i) + ";;;" + pos);
            }

            // Position drops for every template, changed or not, so each stored position matches
            // the row the template was first drawn on.
            --pos;
         }

         // All old entries are removed before any new one is set. Otherwise, a new line whose text
         // equals another changed row's old text would be set and then reset.
         for(String oldLine : mods.keySet()) {
            sb.resetScores(oldLine);
         }

         // The stored list becomes this render, so the next update compares against the current
         // values.
         this.lobbyLines = new ArrayList<>(this.newLobbyLines);

         for(String oldLine : mods.keySet()) {
            String[] data = mods.get(oldLine).split(";;;");
            // Splitting on ";;;" recovers the new text and its position from the packed value.
            lobby.getScore(data[0]).setScore(Integer.valueOf(data[1]));
         }

      }
   }

   /**
    * Applies the lobby-style change test to the solo templates, then redraws the rows of teams
    * without a bed. Team rows are redrawn only inside the loop over changed lines. When no
    * template line changed, this call touches no team row, and when several changed, the team rows
    * are set once per changed line.
    */
   public void updateSolo() {
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         Scoreboard sb = pl.getScoreboard();
         Objective solo = sb.getObjective(DisplaySlot.SIDEBAR);
         // old line -> "newLine;;;position" for every line whose text changed
         Map<String, String> mods = new HashMap<>();
         this.refreshSoloLines();
         // Positions count one row per template, like buildSoloLines.
         int pos = 15;

         // Same change test as updateLobby: only changed, non-blank lines are rewritten at their
         // own row.
         for(int i = 0; i < this.soloLines.size(); ++i) {
            if (!this.soloLines.get(i).equals(this.newSoloLines.get(i))
               && !ChatColor.stripColor(this.soloLines.get(i)).equals("")) {
               mods.put(this.soloLines.get(i), this.newSoloLines.get(i) + ";;;" + pos);
            }

            --pos;
         }

         for(String oldLine : mods.keySet()) {
            sb.resetScores(oldLine);
         }

         this.soloLines = new ArrayList<>(this.newSoloLines);
         // The team rows are rebuilt once for each changed config line. Each pass starts at the
         // "%teams%" position and goes down by one per team, so a team keeps the same row as its
         // check-mark line drawn by showSolo.
         for(String oldLine : mods.keySet()) {
            // Each pass restarts at the recorded "%teams%" position, so repeated passes write the
            // same rows rather than moving further down.
            int teamPos = this.soloTeamsPosition;
            Score s;
            if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName) != null) {
               for(Team2 t : Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getAllTeams()) {
                  // A team with a bed keeps its check-mark row from showSolo. Its position is
                  // still used up, so the next team lands on its own row.
                  if (t.hasBed()) {
                     --teamPos;
                  } else {
                     ChatColor color = ChatColor.WHITE;
                     String displayName = "";
                     String letter = "";
                     // Same name-to-colour-and-letter mapping as in showSolo, so the strings built
                     // here match the rows drawn there.
                     if (t.getName().equalsIgnoreCase("blue")) {
                        displayName = Messages.getInstance().getString("TeamName.blue");
                        color = ChatColor.BLUE;
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                        displayName = Messages.getInstance().getString("TeamName.red");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                        displayName = Messages.getInstance().getString("TeamName.yellow");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.pink");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                        displayName = Messages.getInstance().getString("TeamName.green");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.purple");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                        displayName = Messages.getInstance().getString("TeamName.black");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                        displayName = Messages.getInstance().getString("TeamName.gray");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                        displayName = Messages.getInstance().getString("TeamName.white");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                        displayName = Messages.getInstance().getString("TeamName.orange");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                        displayName = Messages.getInstance().getString("TeamName.cyan");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                        displayName = Messages.getInstance().getString("TeamName.brown");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                        displayName = Messages.getInstance().getString("TeamName.lime");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.magenta");
                        letter = displayName.substring(0, 1).toUpperCase();
                     }

                     // Removes the team's check-mark row and the row showing one more living
                     // player than now. Example: with 2 players alive, the row ending in 3 is
                     // reset and the row ending in 2 is set.
                     sb.resetScores(color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK);
                     sb.resetScores(
                        color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + (t.getAlivePlayerCount() + 1)
                     );
                     String teamline = "";
                     // Zero living players shows a red X; otherwise the green count is shown.
                     // Example: soloTeamsPosition 10, with red holding a bed and blue having no
                     // bed and 0 alive. Red leaves row 10 untouched, and blue's X row gets 9.
                     if (t.getAlivePlayerCount() == 0) {
                        teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.RED + "X";
                        s = solo.getScore(teamline);
                        s.setScore(teamPos);
                     } else {
                        teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + t.getAlivePlayerCount();
                        s = solo.getScore(teamline);
                        s.setScore(teamPos);
                     }

                     --teamPos;
                  }
               }
            }

            // After the team rows, the changed template line for this pass is set at its stored
            // position.
            String[] data = mods.get(oldLine).split(";;;");
            if (data.length > 0) {
               s = solo.getScore(data[0]);
               if (s != null) {
                  s.setScore(Integer.valueOf(data[1]));
               }
            }
         }
      }

   }

   /**
    * Same flow as updateSolo, on the team layout and with teamTeamsPosition. It removes every
    * stale count row up to the team size and applies a changed line only when its stored value has
    * the expected two parts.
    */
   public void updateTeam() {
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         Scoreboard sb = pl.getScoreboard();
         Objective team = sb.getObjective(DisplaySlot.SIDEBAR);
         // old line -> "newLine;;;position" for every line whose text changed
         Map<String, String> mods = new HashMap<>();
         this.refreshTeamLines();
         int pos = 15;

         for(int i = 0; i < this.teamLines.size(); ++i) {
            if (!this.teamLines.get(i).equals(this.newTeamLines.get(i))
               && !ChatColor.stripColor(this.teamLines.get(i)).equals("")) {
               mods.put(this.teamLines.get(i), this.newTeamLines.get(i) + ";;;" + pos);
            }

            --pos;
         }

         for(String oldLine : mods.keySet()) {
            sb.resetScores(oldLine);
         }

         // The stored list becomes this render, before the team rows and changed lines are written
         // back.
         this.teamLines = new ArrayList<>(this.newTeamLines);
         // Each pass sets the team rows from the "%teams%" position down by one per team, in the
         // same order as showTeam.
         for(String oldLine : mods.keySet()) {
            // Restarts at the "%teams%" position on each pass, as in updateSolo.
            int teamPos = this.teamTeamsPosition;
            Score s;
            if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName) != null) {
               for(Team2 t : Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getAllTeams()) {
                  if (t.hasBed()) {
                     --teamPos;
                  } else {
                     ChatColor color = ChatColor.WHITE;
                     String displayName = "";
                     String letter = "";
                     if (t.getName().equalsIgnoreCase("blue")) {
                        displayName = Messages.getInstance().getString("TeamName.blue");
                        color = ChatColor.BLUE;
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                        displayName = Messages.getInstance().getString("TeamName.red");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                        displayName = Messages.getInstance().getString("TeamName.yellow");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.pink");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                        displayName = Messages.getInstance().getString("TeamName.green");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.purple");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                        displayName = Messages.getInstance().getString("TeamName.black");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                        displayName = Messages.getInstance().getString("TeamName.gray");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                        displayName = Messages.getInstance().getString("TeamName.white");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                        displayName = Messages.getInstance().getString("TeamName.orange");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                        displayName = Messages.getInstance().getString("TeamName.cyan");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                        displayName = Messages.getInstance().getString("TeamName.brown");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                        displayName = Messages.getInstance().getString("TeamName.lime");
                        letter = displayName.substring(0, 1).toUpperCase();
                     } else if (t.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                        displayName = Messages.getInstance().getString("TeamName.magenta");
                        letter = displayName.substring(0, 1).toUpperCase();
                     }

                     sb.resetScores(color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + Symbols.CHECK);
                     // Every count above the current living count, up to the team size, so the line
                     // shown before is removed however many players were lost since.
                     for(int amount = t.getAlivePlayerCount() + 1; amount <= t.getMaxPlayers(); ++amount) {
                        sb.resetScores(
                           color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + amount
                        );
                     }
                     // Example: getMaxPlayers 4 and 1 alive. The loop above reset the rows ending
                     // in 2, 3 and 4, and here the row ending in 1 is set at teamPos. With 0
                     // alive, the row ends in a red X instead.
                     String teamline = "";
                     if (t.getAlivePlayerCount() == 0) {
                        teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.RED + "X";
                        s = team.getScore(teamline);
                        s.setScore(teamPos);
                     } else {
                        teamline = color + "" + ChatColor.BOLD + letter + " " + color + displayName + " " + ChatColor.GREEN + "" + t.getAlivePlayerCount();
                        s = team.getScore(teamline);
                        s.setScore(teamPos);
                     }

                     --teamPos;
                  }
               }
            }

            // The stored value is applied only when it splits into exactly the text and the
            // position.
            String mod = mods.get(oldLine);
            if (mod != null) {
               String[] data = mods.get(oldLine).split(";;;");
               if (data.length == 2) {
                  s = team.getScore(data[0]);
                  s.setScore(Integer.valueOf(data[1]));
               }
            }
         }
      }

   }

   /**
    * Clears every previously drawn main-lobby line and redraws the whole layout from a fresh
    * render, instead of comparing lines. It writes to the sidebar objective of whatever scoreboard
    * the player currently has, so showMainLobby should have run first.
    */
   public void updateMainLobby() {
      Player pl = Bukkit.getPlayer(this.playerName);
      if (pl != null && pl.isOnline()) {
         Scoreboard sb = pl.getScoreboard();
         if (sb == null) {
            return;
         }

         Objective mainLobby = sb.getObjective(DisplaySlot.SIDEBAR);

         // Reset uses the old rendered texts, so it has to happen before buildMainLobbyLines
         // replaces the list.
         for(String line : this.mainLobbyLines) {
            sb.resetScores(line);
         }

         this.buildMainLobbyLines();
         int pos = 15;

         // Every line is set again from 15 downward, including lines whose text did not change.
         for(String line : this.mainLobbyLines) {
            mainLobby.getScore(line).setScore(pos);
            --pos;
         }
      }

   }

   /**
    * Replaces each known %name% token in one template line with the player's current value and
    * returns the result passed through Main's color. Player totals and selections come from the
    * player's data in either case. Arena values come from the arena the player is in, or are
    * GameMenus.notInArenaText when there is no arena. An unknown or offline player yields an empty
    * string.
    */
   private String replacePlaceholders(String line) {
      Player p = Bukkit.getPlayer(this.playerName);
      if (p != null && p.isOnline()) {
         String gametype;
         String timer;
         String arena;
         String killscounter;
         String minplayers;
         String maxplayers;
         String teamscount;
         String ingame;
         String gamestate;
         String event;
         if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName) != null) {
            // A team size of 1 selects the solo game-type text; any other size selects the team
            // text.
            if (Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getTeamSize() == 1) {
               gametype = Main.getInstance().color(Messages.getInstance().getString("Scoreboard-GameType.solo"));
            } else {
               gametype = Main.getInstance().color(Messages.getInstance().getString("Scoreboard-GameType.team"));
            }

            timer = Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getTimer().getTimeText();
            arena = Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getArenaName();
            // Per-arena kills are read by the player's name. If that lookup returns null, the
            // concatenation turns it into the text null.
            killscounter = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getKills().get(p.getName());
            // %minplayers% is the arena's getCountdown() multiplied by its team size. %maxplayers%
            // is team count times team size; for example, 4 teams of 2 give 8.
            minplayers = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getCountdown() * Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getTeamSize();
            maxplayers = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getTeamCount() * Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getTeamSize();
            teamscount = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getAllTeams().size();
            ingame = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getPlayers().size();
            gamestate = "" + Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getState();
            event = Main.getInstance().getArenaManager().getPlayerArena(this.playerName).getNextEvent();
         } else {
            gametype = GameMenus.notInArenaText;
            // Outside an arena, the timer is "00:" followed by the GameTimes.lobbyTime config
            // text, so a value of 30 gives 00:30.
            timer = "00:" + Main.getInstance().getConfig().getString("GameTimes.lobbyTime");
            arena = GameMenus.notInArenaText;
            killscounter = GameMenus.notInArenaText;
            minplayers = GameMenus.notInArenaText;
            maxplayers = GameMenus.notInArenaText;
            teamscount = GameMenus.notInArenaText;
            ingame = GameMenus.notInArenaText;
            gamestate = GameMenus.notInArenaText;
            event = GameMenus.notInArenaText;
         }

         // Each replace swaps every occurrence of its token. %kills% never matches inside
         // %killscounter%, because there "kills" is followed by c rather than %.
         line = line.replace("%kills%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getKills());
         line = line.replace("%wins%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getWins());
         line = line.replace("%timer%", timer);
         line = line.replace("%coins%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getCoins());
         line = line.replace("%souls%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getSouls());
         line = line.replace("%gamestate%", gamestate);
         line = line.replace("%arena%", arena);
         line = line.replace("%killscounter%", killscounter);
         line = line.replace("%gametype%", gametype);
         line = line.replace("%minplayers%", minplayers);
         line = line.replace("%maxplayers%", maxplayers);
         line = line.replace("%teamscount%", teamscount);
         line = line.replace("%ingame%", ingame);
         line = line.replace("%date%", this.currentDate());
         // A null next event falls back to the Scoreboard-Events.diamond-upgrade-1 message. Null
         // kit, cage or trail selections show the literal text null.
         line = line.replace("%event%", event == null ? Messages.getInstance().getString("Scoreboard-Events.diamond-upgrade-1") : event);
         line = line.replace("%kit%", Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedKit() == null ? "null" : Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedKit());
         line = line.replace("%cage%", Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedCage() == null ? "null" : Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedCage());
         line = line.replace("%trail%", Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedTrail() == null ? "null" : Main.getInstance().getPlayerManager().getPlayerData(p).getSelectedTrail());
         // Each %blank% becomes four colour codes, drawn at random from all but the last ChatColor
         // constant with a new Random per draw. Two blank lines therefore almost always differ as
         // entries, and a blank line renders differently on each call.
         line = line.replace(
            "%blank%",
            ChatColor.values()[new Random().nextInt(ChatColor.values().length - 1)]
               + ""
               + ChatColor.values()[new Random().nextInt(ChatColor.values().length - 1)]
               + ""
               + ChatColor.values()[new Random().nextInt(ChatColor.values().length - 1)]
               + ""
               + ChatColor.values()[new Random().nextInt(ChatColor.values().length - 1)]
         );
         // Colour translation runs after substitution, so it applies to the whole substituted
         // line.
         return Main.getInstance().color(line);
      } else {
         return "";
      }
   }

   /**
    * Formats the current moment as two-digit month, day and year separated by slashes, using the
    * JVM's default time zone.
    */
   private String currentDate() {
      return new SimpleDateFormat("MM/dd/yy").format(new Date());
   }
}
