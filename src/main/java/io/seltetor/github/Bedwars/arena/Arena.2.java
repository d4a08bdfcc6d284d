package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.util.Messages;
import io.seltetor.github.Bedwars.util.text.Symbols;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Arena implements Listener {
    private PlayerManager playerManager;
    private List<Location> ironSpawns;
    private List<Location> generatorLocations;
    private List<ArmorStand> diamondHolograms;
    private List<ArmorStand> armorStands;
    private List<ArmorStand> armorStands2;
    private List<ArmorStand> diamondBlocks;
    private String arenaName2;
    private List<String> players;
    private List<Location> placedBlocks2;
    private List<String> spectators;
    private int maxPlayers;
    private Location spectatorLocation;
    private HashMap<Location, BlockData> blockData;
    private Map<String, Integer> kills;
    private Map<String, Scoreboard> playerScoreboards;
    private Map<Location, String> placedBlocks; // block type and data stored as "MATERIAL:data"
    private List<Material> placeableMaterials;
    private List<Location> dropLocations;
    private List<Location> resetLocations;
    private List<LivingEntity> livingEntities;
    private List<Team2> activeTeams2;

    // Block coordinates of a location
    private class BlockLocation {
        int x;
        int y;
        int z;

        private BlockLocation(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private BlockLocation(Location location) {
            // getBlockX floors the coordinate, so x = -0.5 becomes block -1 and x = 2.9 becomes
            // block 2.
            x = location.getBlockX();
            y = location.getBlockY();
            z = location.getBlockZ();
        }

        @Override
        public boolean equals(Object o) {
            // The argument must be a BlockLocation. Only the block coordinates are compared; the
            // world plays no part.
            BlockLocation other = (BlockLocation) o;
            return x == other.x && y == other.y && z == other.z;
        }
    }

    /**
     * This builds a fresh sidebar for one player: the event timer, players left, their kills, one
     * line per alive team, then a blank line and a footer.
     */
    public void showScoreboard(Player p) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        Scoreboard scoreboard = manager.getNewScoreboard();
        Objective obj = scoreboard.registerNewObjective("stats", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.title")));
        Team nextEvent = scoreboard.registerNewTeam("next-event");
        // Every sidebar line uses its own colour-code string as an invisible, distinct entry. The
        // team prefix and suffix hold the visible text, so a line can change without resetting its
        // score.
        nextEvent.addEntry(ChatColor.GREEN + "");
        nextEvent.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.next-event")));
        Score score1 = obj.getScore(ChatColor.GREEN + "");
        // Higher scores sit higher on the sidebar. The fixed header lines use 13 down to 9, so
        // team lines start at 8.
        score1.setScore(13);
        Team nextEvent2 = scoreboard.registerNewTeam("event");
        nextEvent2.addEntry(ChatColor.BLACK + "");
        nextEvent2.setPrefix(ChatColor.GREEN + "Refill " + getTimer().getTimeText());
        Score score2 = obj.getScore(ChatColor.BLACK + "");
        score2.setScore(12);
        Team blank2 = scoreboard.registerNewTeam("blank2");
        blank2.addEntry(ChatColor.AQUA + "");
        Score score3 = obj.getScore(ChatColor.AQUA + "");
        score3.setScore(11);
        Team state = scoreboard.registerNewTeam("state");
        state.addEntry(ChatColor.YELLOW + "");
        state.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.players-left")));
        state.setSuffix(ChatColor.GREEN + String.valueOf(getPlayers().size()));
        Score score4 = obj.getScore(ChatColor.YELLOW + "");
        score4.setScore(10);
        Team coins = scoreboard.registerNewTeam("kills");
        coins.addEntry(ChatColor.WHITE + "");
        coins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.in-game.tags.kills")));
        // String.valueOf on a missing map entry gives the text "null", so the player should have a
        // kills entry before this is shown.
        coins.setSuffix(ChatColor.GREEN + String.valueOf(kills.get(p.getName())));
        Score score5 = obj.getScore(ChatColor.WHITE + "");
        score5.setScore(9);
        int j = 8;
        for (Team2 k : getAliveTeams()) {
            // The scoreboard team is registered under the arena team's own name.
            // markTeamEliminated later looks it up by that same name.
            Team team = scoreboard.registerNewTeam(k.getName());
            ChatColor color = ChatColor.WHITE;
            String name = "";
            if (k.getName().equalsIgnoreCase("blue")) {
                name = Messages.getInstance().getMessage("TeamName.blue");
                color = ChatColor.BLUE;
            } else if (k.getName().equalsIgnoreCase("red")) {
                color = ChatColor.RED;
                name = Messages.getInstance().getMessage("TeamName.red");
            } else if (k.getName().equalsIgnoreCase("yellow")) {
                color = ChatColor.YELLOW;
                name = Messages.getInstance().getMessage("TeamName.yellow");
            } else if (k.getName().equalsIgnoreCase("pink")) {
                color = ChatColor.LIGHT_PURPLE;
                name = Messages.getInstance().getMessage("TeamName.pink");
            } else if (k.getName().equalsIgnoreCase("green")) {
                color = ChatColor.DARK_GREEN;
                name = Messages.getInstance().getMessage("TeamName.green");
            } else if (k.getName().equalsIgnoreCase("purple")) {
                color = ChatColor.DARK_PURPLE;
                name = Messages.getInstance().getMessage("TeamName.purple");
            } else if (k.getName().equalsIgnoreCase("black")) {
                color = ChatColor.BLACK;
                name = Messages.getInstance().getMessage("TeamName.black");
            } else if (k.getName().equalsIgnoreCase("gray")) {
                color = ChatColor.GRAY;
                name = Messages.getInstance().getMessage("TeamName.gray");
            } else if (k.getName().equalsIgnoreCase("white")) {
                color = ChatColor.WHITE;
                name = Messages.getInstance().getMessage("TeamName.white");
            } else if (k.getName().equalsIgnoreCase("orange")) {
                color = ChatColor.GOLD;
                name = Messages.getInstance().getMessage("TeamName.orange");
            } else if (k.getName().equalsIgnoreCase("cyan")) {
                color = ChatColor.AQUA;
                name = Messages.getInstance().getMessage("TeamName.cyan");
            } else if (k.getName().equalsIgnoreCase("brown")) {
                color = ChatColor.DARK_GRAY;
                name = Messages.getInstance().getMessage("TeamName.brown");
            } else if (k.getName().equalsIgnoreCase("lime")) {
                color = ChatColor.GREEN;
                name = Messages.getInstance().getMessage("TeamName.lime");
            } else if (k.getName().equalsIgnoreCase("magenta")) {
                color = ChatColor.LIGHT_PURPLE;
                name = Messages.getInstance().getMessage("TeamName.magenta");
            }
            // The entry is built only from colour codes, so it stays invisible and the visible
            // text comes from the team prefix. Two alive teams that map to the same colour would
            // share one sidebar line.
            team.addEntry("" + ChatColor.GRAY + "" + color);
            team.setPrefix(ChatColor.GREEN + "" + Symbols.CHECK + " " + color + name);
            // Each alive team takes the next lower score from 8 down. With four alive teams the
            // scores are 8, 7, 6 and 5, the blank line gets 4 and the footer 3.
            Score score = obj.getScore("" + ChatColor.GRAY + "" + color);
            score.setScore(j);
            j = j - 1;
        }
        Team blank6 = scoreboard.registerNewTeam("blank6");
        blank6.addEntry(ChatColor.DARK_PURPLE + "");
        Score score11 = obj.getScore(ChatColor.DARK_PURPLE + "");
        score11.setScore(j);
        Team footer = scoreboard.registerNewTeam("footer");
        footer.addEntry(ChatColor.DARK_GREEN + "");
        String s = Messages.getInstance().getMessage("Scoreboard.in-game.footer");
        // Footers of 16 characters or more are spread over both the prefix and the suffix of one
        // line.
        if (s.length() < 16) {
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', s));
        } else {
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(s, 17)[0]));
            footer.setSuffix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(s, 16)[1]));
        }
        Score scoref = obj.getScore(ChatColor.DARK_GREEN + "");
        scoref.setScore(j - 1);
        // This replaces any earlier board for the player, so later updates only reach the board
        // being shown.
        playerScoreboards.remove(p.getName());
        playerScoreboards.put(p.getName(), scoreboard);
        p.setScoreboard(scoreboard);
    }

    public void updateEventSuffix() {
        for (String key : playerScoreboards.keySet()) {
            // This relies on the "event" team that showScoreboard registered on every stored
            // scoreboard.
            playerScoreboards.get(key).getTeam("event").setSuffix(ChatColor.GREEN + "GameEnd " + getTimer().getTimeText());
        }
    }

    /**
     * This switches the team's line on every stored board from a check mark to a red X, keeping
     * the same colour and name.
     */
    public void markTeamEliminated(Team2 k) {
        ChatColor color = ChatColor.WHITE;
        String name = "";
        if (k.getName().equalsIgnoreCase("blue")) {
            name = Messages.getInstance().getMessage("TeamName.blue");
            color = ChatColor.BLUE;
        } else if (k.getName().equalsIgnoreCase("red")) {
            color = ChatColor.RED;
            name = Messages.getInstance().getMessage("TeamName.red");
        } else if (k.getName().equalsIgnoreCase("yellow")) {
            color = ChatColor.YELLOW;
            name = Messages.getInstance().getMessage("TeamName.yellow");
        } else if (k.getName().equalsIgnoreCase("pink")) {
            color = ChatColor.LIGHT_PURPLE;
            name = Messages.getInstance().getMessage("TeamName.pink");
        } else if (k.getName().equalsIgnoreCase("green")) {
            color = ChatColor.DARK_GREEN;
            name = Messages.getInstance().getMessage("TeamName.green");
        } else if (k.getName().equalsIgnoreCase("purple")) {
            color = ChatColor.DARK_PURPLE;
            name = Messages.getInstance().getMessage("TeamName.purple");
        } else if (k.getName().equalsIgnoreCase("black")) {
            color = ChatColor.BLACK;
            name = Messages.getInstance().getMessage("TeamName.black");
        } else if (k.getName().equalsIgnoreCase("gray")) {
            color = ChatColor.GRAY;
            name = Messages.getInstance().getMessage("TeamName.gray");
        } else if (k.getName().equalsIgnoreCase("white")) {
            color = ChatColor.WHITE;
            name = Messages.getInstance().getMessage("TeamName.white");
        } else if (k.getName().equalsIgnoreCase("orange")) {
            color = ChatColor.GOLD;
            name = Messages.getInstance().getMessage("TeamName.orange");
        } else if (k.getName().equalsIgnoreCase("cyan")) {
            color = ChatColor.AQUA;
            name = Messages.getInstance().getMessage("TeamName.cyan");
        } else if (k.getName().equalsIgnoreCase("brown")) {
            color = ChatColor.DARK_GRAY;
            name = Messages.getInstance().getMessage("TeamName.brown");
        } else if (k.getName().equalsIgnoreCase("lime")) {
            color = ChatColor.GREEN;
            name = Messages.getInstance().getMessage("TeamName.lime");
        } else if (k.getName().equalsIgnoreCase("magenta")) {
            color = ChatColor.LIGHT_PURPLE;
            name = Messages.getInstance().getMessage("TeamName.magenta");
        }
        for (String key : playerScoreboards.keySet()) {
            // Every stored scoreboard must already contain a team named after k. That only holds
            // if showScoreboard ran while k was still alive.
            playerScoreboards.get(key).getTeam(k.getName()).setPrefix(ChatColor.RED + "X " + color + name);
        }
    }

    public void hideEliminatedTeam(Team2 k) {
        // This only acts while a game is starting, running or ending. Every name in players must
        // belong to an online player, or getPlayer returns no player.
        if (getState2() == GameState.INGAME || getState2() == GameState.STARTING || getState2() == GameState.END) {
            for (String key : players) {
                Scoreboard scoreboard = Bukkit.getPlayer(key).getScoreboard();
                ChatColor color = ChatColor.WHITE;
                String name = "";
                if (k.getName().equalsIgnoreCase("blue")) {
                    name = Messages.getInstance().getMessage("TeamName.blue");
                    color = ChatColor.BLUE;
                } else if (k.getName().equalsIgnoreCase("red")) {
                    color = ChatColor.RED;
                    name = Messages.getInstance().getMessage("TeamName.red");
                } else if (k.getName().equalsIgnoreCase("yellow")) {
                    color = ChatColor.YELLOW;
                    name = Messages.getInstance().getMessage("TeamName.yellow");
                } else if (k.getName().equalsIgnoreCase("pink")) {
                    color = ChatColor.LIGHT_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.pink");
                } else if (k.getName().equalsIgnoreCase("green")) {
                    color = ChatColor.DARK_GREEN;
                    name = Messages.getInstance().getMessage("TeamName.green");
                } else if (k.getName().equalsIgnoreCase("purple")) {
                    color = ChatColor.DARK_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.purple");
                } else if (k.getName().equalsIgnoreCase("black")) {
                    color = ChatColor.BLACK;
                    name = Messages.getInstance().getMessage("TeamName.black");
                } else if (k.getName().equalsIgnoreCase("gray")) {
                    color = ChatColor.GRAY;
                    name = Messages.getInstance().getMessage("TeamName.gray");
                } else if (k.getName().equalsIgnoreCase("white")) {
                    color = ChatColor.WHITE;
                    name = Messages.getInstance().getMessage("TeamName.white");
                } else if (k.getName().equalsIgnoreCase("orange")) {
                    color = ChatColor.GOLD;
                    name = Messages.getInstance().getMessage("TeamName.orange");
                } else if (k.getName().equalsIgnoreCase("cyan")) {
                    color = ChatColor.AQUA;
                    name = Messages.getInstance().getMessage("TeamName.cyan");
                } else if (k.getName().equalsIgnoreCase("brown")) {
                    color = ChatColor.DARK_GRAY;
                    name = Messages.getInstance().getMessage("TeamName.brown");
                } else if (k.getName().equalsIgnoreCase("lime")) {
                    color = ChatColor.GREEN;
                    name = Messages.getInstance().getMessage("TeamName.lime");
                } else if (k.getName().equalsIgnoreCase("magenta")) {
                    color = ChatColor.LIGHT_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.magenta");
                }
                scoreboard.resetScores(ChatColor.RED + "X " + color + name);
            }
        }
    }

    public void clearActiveTeamScore(Team2 k) {
        // Like hideEliminatedTeam, this only acts while starting, running or ending, and it needs
        // every listed player to be online.
        if (getState2() == GameState.INGAME || getState2() == GameState.STARTING || getState2() == GameState.END) {
            for (String key : players) {
                Scoreboard scoreboard = Bukkit.getPlayer(key).getScoreboard();
                ChatColor color = ChatColor.WHITE;
                String name = "";
                if (k.getName().equalsIgnoreCase("blue")) {
                    name = Messages.getInstance().getMessage("TeamName.blue");
                    color = ChatColor.BLUE;
                } else if (k.getName().equalsIgnoreCase("red")) {
                    color = ChatColor.RED;
                    name = Messages.getInstance().getMessage("TeamName.red");
                } else if (k.getName().equalsIgnoreCase("yellow")) {
                    color = ChatColor.YELLOW;
                    name = Messages.getInstance().getMessage("TeamName.yellow");
                } else if (k.getName().equalsIgnoreCase("pink")) {
                    color = ChatColor.LIGHT_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.pink");
                } else if (k.getName().equalsIgnoreCase("green")) {
                    color = ChatColor.DARK_GREEN;
                    name = Messages.getInstance().getMessage("TeamName.green");
                } else if (k.getName().equalsIgnoreCase("purple")) {
                    color = ChatColor.DARK_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.purple");
                } else if (k.getName().equalsIgnoreCase("black")) {
                    color = ChatColor.BLACK;
                    name = Messages.getInstance().getMessage("TeamName.black");
                } else if (k.getName().equalsIgnoreCase("gray")) {
                    color = ChatColor.GRAY;
                    name = Messages.getInstance().getMessage("TeamName.gray");
                } else if (k.getName().equalsIgnoreCase("white")) {
                    color = ChatColor.WHITE;
                    name = Messages.getInstance().getMessage("TeamName.white");
                } else if (k.getName().equalsIgnoreCase("orange")) {
                    color = ChatColor.GOLD;
                    name = Messages.getInstance().getMessage("TeamName.orange");
                } else if (k.getName().equalsIgnoreCase("cyan")) {
                    color = ChatColor.AQUA;
                    name = Messages.getInstance().getMessage("TeamName.cyan");
                } else if (k.getName().equalsIgnoreCase("brown")) {
                    color = ChatColor.DARK_GRAY;
                    name = Messages.getInstance().getMessage("TeamName.brown");
                } else if (k.getName().equalsIgnoreCase("lime")) {
                    color = ChatColor.GREEN;
                    name = Messages.getInstance().getMessage("TeamName.lime");
                } else if (k.getName().equalsIgnoreCase("magenta")) {
                    color = ChatColor.LIGHT_PURPLE;
                    name = Messages.getInstance().getMessage("TeamName.magenta");
                }
                // This text must match exactly what the team line shows while the team is still
                // alive.
                scoreboard.resetScores(ChatColor.GREEN + "" + Symbols.CHECK + " " + color + name);
            }
        }
    }

    public void removePlayerFromArena(String s) {
        // The player must be online. The name is not taken out of players here, only out of the
        // scoreboard map and the spectators.
        Player player = Bukkit.getPlayer(s);
        // The player's board is dropped from the map first so that later suffix and prefix updates
        // no longer touch it.
        playerScoreboards.remove(player.getName());
        Main.getInstance().getUserManager().getUser(player).setArena((Arena) null);
        if (spectators.contains(player.getName())) {
            spectators.remove(player.getName());
        }
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
    }

    /**
     * The firework spawns at the player's position with one large ball effect in the given colour.
     */
    public void spawnFirework(Player p, Color color) {
        Firework f = (Firework) p.getWorld().spawn(p.getLocation(), Firework.class);
        FireworkMeta meta = f.getFireworkMeta();
        meta.addEffects(FireworkEffect.builder().withColor(color).with(FireworkEffect.Type.BALL_LARGE).build());
        // Power sets how long the firework flies before it bursts.
        meta.setPower(2);
        f.setFireworkMeta(meta);
    }

    public void addPlacedBlock(Location loc) {
        placedBlocks2.add(loc);
    }

    public boolean isPlacedBlock(Location loc) {
        // Location equality compares the world, the exact coordinates, yaw and pitch. Callers must
        // pass the same block-aligned location that was added.
        return placedBlocks2.contains(loc);
    }

    public void removePlacedBlock(Location loc) {
        placedBlocks2.remove(loc);
    }

    public void resetArena() {
        // Every block recorded as placed is turned to air before the list is cleared.
        for (Location loc : placedBlocks2) {
            loc.getBlock().setType(Material.AIR);
        }
        placedBlocks2.clear();
        if (dropLocations.size() >= 1) {
            // dropLocations and placeableMaterials are parallel lists: index i in one matches
            // index i in the other. placeableMaterials must be at least as long as dropLocations.
            for (int i = 0; i < dropLocations.size(); i++) {
                Location loc = dropLocations.get(i);
                Material material = placeableMaterials.get(i);
                loc.getBlock().setType(material);
            }
            dropLocations.clear();
            placeableMaterials.clear();
        }
        if (livingEntities.size() >= 1) {
            for (LivingEntity entity : livingEntities) {
                entity.remove();
            }
            livingEntities.clear();
        }
        // resetLocations is only cleared here and never replayed.
        resetLocations.clear();
    }

    /**
     * This keeps the last data string per location, so a second save for the same location
     * overwrites the first.
     */
    public void saveBlockData(Location loc, String data) {
        placedBlocks.put(loc, data);
    }

    public List<Location> getSavedLocations() {
        return dropLocations;
    }

    public List<Material> getSavedMaterials() {
        return placeableMaterials;
    }

    public List<LivingEntity> getSpawnedEntities() {
        return livingEntities;
    }

    public void restoreBlocks() {
        for (Location loc : placedBlocks.keySet()) {
            String data = placedBlocks.get(loc);
            // The stored value has the form "MATERIAL:data". A missing part, an unknown material
            // name or a data value outside -128..127 throws an exception before this block is
            // restored.
            String[] dataParts = data.split(":");
            Material material = Material.valueOf(dataParts[0]);
            Byte blockData = Byte.valueOf(dataParts[1]);
            // The data is set both before and after the type change, so the final block ends up
            // carrying the saved data value.
            loc.getBlock().setData(blockData);
            loc.getBlock().setType(material);
            loc.getBlock().setData(blockData);
        }
        // Only the placed-block list is cleared. The saved entries in placedBlocks stay and are
        // restored again on the next call.
        placedBlocks2.clear();
    }

    public Location getSpectatorLocation() {
        return spectatorLocation;
    }

    public void setSpectatorLocation(Location spectatorLocation) {
        this.spectatorLocation = spectatorLocation;
    }

    public Inventory createTeleporterMenu() {
        Inventory inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.spectators.teleporter-menu")));
        for (String p : getPlayers()) {
            // Damage value 3 selects the player-head variant, which is the one whose owner sets
            // the skin.
            ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta meta = (SkullMeta) skull.getItemMeta();
            meta.setDisplayName(ChatColor.GREEN + p);
            meta.setOwner(p);
            skull.setItemMeta(meta);
            // The menu has 27 slots. addItem hands back whatever does not fit, and that remainder
            // is ignored, so players beyond 27 get no head.
            inventory.addItem(skull);
        }
        return inventory;
    }
}
