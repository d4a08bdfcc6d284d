package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.util.Messages;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * This class controls the state of an arena.
 *
 */
public class Arena implements Listener {
    private ArenaTask task;
    private List<Location> diamondGenerators;
    private List<Location> emeraldGenerators;
    private List<ArmorStand> diamondHolograms;
    private List<ArmorStand> emeraldHolograms;
    private List<ArmorStand> diamondTimerHolograms;
    private List<ArmorStand> emeraldTimerHolograms;
    private List<String> players;
    private List<Location> placedBlocks;
    private List<String> spectators;
    private List<Location> brokenBlocks;
    private int maxPlayers;
    private Location spawnLocation;
    private Map<String, Integer> kills;
    private List<LivingEntity> livingEntities;
    private List<Team2> teams;
    private int teamSize;
    private List<Team2> activeTeams;
    private String mapName;
    private String worldName;
    private Location lobbyLocation;
    private int countdown;
    private Map<String, Inventory> playerInventories;
    private List<Team2> eliminatedTeams;

    /**
     * Broadcast the end messages to all players (and spectators)
     */
    public void broadcastEndMessages() {
        if (this.players.size() >= 1) {
            for (String player : this.players) {
                Player player3 = Bukkit.getPlayer(player);

                String winner = "";
                // With several alive teams, only the last one in the list becomes %winner%. With
                // none, %winner% is replaced by an empty string.
                for (Team2 winningTeam : getAliveTeams()) {


                    ChatColor color = ChatColor.WHITE;

                    if (winningTeam.getName().equalsIgnoreCase("blue")) {
                        color = ChatColor.BLUE;
                    } else if (winningTeam.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                    } else if (winningTeam.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                    } else if (winningTeam.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                    } else if (winningTeam.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                    } else if (winningTeam.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                    } else if (winningTeam.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                    } else if (winningTeam.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                    } else if (winningTeam.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                    } else if (winningTeam.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                    } else if (winningTeam.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                    } else if (winningTeam.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                    } else if (winningTeam.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                    } else if (winningTeam.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                    }

                    winner = color + winningTeam.getName();

                }
                for (String x : Messages.get().getMessageList("Arena-Broadcast.endBroadcast.top")) {
                    player3.sendMessage(ChatColor.translateAlternateColorCodes('&', x).replace("%winner%", winner));
                }
                player3.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.first-killer")).replace("%killer%", getKillEntry(kills, 1).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 1).getValue())));
                player3.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.second-killer")).replace("%killer%", getKillEntry(kills, 2).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 2).getValue())));
                // The third-place line is sent only when at least three players have a kill entry.
                if (kills.size() >= 3) {
                    player3.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.third-killer")).replace("%killer%", getKillEntry(kills, 3).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 3).getValue())));
                }
                for (String x : Messages.get().getMessageList("Arena-Broadcast.endBroadcast.bottom")) {
                    player3.sendMessage(ChatColor.translateAlternateColorCodes('&', x));
                }
            }
        }
        // Spectators receive the same end messages as the players.
        if (this.spectators.size() >= 1) {
            for (String player : this.spectators) {
                Player player2 = Bukkit.getPlayer(player);

                String winner = "";
                for (Team2 winningTeam : getAliveTeams()) {


                    ChatColor color = ChatColor.WHITE;

                    if (winningTeam.getName().equalsIgnoreCase("blue")) {
                        color = ChatColor.BLUE;
                    } else if (winningTeam.getName().equalsIgnoreCase("red")) {
                        color = ChatColor.RED;
                    } else if (winningTeam.getName().equalsIgnoreCase("yellow")) {
                        color = ChatColor.YELLOW;
                    } else if (winningTeam.getName().equalsIgnoreCase("pink")) {
                        color = ChatColor.LIGHT_PURPLE;
                    } else if (winningTeam.getName().equalsIgnoreCase("green")) {
                        color = ChatColor.DARK_GREEN;
                    } else if (winningTeam.getName().equalsIgnoreCase("purple")) {
                        color = ChatColor.DARK_PURPLE;
                    } else if (winningTeam.getName().equalsIgnoreCase("black")) {
                        color = ChatColor.BLACK;
                    } else if (winningTeam.getName().equalsIgnoreCase("gray")) {
                        color = ChatColor.GRAY;
                    } else if (winningTeam.getName().equalsIgnoreCase("white")) {
                        color = ChatColor.WHITE;
                    } else if (winningTeam.getName().equalsIgnoreCase("orange")) {
                        color = ChatColor.GOLD;
                    } else if (winningTeam.getName().equalsIgnoreCase("cyan")) {
                        color = ChatColor.AQUA;
                    } else if (winningTeam.getName().equalsIgnoreCase("brown")) {
                        color = ChatColor.DARK_GRAY;
                    } else if (winningTeam.getName().equalsIgnoreCase("lime")) {
                        color = ChatColor.GREEN;
                    } else if (winningTeam.getName().equalsIgnoreCase("magenta")) {
                        color = ChatColor.LIGHT_PURPLE;
                    }

                    winner = color + winningTeam.getName();

                }
                for (String x : Messages.get().getMessageList("Arena-Broadcast.endBroadcast.top")) {
                    player2.sendMessage(ChatColor.translateAlternateColorCodes('&', x).replace("%winner%", winner));
                }
                player2.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.first-killer")).replace("%killer%", getKillEntry(kills, 1).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 1).getValue())));
                player2.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.second-killer")).replace("%killer%", getKillEntry(kills, 2).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 2).getValue())));
                if (kills.size() >= 3) {
                    player2.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Arena-Broadcast.endBroadcast.third-killer")).replace("%killer%", getKillEntry(kills, 3).getKey()).replace("%kills%", String.valueOf(getKillEntry(kills, 3).getValue())));
                }
                for (String x : Messages.get().getMessageList("Arena-Broadcast.endBroadcast.bottom")) {
                    player2.sendMessage(ChatColor.translateAlternateColorCodes('&', x));
                }
            }
        }
    }



    /**
     * Prevent the arena's tracked living entities from burning.
     *
     * @param event event
     */
    @EventHandler
    public void onEntityCombust(EntityCombustEvent event) {
        // Tracked entities, such as the ones removed with their owner in removePlayer, never catch
        // fire. This includes burning from daylight.
        if (livingEntities.contains(event.getEntity())) {
            event.setCancelled(true);
        }
    }

    private static String[] splitIntoChunks(String s, int length) {
        // Rounds up, so a 10-character string with length 4 gives 2 + 1 = 3 chunks of 4, 4 and 2
        // characters. An empty string gives no chunks, and length must be positive.
        int size = (s.length() / length) + (s.length() % length == 0 ? 0 : 1);
        String [] chunks = new String[size];

        for (int i = 0; i < size; i++) {
            chunks[i] = s.substring(i * length, Math.min((i + 1) * length, s.length()));
        }
        return chunks;
    }

    /**
     * Returns the map's entries ordered by value, highest first. For {a=3, b=5, c=3} the order is
     * b=5, then a and c in the order they were added.
     */
    static <K, V extends Comparable<? super V>>
    SortedSet<Map.Entry<K, V>> sortByValue(Map<K, V> map) {
        SortedSet<Map.Entry<K, V>> sortedEntries = new TreeSet<>(
                new Comparator<Map.Entry<K, V>>() {
                    @Override
                    public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                        int res = e2.getValue().compareTo(e1.getValue());
                        // Ties between different keys return 1 instead of 0, so the TreeSet keeps
                        // every player with an equal count rather than dropping all but one. Only
                        // an entry compared with itself can yield 0.
                        return e1.getKey().equals(e2.getKey()) ? res : res != 0 ? res : 1;
                    }
                }
        );
        sortedEntries.addAll(map.entrySet());
        return sortedEntries;
    }


    /**
     * Returns the entry at the given 1-based rank by kill count, so 1 is the top killer. The rank
     * must lie between 1 and map.size(). The map itself is not reordered, because sorting works on
     * a copy.
     */
    public Map.Entry<String, Integer> getKillEntry(Map<String, Integer> map, int key) {
        Map<String, Integer> sortedMapDesc = new HashMap<>();

        for (String hash : map.keySet()) {
            sortedMapDesc.put(hash, map.get(hash).intValue());
        }

        List<Map.Entry<String, Integer>> capitalList = new LinkedList<Map.Entry<String, Integer>>(sortedMapDesc.entrySet());
        Collections.sort(capitalList, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Subtracting the first value from the second gives a descending order. For values
                // 5 and 3, 3 - 5 = -2, so the entry with 5 comes first.
                return o2.getValue().intValue() - o1.getValue().intValue();
            }
        });

        // Collections.sort is stable, so equal counts keep the HashMap's iteration order, and
        // which tied player gets the higher rank is not fixed.
        return (Map.Entry<String, Integer>) capitalList.get(key - 1);
    }

    public List<LivingEntity> getLivingEntities() {
        return livingEntities;
    }

    public void setLivingEntities(List<LivingEntity> x) {
        livingEntities = x;
    }

    /**
     * Moves the player from the players list to the spectators list and takes them out of their
     * team. If that empties the team, the team's sidebar line is marked with "X" and the team
     * leaves the alive list. The player's team must exist in the team manager.
     */
    public void removePlayer(Player player) {
        this.getPlayers().remove(player.getName());
        this.getSpectators().add(player.getName());

        Team2 team = Main.getInstance().getTeamManager().getTeam(player.getName());

        team.getMembers().remove(player.getName());
        if (team.getMembers().size() == 0) {
            ChatColor color;
            String x = "";
            String y = "";
            color = ChatColor.WHITE;

            if (team.getName().equalsIgnoreCase("blue")) {
                x = Messages.get().getMessage("TeamName.blue");
                color = ChatColor.BLUE;
                // The localized team name must not be empty, since its first character becomes the
                // bold letter. For "Blue" the letter is "B". Team names not listed here keep white
                // and empty strings.
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("red")) {
                color = ChatColor.RED;
                x = Messages.get().getMessage("TeamName.red");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("yellow")) {
                color = ChatColor.YELLOW;
                x = Messages.get().getMessage("TeamName.yellow");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("pink")) {
                color = ChatColor.LIGHT_PURPLE;
                x = Messages.get().getMessage("TeamName.pink");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("green")) {
                color = ChatColor.DARK_GREEN;
                x = Messages.get().getMessage("TeamName.green");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("purple")) {
                color = ChatColor.DARK_PURPLE;
                x = Messages.get().getMessage("TeamName.purple");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("black")) {
                color = ChatColor.BLACK;
                x = Messages.get().getMessage("TeamName.black");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("gray")) {
                color = ChatColor.GRAY;
                x = Messages.get().getMessage("TeamName.gray");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("white")) {
                color = ChatColor.WHITE;
                x = Messages.get().getMessage("TeamName.white");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("orange")) {
                color = ChatColor.GOLD;
                x = Messages.get().getMessage("TeamName.orange");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("cyan")) {
                color = ChatColor.AQUA;
                x = Messages.get().getMessage("TeamName.cyan");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("brown")) {
                color = ChatColor.DARK_GRAY;
                x = Messages.get().getMessage("TeamName.brown");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("lime")) {
                color = ChatColor.GREEN;
                x = Messages.get().getMessage("TeamName.lime");
                y = x.substring(0, 1).toUpperCase();
            } else if (team.getName().equalsIgnoreCase("magenta")) {
                color = ChatColor.LIGHT_PURPLE;
                x = Messages.get().getMessage("TeamName.magenta");
                y = x.substring(0, 1).toUpperCase();
            }
            for (String player2 : this.players) {
                Player player3 = Bukkit.getPlayer(player2);

                if (player3.isOnline()) {
                    Scoreboard b = player3.getScoreboard();
                    Objective o = b.getObjective(DisplaySlot.SIDEBAR);
                    // The old line's text must be rebuilt exactly as it was written to read its
                    // score, and the score has to be read before resetScores removes it. The line
                    // marked "X" then takes the same score so it keeps its place in the sidebar.
                    int score = o.getScore(color + "" + ChatColor.BOLD + y + " " + color + x + " " + ChatColor.GREEN + "" + team.getScoreStatus()).getScore();
                    b.resetScores(color + "" + ChatColor.BOLD + y + " " + color + x + " " + ChatColor.GREEN + "" + team.getScoreStatus());
                    o.getScore(color + "" + ChatColor.BOLD + y + " " + color + x + " " + ChatColor.RED + "X").setScore(score);
                }
            }

            // The team is removed from the alive list before the size check below, so eliminating
            // the second-to-last team ends the game on this call.
            this.getAliveTeams().remove(team);
            hideEliminatedTeam(team);
        }
        // One remaining alive team is treated as the winner and switches the arena to END.
        if (this.getAliveTeams().size() == 1) {
            setState(GameState.END);
        }

        // Only players still in the arena hide the leaving player. The player was already removed
        // from this list above, so they are not asked to hide themselves.
        for (String playerStr : this.players) {
            Player player3 = Bukkit.getPlayer(playerStr);
            if (player3.isOnline()) {
                player3.hidePlayer(player);
            }
        }

        removeScoreboard(player.getName());
        player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);

        resetPlayerName(player);

        Main.getInstance().getStatsManager().getStats(player).addLosses(1);

        for (LivingEntity living : this.getLivingEntities()) {
            // Color codes are stripped and the text before "'s" is compared with the player name.
            // For example, "Steve's Golem" matches the player "Steve". A custom name without "'s"
            // is compared whole.
            if (ChatColor.stripColor(living.getCustomName().split("'s")[0]).equals(player.getName())) {
                living.remove();
            }
        }
    }


    private Inventory createFrameInventory(int rows, String title) {
        // The inventory always has 9 * 6 = 54 slots, whatever rows is passed.
        Inventory frameInv = Bukkit.createInventory(null, 9 * 6, ChatColor.translateAlternateColorCodes('&', title));
        String materialName = Main.getInstance().getConfig().getString("GUI-Inventories.frame-material");
        // The config value is either "MATERIAL" or "MATERIAL:data", and the data part must fit in
        // a byte.
        String[] materialSplit = materialName.split(":");
        ItemStack is;
        if (materialSplit.length > 1) {
            is = new ItemStack(Material.valueOf(materialSplit[0]), 1, Byte.valueOf(materialSplit[1]));
        } else {
            is = new ItemStack(Material.valueOf(materialSplit[0]), 1);
        }
        ItemMeta im = is.getItemMeta();
        // A blank display name keeps the filler panes from showing a label.
        im.setDisplayName(" ");
        is.setItemMeta(im);


        // These are the border slots of the 54-slot grid: the top row 0-8, the left and right
        // edges of each middle row, and the bottom row 45-53. Slots inside the border stay empty.
        int[] rowsArray = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
        for (int x : rowsArray) {
            frameInv.setItem(x, is);
        }
        return frameInv;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public void setSpawnLocation(Location x) {
        this.spawnLocation = x;
    }

    public List<Team2> getAllTeams() {
        return teams;
    }

    public void setAllTeams(List<Team2> x) {
        this.teams = x;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(int x) {
        this.teamSize = x;
    }

    public List<Team2> getAliveTeams() {
        return activeTeams;
    }

    public void setAliveTeams(List<Team2> x) {
        this.activeTeams = x;
    }

    private ItemStack createLeaveItem() {
        ItemStack item;

        String x = Main.getInstance().getConfig().getString("Arena-Items.leave-item");
        String[] parts = x.split(":");

        // Anything other than exactly two parts uses data 0. For example, "A:B:C" uses only the
        // first part.
        if (parts.length == 2) {
            // The data value is narrowed to a byte before widening to short, so 300 becomes 44.
            // Values from 0 to 127 pass through unchanged.
            item = new ItemStack(Material.valueOf(parts[0]), 1, (short) (byte) Integer.valueOf(parts[1]).intValue());
        } else {
            item = new ItemStack(Material.valueOf(parts[0]), 1, (byte) 0);
        }
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.get().getMessage("Items.return-to-lobby")));
        item.setItemMeta(itemMeta);

        return item;
    }

    /**
     * A world-less block coordinate. A Location is reduced to its block coordinates, so every
     * point inside one block gives equal positions.
     */
    private class BlockPos {
        int x, y, z;

        private BlockPos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private BlockPos(Location in) {
            this.x = in.getBlockX();
            this.y = in.getBlockY();
            this.z = in.getBlockZ();
        }

        /**
         * Equality compares x, y and z only, and the world is never considered.
         */
        @Override
        public boolean equals(Object object) {
            BlockPos other = (BlockPos) object;
            return this.x == other.x &&
                    this.y == other.y &&
                    this.z == other.z;
        }
    }

}
