/*
 * Runs one arena's game loop as a task that repeats once per second. It counts down the lobby and
 * then equips the teams and starts the match. While in game it drives the resource generators, the
 * timed upgrade events, team upgrade effects and the optional world-border and TNT-rain modifiers.
 * At the end it pays the winners, sends everyone back to the lobby and resets the arena. Each tick
 * run() branches on the arena's state, and the countdown fields carry progress from one tick to
 * the next. The constructor leaves paused set to true, so nothing counts until setPaused(false) is
 * called; the other public methods expose the time as mm:ss, build a lobby sidebar and adjust
 * timers and the border.
 */
package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.API.GameEndEvent;
import io.seltetor.github.Bedwars.API.GameStartEvent;
import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.scoreboard.PlayerScoreboard;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.util.Messages;
import io.seltetor.github.Bedwars.util.Sounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldBorder;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

/**
 * Each instance schedules itself as soon as it is constructed, so every GameTimer created for an
 * arena adds its own once-per-second loop over that arena's state.
 */
public class GameTimer extends BukkitRunnable {
    /**
     * Chat prefix with its & colour codes already translated; it is put in front of the lobby
     * countdown broadcasts.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&',
            Messages.getInstance().getString("Prefix"));
    private Arena arena;
    /**
     * Seconds left in the lobby. A STARTING arena shares the lobby branch in run(), so it also
     * counts down through this field.
     */
    private int lobbyCountdown;
    /**
     * Seconds until the next timed event. It restarts from GameTimes.eventTime after each event
     * fires.
     */
    private int eventCountdown;
    /**
     * Seconds left in the END phase. When it reaches 0, rewards are paid and the arena is reset.
     */
    private int endCountdown;
    /**
     * Only getMinutes, getSeconds, the end-phase reload and its setter touch this value. run()
     * never decrements it, so a STARTING arena shows this time while it actually counts down
     * through lobbyCountdown.
     */
    private int startingCountdown;
    /**
     * While this is true, run() returns at once without touching any countdown.
     */
    private boolean paused;
    /**
     * Current side length of the world border. It is only set when the arena's modifier is
     * worldborder, and it shrinks by 2 each in-game second until it is no longer above 20.
     */
    private int worldBorderSize;
    private UpgradeTier upgradeTier = null;
    private UpgradeTier pendingTier = null;
    /**
     * Index of the next timed event: 0 is diamond tier 2, 1 emerald tier 2, 2 diamond tier 3, 3
     * emerald tier 3, 4 bed destruction and 5 game end.
     */
    private int eventStage = 0;

    /**
     * Reads every duration from the plugin config once. Later changes to the config only take
     * effect where run() reads a value again, such as the reloads after each drop or event and the
     * end-phase reset.
     */
    public GameTimer(Arena arena) {
        this.arena = arena;
        this.lobbyCountdown = Main.getInstance().getConfig().getInt("GameTimes.lobbyTime");
        this.eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
        this.endCountdown = Main.getInstance().getConfig().getInt("GameTimes.endTime");
        this.startingCountdown = Main.getInstance().getConfig().getInt("GameTimes.startingTime");
        // Both map generators begin the game at TIER1, so their timers start at the tier 1
        // durations.
        this.setEmeraldTimer(Main.getInstance().getConfig().getInt("Generators.Times.emerald-tier1"));
        this.setDiamondTimer(Main.getInstance().getConfig().getInt("Generators.Times.diamond-tier1"));
        // The iron, gold and emerald-forge timers belong to the team generators and count down
        // independently; dropGeneratorItems decrements and reloads them.
        this.ironTimer = Main.getInstance().getConfig().getInt("Generators.Times.iron");
        this.goldTimer = Main.getInstance().getConfig().getInt("Generators.Times.gold");
        this.emeraldBaseTimer = Main.getInstance().getConfig().getInt("Generators.Times.emerald");
        if(arena.getModifier() != null) {
            if(arena.getModifier().equalsIgnoreCase("worldborder")) {
                worldBorderSize = arena.getBorderSize();
            }
        }
        // The task is scheduled but stays idle until other code calls setPaused(false).
        paused = true;
        // A period of 20 ticks is one second on a server running at the normal 20 ticks per
        // second, so every countdown here is in seconds. The delay of 0 runs the first tick at
        // once.
        this.runTaskTimer(Main.getPlugin(), 0, 20);
    }

    /**
     * Unpausing resumes from the stored countdowns. Pausing leaves them as they are.
     */
    public void setPaused(boolean b) {
        paused = b;
    }
    /**
     * Seconds until the next diamond drop at every diamond spawn. It is reloaded from the current
     * diamond tier after each drop.
     */
    private int diamondTimer;
    /**
     * Seconds until the next emerald drop at every map emerald spawn. It is reloaded from the
     * current emerald tier after each drop.
     */
    private int emeraldTimer;
    private int ironTimer;
    private int goldTimer;
    /**
     * Countdown for the emerald forge upgrade at team generators. It is separate from
     * emeraldTimer, which drives the map emerald spawns.
     */
    private int emeraldBaseTimer;

    @Override
    public void run() {
        // A paused timer skips the whole tick, including the generators and the end sequence.
        if (paused) {
            return;
        }
        switch (arena.getState()) {
            // A solo-skip arena waits in STARTING with its players at their spawns, and counts
            // down and starts as the lobby does.
            case STARTING:
            case LOBBY: {
                /* LOBBY COUNTDOWN */
                if (lobbyCountdown != 0) {
                    // The count is decremented before the player checks. A count of 1 therefore
                    // becomes 0 on this tick, and the game starts on the following tick.
                    lobbyCountdown--;
                    // With a single player the countdown stops and rewinds to the full lobby time.
                    // It only runs again once something unpauses the timer.
                    if (arena.getPlayers().size() == 1) {
                        paused = true;
                        lobbyCountdown = Main.getInstance().getConfig().getInt("GameTimes.lobbyTime");
                    }
                    // An empty arena is also rewound and put back to LOBBY, which returns a
                    // STARTING arena to the normal waiting state.
                    if (arena.getPlayers().size() == 0) {
                        paused = true;
                        lobbyCountdown = Main.getInstance().getConfig().getInt("GameTimes.lobbyTime");
                        arena.setState(GameState.LOBBY);
                    }
                } else {
                    // Listeners hear about the start before teams are filled and before players
                    // are teleported.
                    GameStartEvent gameStartEvent = new GameStartEvent(arena);
                    Bukkit.getServer().getPluginManager().callEvent(gameStartEvent);
                    int joinedTeamCount = 0;
                    // Players who went offline are dropped first, from the arena and from every
                    // team, so a team they leave empty does not join.
                    arena.checkPlayers();
                    for (Team2 t : arena.getAllTeams()) {
                        // retainAll drops team entries whose names are no longer in the arena's
                        // player list, so each team keeps only players who are still in the arena.
                        t.getMembers().retainAll(arena.getPlayers());
                        // Only teams that still have members become alive and join the generator
                        // teams. A team that starts empty never gets forge drops.
                        if (t.getMembers().size() > 0) {
                            // A solo-skip join has already marked its team alive.
                            if (!arena.getAliveTeams().contains(t)) {
                                arena.getAliveTeams().add(t);
                            }
                            // The generator teams list is what dropGeneratorItems walks every
                            // in-game second.
                            arena.getGeneratorTeams().add(t);
                            for (String player : t.getMembers()) {
                                Player p = Bukkit.getPlayer(player);
                                // Members who went offline were dropped above, so every member
                                // is found here.
                                if (p == null) {
                                    return;
                                }
                                // The inventory is wiped before the kit goes in. The end phase
                                // later restores the inventory from the copy saved in the player's
                                // data.
                                p.getInventory().clear();
                                // Gives the full dyed leather set coloured by the team's name (see
                                // getTeamArmor).
                                p.getInventory().setArmorContents(getTeamArmor(t));
                                // The pickaxe goes in slot 0 and the compass in slot 8, the two
                                // ends of the hotbar.
                                p.getInventory().setItem(0, GameMenus.createPickaxe());
                                p.getInventory().setItem(8, GameMenus.createCompass());
                                p.teleport(t.getSpawnLocation());
                                arena.showArenaPlayers(p);
                                p.setHealth(20.0);
                                p.setFoodLevel(20);
                                p.setLevel(0);
                            }
                            joinedTeamCount++;

                        }
                    }
                    // World setup runs only after all players have been placed: item shops,
                    // upgrade shops, diamond and emerald holograms, then beds.
                    arena.spawnShopkeepers();
                    arena.spawnUpgradeShopkeepers();
                    arena.spawnDiamondHolograms();
                    arena.spawnEmeraldHolograms();
                    arena.placeBeds();
                    // Both map generators restart at tier 1, matching the tier 1 durations the
                    // constructor loaded into the timers.
                    arena.setDiamondTier(UpgradeTier.TIER1);
                    arena.setEmeraldTier(UpgradeTier.TIER1);
                    // Once the state is INGAME, the lobby countdown messages below are skipped and
                    // the next tick takes the INGAME branch.
                    arena.setState(GameState.INGAME);
                    // The scoreboard's next-event line names stage 0, the first diamond upgrade.
                    arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.diamond-upgrade-1"));
                    // Join signs are refreshed after the state change so that they show the new
                    // state before startGame runs.
                    arena.updateJoinSigns();
                    arena.startGame();
                    // A team size below 2 counts as solo mode and gets the solo sidebar. Any
                    // larger team size gets the team sidebar.
                    for (String player : arena.getPlayers()) {
                        if (arena.getTeamSize() < 2) {
                            Player p = Bukkit.getPlayer(player);
                            if (p.isOnline()) {
                                Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard().showSolo();
                            }
                        } else {
                            Player p = Bukkit.getPlayer(player);
                            if (p.isOnline()) {
                                Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard().showTeam();
                            }
                        }
                    }
                    // With the solo-skip option, solo players get a new PlayerScoreboard, which
                    // replaces the one in their player data and is shown and filled at once.
                    if (Main.getInstance().getConfig().getBoolean("General.solo-skip-waiting-lobby")) {
                        for (String player : arena.getPlayers()) {
                            Player p = Bukkit.getPlayer(player);
                            if (arena.getTeamSize() < 2) {
                                // The sidebar slot of the player's current scoreboard is cleared
                                // before the new board takes over.
                                p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
                                PlayerScoreboard ps = new PlayerScoreboard(p);
                                Main.getInstance().getPlayerManager().getPlayerData(p).setScoreboard(ps);
                                ps.showSolo();
                                ps.updateSolo();
                            }
                        }
                    }
                    // clearStructure runs last, after every player has been moved to a team spawn.
                    arena.clearStructure();
                }
                // Countdown messages fire at 30, 15 and each of the last five seconds. A countdown
                // that passes 0 reaches the start branch instead.
                // A STARTING arena's players already see their in-game board.
                if(lobbyCountdown >= 1 && arena.getState() == GameState.LOBBY) {
                    arena.refreshHudDisplay();
                }
                // Worked example with a lobby time of 60: the broadcast appears as the count
                // reaches 30 and 15, then at 5, 4, 3, 2 and 1. The tick that reaches 0 shows
                // nothing, and the next tick starts the game.
                if (lobbyCountdown == 30) {
                    arena.broadcastMessage(prefix + Messages.getInstance().getString("Arena-Broadcast.countdown").replace("%time%", String.valueOf(lobbyCountdown)));
                }
                if (lobbyCountdown == 15) {
                    arena.broadcastMessage(prefix + Messages.getInstance().getString("Arena-Broadcast.countdown").replace("%time%", String.valueOf(lobbyCountdown)));
                }
                if (lobbyCountdown <= 5 && lobbyCountdown > 0) {
                    arena.broadcastMessage(prefix + Messages.getInstance().getString("Arena-Broadcast.countdown").replace("%time%", String.valueOf(lobbyCountdown)));
                }
                // Titles are sent only when titles are enabled in the plugin. The note sound plays
                // on each of the last five seconds either way.
                if(lobbyCountdown <= 5 && lobbyCountdown > 0) {
                    if(Main.getInstance().titlesEnabled) {
                        arena.sendTitle(Messages.getInstance().getString("Titles.countdown-1").replace("%time%", lobbyCountdown + ""), Messages.getInstance().getString("Titles.countdown-2"));
                    }
                    // Servers whose version string contains 1.9 or 1.10 get the modern sound name;
                    // all others get the legacy name.
                    if(!Bukkit.getVersion().contains("1.9") && !Bukkit.getVersion().contains("1.10")) {
                        arena.playSound(Sounds.getLegacySound(Sounds.LegacySound.NOTE_BASS));
                    } else {
                        arena.playSound(Sounds.getModernSound(Sounds.ModernSound.BLOCK_NOTE_BASS));
                    }
                }
            }
                break;
            case INGAME: {
                /* INGAME COUNTDOWN & EMERALD GENERATOR COUNTDOWN & DIAMOND GENERATOR COUNTDOWN */

                if (emeraldTimer != 0) {
                    // The map emerald timer counts down once per second. When it reaches 0, one
                    // emerald drops at every emerald spawn and the timer reloads from the current
                    // emerald tier. With a tier duration of 30 a drop comes every 31 seconds,
                    // because the 0 tick also counts.
                    arena.updateEmeraldHolograms();
                    // Both branches call the team forge drops, so they run exactly once per
                    // in-game tick.
                    dropGeneratorItems();
                    emeraldTimer--;
                } else {
                    for (Location loc : arena.getEmeraldSpawns()) {
                        // A zero velocity cancels the random motion that dropItemNaturally gives
                        // the item, so the emerald stays on the spawn point.
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.EMERALD)).setVelocity(new Vector(0, 0, 0));
                    }
                    arena.updateEmeraldHolograms();
                    dropGeneratorItems();
                    // The reload depends on the tier the emerald generators hold right now. An
                    // upgrade event therefore changes the drop rate from the next drop onward, not
                    // the wait already running.
                    if (arena.getEmeraldTier() == UpgradeTier.TIER1) {
                        emeraldTimer = Main.getInstance().getConfig().getInt("Generators.Times.emerald-tier1");
                    } else if (arena.getEmeraldTier() == UpgradeTier.TIER2) {
                        emeraldTimer = Main.getInstance().getConfig().getInt("Generators.Times.emerald-tier2");
                    } else if (arena.getEmeraldTier() == UpgradeTier.TIER3) {
                        emeraldTimer = Main.getInstance().getConfig().getInt("Generators.Times.emerald-tier3");
                    }
                }

                // Traps, heal pools and mining fatigue are checked once per second, so their
                // effects use short durations that are refreshed for as long as players stay in
                // range.
                applyTeamEffects();


                // Bed holograms hide while someone stands near an alive team's bed.
                updateHolograms();


                // Diamonds follow the same scheme as emeralds, again with a period one second
                // longer than the configured tier time, but without the forge call.
                if (diamondTimer != 0) {
                    arena.updateDiamondHolograms();
                    diamondTimer--;
                } else {
                    for (Location loc : arena.getDiamondSpawns()) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.DIAMOND)).setVelocity(new Vector(0, 0, 0));
                    }
                    arena.updateDiamondHolograms();
                    if (arena.getDiamondTier() == UpgradeTier.TIER1) {
                        diamondTimer = Main.getInstance().getConfig().getInt("Generators.Times.diamond-tier1");
                    } else if (arena.getDiamondTier() == UpgradeTier.TIER2) {
                        diamondTimer = Main.getInstance().getConfig().getInt("Generators.Times.diamond-tier2");
                    } else if (arena.getDiamondTier() == UpgradeTier.TIER3) {
                        diamondTimer = Main.getInstance().getConfig().getInt("Generators.Times.diamond-tier3");
                    }
                }

                // The end-of-game check only runs while an event countdown is running. On the tick
                // an event fires it is skipped and runs again on the next tick.
                if (eventCountdown != 0) {
                    eventCountdown--;
                    // One alive team left ends the game, and none left also ends it. The rest of
                    // this tick still runs, and the END branch takes over from the next tick.
                    if (arena.getAliveTeams().size() == 1) {
                        arena.setState(GameState.END);
                    }
                    if (arena.getAliveTeams().size() == 0) {
                        arena.setState(GameState.END);
                    }
                    for (Team2 t : arena.getAliveTeams()) {
                        // Shopkeepers that are null are spawned again. Every shopkeeper is also
                        // teleported back to its configured spot each second, so a moved villager
                        // returns to place.
                        if (t.getShopVillager() == null) {
                            t.spawnShopkeeper();
                        }
                        if (t.getUpgradeVillager() == null) {
                            t.spawnUpgradeShopkeeper();
                        }
                        t.getUpgradeVillager().teleport(t.getUpgradeShopkeeperLocation());
                        t.getShopVillager().teleport(t.getShopkeeperLocation());
                    }
                } else {
                            /* EVENTS */
                    if (eventStage == 0) {
                        // Diamond generators to tier 2
                        arena.setDiamondTier(UpgradeTier.TIER2);
                        // Each event waits eventTime + 1 seconds, counting the tick that fires it.
                        // With an eventTime of 360 that is 361 seconds per stage, and the
                        // game-ending stage 5 comes six periods, 2166 seconds, after the start.
                        eventStage++;
                        // The diamond generator hologram labels are renamed to match the new tier.
                        for (ArmorStand stand : arena.getDiamondTierHolograms()) {
                            stand.setCustomName(Main.getInstance().color(Messages.getInstance().getString("Arena-Holograms.tier-2")));
                        }
                        // Restarting the countdown from config begins the wait for the next stage.
                        eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                        // The next-event text is set as soon as a stage fires, so the scoreboard
                        // always names the stage still to come.
                        arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.emerald-upgrade-1"));
                    } else if (eventStage == 1) {
                        // Emerald generators to tier 2
                        arena.setEmeraldTier(UpgradeTier.TIER2);
                        eventStage++;
                        for (ArmorStand stand : arena.getEmeraldTierHolograms()) {
                            stand.setCustomName(Main.getInstance().color(Messages.getInstance().getString("Arena-Holograms.tier-2")));
                        }
                        eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                        arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.diamond-upgrade-2"));
                    } else if (eventStage == 2) {
                        // Diamond generators to tier 3
                        arena.setDiamondTier(UpgradeTier.TIER3);
                        eventStage++;
                        for (ArmorStand stand : arena.getDiamondTierHolograms()) {
                            stand.setCustomName(Main.getInstance().color(Messages.getInstance().getString("Arena-Holograms.tier-3")));
                        }
                        eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                        arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.emerald-upgrade-2"));
                    } else if (eventStage == 3) {
                        // Emerald generators to tier 3
                        arena.setEmeraldTier(UpgradeTier.TIER3);
                        eventStage++;
                        for (ArmorStand stand : arena.getEmeraldTierHolograms()) {
                            stand.setCustomName(Main.getInstance().color(Messages.getInstance().getString("Arena-Holograms.tier-3")));
                        }
                        eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                        arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.bed-break"));
                    } else if (eventStage == 4) {
                                    /* ALL BEDS GET DESTROYED */
                        arena.clearBeds();
                        if(Main.getInstance().titlesEnabled) {
                            arena.sendTitle(Messages.getInstance().getString("Titles.bed-destroy-event-1"), Messages.getInstance().getString("Titles.bed-destroy-event-2"));
                        }
                        eventStage++;
                        eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                        arena.setNextEvent(Messages.getInstance().getString("Scoreboard-Events.game-end"));
                    } else if (eventStage == 5) {
                                    /* GAME ENDS */
                        arena.setState(GameState.END);
                        arena.updateJoinSigns();

                    }
                }
                // checkPlayers runs every in-game tick before the sidebar refresh, so players who
                // have left are dropped before scores are drawn again.
                arena.checkPlayers();
                // A team size of exactly 1 shows per-player scores; any other size shows team
                // lines.
                if(arena.getTeamSize() == 1) {
                    arena.refreshHudScores();
                } else {
                    arena.refreshHudTeams();
                }
                if(arena.getModifierConfig() != null) {
                    // The border is set to the current size first and then shrunk for the next
                    // tick. From 25 it goes 25, 23, 21 and stays at 19; from 24 it goes 24, 22 and
                    // stays at 20. A world border belongs to a whole world, so this one covers the
                    // arena's entire world.
                    if(arena.getModifier().equalsIgnoreCase("worldborder")) {
                        applyWorldBorderSize(worldBorderSize);
                        if(worldBorderSize > 20) worldBorderSize -= 2;
                    }
                }
                if(arena.getModifierConfig() != null) {
                    if(arena.getModifier().equalsIgnoreCase("tntrain")) {
                        // The rain starts when eventCountdown has fallen GameTimes.event-after
                        // seconds below eventTime. With eventTime 360 and event-after 60 that
                        // happens at 300, once in each event period. Every match starts another
                        // repeating task, and the earlier tasks keep running because each one
                        // stops only at END.
                        if(eventCountdown == Main.getInstance().getConfig().getInt("GameTimes.eventTime") - Main.getInstance().getConfig().getInt("GameTimes.event-after")) {
                            // Every 5 ticks, four times a second, a primed TNT with a 100-tick
                            // (five-second) fuse spawns 50 blocks above the centre of the region.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    Location l = arena.getRegion().getCenter().add(0, 50, 0);
                                    TNTPrimed tnt = l.getWorld().spawn(l, TNTPrimed.class);
                                    tnt.setFuseTicks(100);
                                    // The END check comes after the spawn, so one more TNT appears
                                    // on the tick that cancels the task.
                                    if(arena.getState() == GameState.END) {
                                        cancel();
                                    }
                                }
                            }.runTaskTimer(Main.getInstance(), 0l, 5l);
                        }
                    }
                }
            }
            break;

            case END: {
                // END counts down once per second, and scoreboards are refreshed on each of these
                // ticks.
                if (endCountdown != 0) {
                    endCountdown--;
                    arena.updateScoreboards();
                    // If every player has left, the remaining wait is cut to 2 seconds. A count
                    // already at 2 or below is left as it is.
                    if (arena.getPlayers().size() == 0 && endCountdown > 2) {
                        endCountdown = 2;
                    }
                } else {
                    // finishedGames is a static counter shared by all arenas. In bungee mode it
                    // decides below when the server shuts down.
                    GameMenus.finishedGames++;
                    arena.updateScoreboards();
                    // Pausing and reloading all four countdowns prepares this timer for the next
                    // game, which only begins once something unpauses it.
                    paused = true;
                    lobbyCountdown = Main.getInstance().getConfig().getInt("GameTimes.lobbyTime");
                    eventCountdown = Main.getInstance().getConfig().getInt("GameTimes.eventTime");
                    endCountdown = Main.getInstance().getConfig().getInt("GameTimes.endTime");
                    startingCountdown = Main.getInstance().getConfig().getInt("GameTimes.startingTime");
                    arena.updateJoinSigns();
                    // The event receives the first alive team, or null when no team is alive. With
                    // several alive teams it still receives the first one.
                    Team2 winner = arena.getAliveTeams().size() > 0 ? arena.getAliveTeams().get(0) : null;
                    GameEndEvent gameEndEvent = new GameEndEvent(winner, arena);
                    Bukkit.getServer().getPluginManager().callEvent(gameEndEvent);
                    // Exactly one alive team means a win with rewards. With two or more, each
                    // team's online members are sent back without rewards, and the tie title is
                    // sent once for each alive team.
                    for (Team2 t : arena.getAliveTeams()) {
                        if (arena.getAliveTeams().size() == 1) {
                            for (String player : t.getMembers()) {
                                // A winner who went offline cannot be found and gets no rewards.
                                if (Bukkit.getPlayer(player) == null) {
                                    continue;
                                }
                                // Wins, coins and souls are credited before the player is moved
                                // out of the arena.
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(player)).addWins(1);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(player)).addCoins(Main.getInstance().getConfig().getInt("Rewards.moneyOnWin"));
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(player)).addSouls(Main.getInstance().getConfig().getInt("Rewards.soulsOnWin"));
                                    /* SEND PLAYER BACK FROM ARENA & RESET VALUES */
                                if (Bukkit.getPlayer(player) != null && Bukkit.getPlayer(player).isOnline()) {
                                    Player p = Bukkit.getPlayer(player);
                                    arena.removePlayerFromArena(p.getName());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setArena(null);
                                    p.getInventory().clear();
                                    p.getInventory().setArmorContents(null);
                                    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
                                    p.setLevel(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedLevel());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedLevel(0);
                                    p.setExp(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedExp());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedExp(0.0f);
                                    p.getInventory().setContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedInventory());
                                    p.getInventory().setArmorContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedArmor());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedInventory(null);
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedArmor(null);
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setTeam(null);
                                    // The player is added to the plugin's lobby players before
                                    // restorePlayer runs and before the move to the lobby.
                                    Main.getInstance().getLobbyPlayers().add(p);
                                    arena.restorePlayer(p);
                                    // In bungee mode the player is sent to the lobby server
                                    // instead of the arena's lobby location.
                                    if (Main.getInstance().isBungeeMode()) {
                                        Main.getInstance().sendToLobby(p);
                                    } else {
                                        p.teleport(arena.getLobbyLocation());
                                        p.getLocation().setPitch(arena.getLobbyLocation().getPitch());
                                        p.getLocation().setYaw(arena.getLobbyLocation().getYaw());
                                    }
                                    // Every active potion effect is removed, including any trap
                                    // blindness or heal-pool regeneration still running.
                                    for(PotionEffect pe : p.getActivePotionEffects()) {
                                        p.removePotionEffect(pe.getType());
                                    }
                                    // With the lobby scoreboard enabled, the player's existing
                                    // PlayerScoreboard is reused or a new one is created.
                                    // Otherwise the player gets the server's main scoreboard,
                                    // unless Featherboard is set to handle scoreboards.
                                    if (Main.getInstance().getConfig().getBoolean("LobbyScoreboard.enabled")) {
                                        if (Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard() == null) {
                                            PlayerScoreboard ps = new PlayerScoreboard(p);
                                            Main.getInstance().getPlayerManager().getPlayerData(p).setScoreboard(ps);
                                            ps.showMainLobby();
                                        } else {
                                            Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard().showMainLobby();
                                        }
                                    } else {
                                        if(!Main.getInstance().getConfig().getBoolean("General.Use-Featherboard")) {
                                            p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                                        }
                                    }
                                }
                                // Each configured command runs as the console, with %player%
                                // replaced by the winner's name.
                                for (String cmd : Main.getInstance().getConfig().getStringList("Rewards.commandsOnWin")) {
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", Bukkit.getPlayer(player).getName()));
                                }
                            }
                        } else {
                                    /* TIE GAME */
                            arena.sendTitle(Messages.getInstance().getString("Titles.tie-1"), Messages.getInstance().getString("Titles.tie-2"));
                            // In a tie, members go back the same way winners do, but without
                            // rewards or win commands.
                            for (String player : t.getMembers()) {
                                    /* SEND PLAYER BACK FROM ARENA & RESET VALUES */
                                if (Bukkit.getPlayer(player) != null && Bukkit.getPlayer(player).isOnline()) {
                                    Player p = Bukkit.getPlayer(player);
                                    arena.removePlayerFromArena(p.getName());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setArena(null);
                                    p.getInventory().clear();
                                    p.getInventory().setArmorContents(null);
                                    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
                                    p.setLevel(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedLevel());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedLevel(0);
                                    p.setExp(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedExp());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedExp(0.0f);
                                    p.getInventory().setContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedInventory());
                                    p.getInventory().setArmorContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedArmor());
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedInventory(null);
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setSavedArmor(null);
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setTeam(null);
                                    Main.getInstance().getLobbyPlayers().add(p);
                                    arena.restorePlayer(p);
                                    if (Main.getInstance().isBungeeMode()) {
                                        Main.getInstance().sendToLobby(p);
                                    } else {
                                        p.teleport(arena.getLobbyLocation());
                                        p.getLocation().setPitch(arena.getLobbyLocation().getPitch());
                                        p.getLocation().setYaw(arena.getLobbyLocation().getYaw());
                                    }
                                    for(PotionEffect pe : p.getActivePotionEffects()) {
                                        p.removePotionEffect(pe.getType());
                                    }
                                    if (Main.getInstance().getConfig().getBoolean("LobbyScoreboard.enabled")) {
                                        if (Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard() == null) {
                                            PlayerScoreboard ps = new PlayerScoreboard(p);
                                            Main.getInstance().getPlayerManager().getPlayerData(p).setScoreboard(ps);
                                            ps.showMainLobby();
                                        } else {
                                            Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard().showMainLobby();
                                        }
                                    } else {
                                        if(!Main.getInstance().getConfig().getBoolean("General.Use-Featherboard")) {
                                            p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The loop walks a copy of the spectator list, so it is not disturbed if the
                    // calls inside change that list.
                    for (String player : new ArrayList<>(arena.getSpectators())) {

                                /* SEND PLAYER BACK FROM ARENA & RESET VALUES */
                        if (Bukkit.getPlayer(player) != null && Bukkit.getPlayer(player).isOnline()) {
                            Player p = Bukkit.getPlayer(player);
                            arena.removePlayerFromArena(p.getName());
                            Main.getInstance().getPlayerManager().getPlayerData(p).setArena(null);
                            p.getInventory().clear();
                            p.getInventory().setArmorContents(null);
                            p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
                            // Spectators are put back into survival mode before their saved state
                            // is restored.
                            p.setGameMode(GameMode.SURVIVAL);
                            p.setLevel(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedLevel());
                            p.setExp(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedExp());
                            Main.getInstance().getPlayerManager().getPlayerData(p).setSavedExp(0.0f);
                            Main.getInstance().getPlayerManager().getPlayerData(p).setSavedExp(0.0f);
                            p.getInventory().setContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedInventory());
                            p.getInventory().setArmorContents(Main.getInstance().getPlayerManager().getPlayerData(p).getSavedArmor());
                            Main.getInstance().getPlayerManager().getPlayerData(p).setSavedInventory(null);
                            Main.getInstance().getPlayerManager().getPlayerData(p).setSavedArmor(null);
                            Main.getInstance().getPlayerManager().getPlayerData(p).setTeam(null);
                            Main.getInstance().getLobbyPlayers().add(p);
                            arena.restorePlayer(p);
                            if (Main.getInstance().isBungeeMode()) {
                                Main.getInstance().sendToLobby(p);
                            } else {
                                p.teleport(arena.getLobbyLocation());
                                p.getLocation().setPitch(arena.getLobbyLocation().getPitch());
                                p.getLocation().setYaw(arena.getLobbyLocation().getYaw());
                            }
                            for(PotionEffect pe : p.getActivePotionEffects()) {
                                p.removePotionEffect(pe.getType());
                            }
                            if (Main.getInstance().getConfig().getBoolean("LobbyScoreboard.enabled")) {
                                if (Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard() == null) {
                                    PlayerScoreboard ps = new PlayerScoreboard(p);
                                    Main.getInstance().getPlayerManager().getPlayerData(p).setScoreboard(ps);
                                    ps.showMainLobby();
                                } else {
                                    Main.getInstance().getPlayerManager().getPlayerData(p).getScoreboard().showMainLobby();
                                }
                            } else {
                                if(!Main.getInstance().getConfig().getBoolean("General.Use-Featherboard")) {
                                    p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                                }
                            }
                        }
                    }
                    // Visibility is restored between players and spectators in both directions
                    // before the lists are cleared. Names of players who went offline are skipped.
                    for (String playerName : arena.getPlayers()) {
                        for (String spectatorName : arena.getSpectators()) {
                            if (Bukkit.getPlayer(playerName) != null && Bukkit.getPlayer(spectatorName) != null) {
                                Bukkit.getPlayer(playerName).showPlayer(Bukkit.getPlayer(spectatorName));
                            }
                        }
                    }
                    for (String spectatorName : arena.getSpectators()) {
                        for (String playerName : arena.getPlayers()) {
                            if (Bukkit.getPlayer(spectatorName) != null && Bukkit.getPlayer(playerName) != null) {
                                Bukkit.getPlayer(spectatorName).showPlayer(Bukkit.getPlayer(playerName));
                            }
                        }
                    }
                    // The spectator pairs include each spectator paired with itself.
                    for (String spectatorName : arena.getSpectators()) {
                        for (String otherSpectatorName : arena.getSpectators()) {
                            if (Bukkit.getPlayer(spectatorName) != null && Bukkit.getPlayer(otherSpectatorName) != null) {
                                Bukkit.getPlayer(spectatorName).showPlayer(Bukkit.getPlayer(otherSpectatorName));
                            }
                        }
                    }
                    // Both the asynchronous and the synchronous arena reset are started before the
                    // player, team and spectator lists are cleared.
                    arena.resetArenaAsync();
                    arena.resetArena();

                    // Clearing these lists leaves the arena empty for the next game. Each team's
                    // own membership is cleared further down.
                    arena.getPlayers().clear();
                    arena.getAliveTeams().clear();
                    arena.getGeneratorTeams().clear();
                    arena.getSpectators().clear();
                        /* RESET VALUES & WAIT FOR NEXT ARENA */
                    arena.updateJoinSigns();
                    arena.updateJoinSigns();
                    arena.getPlacedBlocks().clear();
                    // eventStage goes back to 0, so the next game starts with the diamond tier 2
                    // event again.
                    eventStage = 0;
                    upgradeTier = null;
                    pendingTier = null;
                    arena.getKills().clear();
                    // Each team loses its members and has its own state reset through Team2.reset.
                    for (Team2 t : arena.getAllTeams()) {
                        t.getMembers().clear();
                        t.reset();
                    }

                    // The world border is reset and the starting size reloaded, so the next game
                    // shrinks from the arena's full border again.
                    if(arena.getModifierConfig() != null) {
                        if(arena.getModifier().equalsIgnoreCase("worldborder")) {
                            resetWorldBorder();
                            worldBorderSize = arena.getBorderSize();
                        }
                    }
                    Main.getInstance().refreshArenas();
                    if(Main.getInstance().isBungeeMode()) {
                        // In bungee mode the server shuts down once the shared finished-game count
                        // reaches the configured number.
                        if(GameMenus.finishedGames >= Main.getInstance().getConfig().getInt("Bungee-Mode.shutdown-after-amount-games")) {
                            Bukkit.getServer().shutdown();
                        }
                    }
                }
                /* END TITLES & FIREWORKS */
                if (endCountdown == Main.getInstance().getConfig().getInt("GameTimes.endTime") - 1) {
                    if (arena.getAliveTeams().size() == 1) {
                        arena.sendTitle(Messages.getInstance().getString("Titles.winner-1"), Messages.getInstance().getString("Titles.winner-2"));
                    } else {
                        arena.sendTitle(Messages.getInstance().getString("Titles.tie-1"), Messages.getInstance().getString("Titles.tie-2"));
                    }
                }

                // When enabled, fireworks go off at each player's position in the five seconds
                // from 9 down to 5 left, two colours per second. They only show if endTime is
                // larger than those numbers.
                if (endCountdown == 9) {
                    if(Main.getInstance().getConfig().getBoolean("General.gameEnd-Fireworks")) {
                        for (String pls : arena.getPlayers()) {
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.GREEN);
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.BLUE);
                        }
                    }
                }
                if (endCountdown == 8) {
                    if(Main.getInstance().getConfig().getBoolean("General.gameEnd-Fireworks")) {
                        for (String pls : arena.getPlayers()) {
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.RED);
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.AQUA);
                        }
                    }
                }
                if (endCountdown == 7) {
                    if(Main.getInstance().getConfig().getBoolean("General.gameEnd-Fireworks")) {
                        for (String pls : arena.getPlayers()) {
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.BLACK);
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.PURPLE);
                        }
                    }
                }
                if (endCountdown == 6) {
                    if(Main.getInstance().getConfig().getBoolean("General.gameEnd-Fireworks")) {
                        for (String pls : arena.getPlayers()) {
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.FUCHSIA);
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.ORANGE);
                        }
                    }
                }
                if (endCountdown == 5) {
                    if(Main.getInstance().getConfig().getBoolean("General.gameEnd-Fireworks")) {
                        for (String pls : arena.getPlayers()) {
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.LIME);
                            arena.spawnFirework(Bukkit.getPlayer(pls), Color.YELLOW);
                        }
                    }
                    // At 5 seconds left, spectators who are dead and online are made to respawn
                    // before the end messages go out.
                    for(String dead : arena.getSpectators()) {
                        if(Bukkit.getPlayer(dead) != null) {
                            Player player = Bukkit.getPlayer(dead);
                            if (player.isOnline() && player.isDead()) {
                                player.spigot().respawn();
                            }
                        }
                    }
                    arena.broadcastEndMessages();
                }
                // Join signs and sidebars are refreshed on every END tick, including the tick that
                // reset the arena.
                arena.updateJoinSigns();
                if(arena.getTeamSize() == 1) {
                    arena.refreshHudScores();
                } else {
                    arena.refreshHudTeams();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Runs the same arena cleanup as the end phase: lists, placed blocks, kills, event stage and
     * teams. It pays no rewards, moves or restores no players, and leaves the countdowns, pause
     * flag and world border as they are.
     */
    public void reset() {
            arena.resetArenaAsync();
            arena.resetArena();
            arena.getPlayers().clear();
            arena.getAliveTeams().clear();
            arena.getGeneratorTeams().clear();
            arena.getSpectators().clear();
            arena.updateJoinSigns();
            arena.updateJoinSigns();
            arena.getPlacedBlocks().clear();
            eventStage = 0;
            upgradeTier = null;
            pendingTier = null;
            arena.getKills().clear();
            for (Team2 t : arena.getAllTeams()) {
                t.getMembers().clear();
                t.reset();
            }
    }

    /**
     * Drops forge items at the generator of each generator team, then advances the iron, gold and
     * emerald-forge timers. All teams share these timers, so every forge drops on the same ticks.
     * A timer drops on the tick it is below 1 and is then reloaded, so a configured iron time of 2
     * drops every 3 seconds: 2, 1, 0 with a drop, then 2 again.
     */
    public void dropGeneratorItems() {
        for (Team2 t : arena.getGeneratorTeams()) {
            // A team with no generator tier has the base forge, which drops only iron and gold.
            if (t.getGeneratorTier() == null) {
                // A fresh Location is built because add() below changes the Location it is called
                // on, and the team's stored generator location must not move.
                Location loc = new Location(t.getGeneratorLocation().getWorld(), t.getGeneratorLocation().getX(), t.getGeneratorLocation().getY(), t.getGeneratorLocation().getZ());
                if (ironTimer < 1) {
                    // The number of items in a drop equals the team size, capped at 4. A team size
                    // below 1 drops nothing.
                    if (arena.getTeamSize() == 1) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() == 2) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        // The offsets add up because add() changes loc. For a team size of 4 the
                        // drops land at the base point, then +0.5/+0.5, then 0/+1, then -0.5/+0.5
                        // in x/z. When iron dropped on the same tick, the gold block below reuses
                        // this shifted loc and starts where the last iron landed.
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() == 3) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() > 3) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                    }
                }
                if (goldTimer < 1) {
                    if (arena.getTeamSize() == 1) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() == 2) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() == 3) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                    } else if (arena.getTeamSize() > 3) {
                        loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));

                    }
                }
            } else {
                // Upgraded forges drop once the scaled-down timer reaches zero
                if(t.getGeneratorTier() == UpgradeTier.TIER1) {
                    Location loc = new Location(t.getGeneratorLocation().getWorld(), t.getGeneratorLocation().getX(), t.getGeneratorLocation().getY(), t.getGeneratorLocation().getZ());
                    // round(0.75 × ironTimer) is below 1 only when ironTimer is 0, since 0.75
                    // rounds to 1. Tier 1 iron therefore drops on the same ticks as the base
                    // forge.
                    if(Math.round(ironTimer - ironTimer * (1 - 0.75)) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }

                    // round(0.75 × goldTimer) is likewise below 1 only at goldTimer 0.
                    if(Math.round(goldTimer - goldTimer * (1 - 0.75)) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }
                } else if(t.getGeneratorTier() == UpgradeTier.TIER2) {
                    Location loc = new Location(t.getGeneratorLocation().getWorld(), t.getGeneratorLocation().getX(), t.getGeneratorLocation().getY(), t.getGeneratorLocation().getZ());
                    // Tier 2 adds an emerald drop, but only for teams that have the emerald forge,
                    // on the ticks when emeraldBaseTimer is below 1.
                    if(t.hasEmeraldForge()) {
                        if (Math.round(emeraldBaseTimer) < 1) {
                            if (arena.getTeamSize() == 1) {
                                loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            } else if (arena.getTeamSize() == 2) {
                                loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            } else if (arena.getTeamSize() == 3) {
                                loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            } else if (arena.getTeamSize() > 3) {
                                loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                                loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            }
                        }
                    }
                    // For ironTimer 1, 0.5 rounds up to 1 under Math.round, so again only an
                    // ironTimer of 0 drops.
                    if(Math.round(ironTimer- ironTimer * (1 - 0.5)) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }

                    // round(0.6 × goldTimer) is below 1 only at goldTimer 0, since 0.6 rounds to
                    // 1.
                    if(Math.round(goldTimer - goldTimer * 0.4) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }

                } else if(t.getGeneratorTier() == UpgradeTier.TIER3) {
                    Location loc = new Location(t.getGeneratorLocation().getWorld(), t.getGeneratorLocation().getX(), t.getGeneratorLocation().getY(), t.getGeneratorLocation().getZ());
                    // Tier 3 drops emeralds whether or not the team has the emerald forge.
                    // round(0.5 × emeraldBaseTimer) is below 1 only at 0.
                    if(Math.round(emeraldBaseTimer -  emeraldBaseTimer * (1 - 0.5)) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createEmerald())).setVelocity(new Vector(0, 0, 0));
                        }
                    }

                    if(Math.round(ironTimer- ironTimer * (1 - 0.5)) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createIronIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }

                    // round(0.45 × goldTimer) is 0 for a goldTimer of 1 as well as 0, so tier 3
                    // gold drops on two consecutive ticks of each gold cycle.
                    if(Math.round(goldTimer - goldTimer * 0.55) < 1) {
                        if (arena.getTeamSize() == 1) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 2) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() == 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        } else if (arena.getTeamSize() > 3) {
                            loc.getWorld().dropItemNaturally(loc, new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, 0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                            loc.getWorld().dropItemNaturally(loc.add(-0.5, 0, -0.5), new ItemStack(createGoldIngot())).setVelocity(new Vector(0, 0, 0));
                        }
                    }
                }
            }
        }
        // The timers advance only after every team has been handled, so all teams saw the same
        // values this tick.
        if (ironTimer < 1) {
            ironTimer = Main.getInstance().getConfig().getInt("Generators.Times.iron");
        } else {
            ironTimer--;
        }
        if (goldTimer < 1) {
            goldTimer = Main.getInstance().getConfig().getInt("Generators.Times.gold");
        } else {
            goldTimer--;
        }
        if (emeraldBaseTimer < 1) {
            emeraldBaseTimer = Main.getInstance().getConfig().getInt("Generators.Times.emerald");
        } else {
            emeraldBaseTimer--;
        }

    }

    /**
     * Returns a one-item iron stack; callers pass it to the ItemStack copy constructor before
     * dropping it.
     */
    private ItemStack createIronIngot() {
        Random random = new Random();
        @SuppressWarnings("deprecation") ItemStack item = new ItemStack(Material.IRON_INGOT);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("" + random);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createGoldIngot() {
        Random random = new Random();
        @SuppressWarnings("deprecation") ItemStack item = new ItemStack(Material.GOLD_INGOT);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("" + random);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createEmerald() {
        Random random = new Random();
        @SuppressWarnings("deprecation") ItemStack item = new ItemStack(Material.EMERALD);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("" + random);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds an unbreakable leather set dyed by the team's name, matched without regard to case. A
     * name outside the fourteen listed keeps the default leather colour.
     */
    private ItemStack[] getTeamArmor(Team2 t) {
        ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta chestplateMeta = (LeatherArmorMeta) chestplate.getItemMeta();
        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
        LeatherArmorMeta helmetMeta = (LeatherArmorMeta) helmet.getItemMeta();
        ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS);
        LeatherArmorMeta leggingsMeta = (LeatherArmorMeta) leggings.getItemMeta();
        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        LeatherArmorMeta bootsMeta = (LeatherArmorMeta) boots.getItemMeta();

        if (t.getName().equalsIgnoreCase("blue")) {
            chestplateMeta.setColor(Color.BLUE);
            helmetMeta.setColor(Color.BLUE);
            leggingsMeta.setColor(Color.BLUE);
            bootsMeta.setColor(Color.BLUE);

        } else if (t.getName().equalsIgnoreCase("red")) {
            chestplateMeta.setColor(Color.RED);
            helmetMeta.setColor(Color.RED);
            leggingsMeta.setColor(Color.RED);
            bootsMeta.setColor(Color.RED);

        } else if (t.getName().equalsIgnoreCase("purple")) {
            chestplateMeta.setColor(Color.PURPLE);
            helmetMeta.setColor(Color.PURPLE);
            leggingsMeta.setColor(Color.PURPLE);
            bootsMeta.setColor(Color.PURPLE);

        } else if (t.getName().equalsIgnoreCase("yellow")) {
            chestplateMeta.setColor(Color.YELLOW);
            helmetMeta.setColor(Color.YELLOW);
            leggingsMeta.setColor(Color.YELLOW);
            bootsMeta.setColor(Color.YELLOW);

        } else if (t.getName().equalsIgnoreCase("pink")) {
            chestplateMeta.setColor(Color.fromRGB(255, 192, 203));
            helmetMeta.setColor(Color.fromRGB(255, 192, 203));
            leggingsMeta.setColor(Color.fromRGB(255, 192, 203));
            bootsMeta.setColor(Color.fromRGB(255, 192, 203));

        } else if (t.getName().equalsIgnoreCase("green")) {
            chestplateMeta.setColor(Color.GREEN);
            helmetMeta.setColor(Color.GREEN);
            leggingsMeta.setColor(Color.GREEN);
            bootsMeta.setColor(Color.GREEN);

        } else if (t.getName().equalsIgnoreCase("black")) {
            chestplateMeta.setColor(Color.BLACK);
            helmetMeta.setColor(Color.BLACK);
            leggingsMeta.setColor(Color.BLACK);
            bootsMeta.setColor(Color.BLACK);

        } else if (t.getName().equalsIgnoreCase("gray")) {
            chestplateMeta.setColor(Color.GRAY);
            helmetMeta.setColor(Color.GRAY);
            leggingsMeta.setColor(Color.GRAY);
            bootsMeta.setColor(Color.GRAY);

        } else if (t.getName().equalsIgnoreCase("white")) {
            chestplateMeta.setColor(Color.WHITE);
            helmetMeta.setColor(Color.WHITE);
            leggingsMeta.setColor(Color.WHITE);
            bootsMeta.setColor(Color.WHITE);

        } else if (t.getName().equalsIgnoreCase("orange")) {
            chestplateMeta.setColor(Color.ORANGE);
            helmetMeta.setColor(Color.ORANGE);
            leggingsMeta.setColor(Color.ORANGE);
            bootsMeta.setColor(Color.ORANGE);

        } else if (t.getName().equalsIgnoreCase("cyan")) {
            chestplateMeta.setColor(Color.fromRGB(0, 255, 255));
            helmetMeta.setColor(Color.fromRGB(0, 255, 255));
            leggingsMeta.setColor(Color.fromRGB(0, 255, 255));
            bootsMeta.setColor(Color.fromRGB(0, 255, 255));

        } else if (t.getName().equalsIgnoreCase("brown")) {
            chestplateMeta.setColor(Color.fromRGB(139, 69, 19));
            helmetMeta.setColor(Color.fromRGB(139, 69, 19));
            leggingsMeta.setColor(Color.fromRGB(139, 69, 19));
            bootsMeta.setColor(Color.fromRGB(139, 69, 19));

        } else if (t.getName().equalsIgnoreCase("lime")) {
            chestplateMeta.setColor(Color.LIME);
            helmetMeta.setColor(Color.LIME);
            leggingsMeta.setColor(Color.LIME);
            bootsMeta.setColor(Color.LIME);

        } else if (t.getName().equalsIgnoreCase("magenta")) {
            chestplateMeta.setColor(Color.fromRGB(255, 0, 255));
            helmetMeta.setColor(Color.fromRGB(255, 0, 255));
            leggingsMeta.setColor(Color.fromRGB(255, 0, 255));
            bootsMeta.setColor(Color.fromRGB(255, 0, 255));

        }

        // Changes to a meta only reach the item when setItemMeta is called below, so the
        // unbreakable flag is set on the metas first.
        chestplateMeta.spigot().setUnbreakable(true);
        helmetMeta.spigot().setUnbreakable(true);
        leggingsMeta.spigot().setUnbreakable(true);
        bootsMeta.spigot().setUnbreakable(true);

        chestplate.setItemMeta(chestplateMeta);
        helmet.setItemMeta(helmetMeta);
        leggings.setItemMeta(leggingsMeta);
        boots.setItemMeta(bootsMeta);
        // The array order boots, leggings, chestplate, helmet is the order that setArmorContents
        // expects.
        return new ItemStack[]{boots, leggings, chestplate, helmet};
    }

    /**
     * Hides the first line of each alive team's bed hologram while any player, teammates and
     * spectators included, is near the bed, and puts it back once nobody is. bedHologramHidden
     * records the removal so the line is inserted only once.
     */
    public void updateHolograms() {
        /* BED HOLOGRAM CHECK */
        for (Team2 t : arena.getAliveTeams()) {
            if (t.hasBed()) {
                int nearbyPlayerCount = 0;
                // getNearbyEntities takes half-extents, so 3, 3, 3 covers a 6-block box centred on
                // the bed.
                Collection<Entity> nearbyEntities = t.getBedLocation().getWorld().getNearbyEntities(t.getBedLocation(), 3, 3, 3);
                for (Entity e : nearbyEntities) {
                    if (e instanceof Player) {
                        nearbyPlayerCount++;
                    }
                }
                if (nearbyPlayerCount > 0) {
                    // The size check keeps removeLine from running on a hologram that has no
                    // lines.
                    if (t.getBedHologram().size() > 0) {
                        t.getBedHologram().removeLine(0);
                        t.bedHologramHidden = true;
                    }
                } else {
                    if (t.bedHologramHidden) {
                        t.getBedHologram().insertTextLine(0, Main.getInstance().color(Messages.getInstance().getString("Arena-Holograms.bed")));
                        t.bedHologramHidden = false;
                    }
                }
            }
        }
    }

    /**
     * Loops over each player in the arena and uses that player's team. A team with three online
     * players therefore has its upgrades checked three times per tick, which simply reapplies
     * effects such as the heal pool.
     */
    public void applyTeamEffects() {
        for (String player : arena.getPlayers()) {
            Player p = Bukkit.getPlayer(player);
            if (p != null) {
                Team2 t = Main.getInstance().getPlayerManager().getPlayerData(p).getTeam();
                // The trap covers a 14×10×14 box around the team spawn. Every player in it who is
                // neither a member nor a spectator is blinded for 100 ticks on this pass, and then
                // the trap is spent.
                if (t.hasTrap()) {
                    Collection<Entity> nearbyEntities = t.getSpawnLocation().getWorld().getNearbyEntities(t.getSpawnLocation(), 7, 5, 7);
                    for (Entity e : nearbyEntities) {
                        if (e instanceof Player) {
                            Player nearbyPlayer = (Player) e;
                            if (!t.getMembers().contains(nearbyPlayer.getName()) && !arena.getSpectators().contains(nearbyPlayer.getName())) {
                                // Amplifier 1 is level II in game terms.
                                nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
                                t.setTrap(false);
                            }
                        }
                    }
                }
                // Regeneration lasts 35 ticks, which is longer than the one-second tick, so
                // members in range keep it without gaps.
                if (t.hasHealPool()) {
                    Collection<Entity> nearbyEntities = t.getSpawnLocation().getWorld().getNearbyEntities(t.getSpawnLocation(), 7, 5, 7);
                    for (Entity e : nearbyEntities) {
                        if (e instanceof Player) {
                            Player nearbyPlayer = (Player) e;
                            if (t.getMembers().contains(nearbyPlayer.getName())) {
                                nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 35, 1));
                            }
                        }
                    }
                }
                // Fatigue is centred on the bed rather than the spawn, and it hits every
                // non-member in range, spectators included.
                if (t.hasFatigue()) {
                    Collection<Entity> nearbyEntities = t.getBedLocation().getWorld().getNearbyEntities(t.getBedLocation(), 7, 5, 7);
                    for (Entity e : nearbyEntities) {
                        if (e instanceof Player) {
                            Player nearbyPlayer = (Player) e;
                            if (!t.getMembers().contains(nearbyPlayer.getName())) {
                                nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 35, 1));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Whole minutes of the countdown for the arena's current state; any other state gives 0.
     */
    public int getMinutes() {
        switch (arena.getState()) {
            case LOBBY:
                return lobbyCountdown / 60;
            // STARTING reports startingCountdown, even though run() counts a STARTING arena down
            // through lobbyCountdown.
            case STARTING:
                return startingCountdown / 60;
            case INGAME:
                return eventCountdown / 60;
            case END:
                return endCountdown / 60;
        }

        return 0;
    }

    /**
     * Seconds left over after whole minutes for the same countdown that getMinutes reads; any
     * other state gives 0.
     */
    public int getSeconds() {
        switch (arena.getState()) {
            case LOBBY:
                return lobbyCountdown % 60;
            case STARTING:
                return startingCountdown % 60;
            case INGAME:
                return eventCountdown % 60;
            case END:
                return endCountdown % 60;
        }
        return 0;
    }

    /**
     * Formats the time as mm:ss with leading zeros: 125 seconds gives 02:05 and 9 seconds gives
     * 00:09. At 100 minutes or more the minutes have three digits.
     */
    public String getTimeText() {
        int minutes = getMinutes();
        int seconds = getSeconds();
        String minutesText = String.valueOf(getMinutes());
        String secondsText = String.valueOf(getSeconds());
        if (minutes < 10) {
            minutesText = "0" + minutesText;
        }
        if (seconds < 10) {
            secondsText = "0" + secondsText;
        }
        return minutesText + ":" + secondsText;
    }

    /**
     * Lets other code shorten or lengthen the lobby wait. A value of 0 starts the game on the next
     * unpaused lobby tick.
     */
    public void setLobbyCountdown(int lobbyCountdown) {
        this.lobbyCountdown = lobbyCountdown;
    }

    /**
     * Builds a new lobby sidebar for one player. Each line is a team whose only entry is a
     * distinct colour code, which makes the entries unique names that show no text, and the line's
     * text comes from the team's prefix and suffix. Scores from 13 down to -1 set the order from
     * top to bottom.
     */
    public Scoreboard buildScoreboard(Player player) {
        Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
        // The objective uses the dummy criterion, so its scores change only when they are set
        // here.
        Objective obj = sb.registerNewObjective("stats", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.title")));

        Team blank1 = sb.registerNewTeam("blank1");
        blank1.addEntry(ChatColor.BLUE.toString());
        obj.getScore(ChatColor.BLUE.toString()).setScore(13);

        Team kills = sb.registerNewTeam("kills");
        kills.addEntry(ChatColor.RED.toString());
        kills.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.kills")));
        // The suffix carries the player's current value in green after the label in the prefix.
        kills.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getKills());
        obj.getScore(ChatColor.RED.toString()).setScore(12);

        Team wins = sb.registerNewTeam("wins");
        wins.addEntry(ChatColor.WHITE.toString());
        wins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.wins")));
        wins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getWins());
        obj.getScore(ChatColor.WHITE.toString()).setScore(11);

        Team blank2 = sb.registerNewTeam("blank2");
        blank2.addEntry(ChatColor.BLACK.toString());
        obj.getScore(ChatColor.BLACK.toString()).setScore(10);

        Team coins = sb.registerNewTeam("coins");
        coins.addEntry(ChatColor.GREEN.toString());
        coins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.coins")));
        coins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getCoins());
        obj.getScore(ChatColor.GREEN.toString()).setScore(9);

        Team souls = sb.registerNewTeam("souls");
        souls.addEntry(ChatColor.YELLOW.toString());
        souls.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.souls")));
        souls.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getSouls());
        obj.getScore(ChatColor.YELLOW.toString()).setScore(8);

        Team blank3 = sb.registerNewTeam("blank3");
        blank3.addEntry(ChatColor.DARK_AQUA.toString());
        obj.getScore(ChatColor.DARK_AQUA.toString()).setScore(7);

        Team selectedKit = sb.registerNewTeam("selectedKit");
        selectedKit.addEntry(ChatColor.DARK_BLUE.toString());
        selectedKit.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-kit")));
        obj.getScore(ChatColor.DARK_BLUE.toString()).setScore(6);
        Team kit = sb.registerNewTeam("kit");
        kit.addEntry(ChatColor.GOLD.toString());
        // A player with no selected kit is shown GameMenus.notSelectedText.
        String setKit = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit() == null ? GameMenus.notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
        // Names of 15 characters or more are cut to 13. A 20-character kit shows its first 13
        // characters, while a 14-character name stays whole and makes a 16-character prefix with
        // the 2-character green code.
        if (setKit.length() >= 15) {
            setKit = setKit.substring(0,13);
        }
        kit.setPrefix(ChatColor.GREEN + "" + setKit);
        obj.getScore(ChatColor.GOLD.toString()).setScore(5);
        Team selectedCage = sb.registerNewTeam("selectedcage");
        selectedCage.addEntry(ChatColor.AQUA.toString());
        selectedCage.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-cage")));
        obj.getScore(ChatColor.AQUA.toString()).setScore(4);
        Team cage = sb.registerNewTeam("cage");
        cage.addEntry(ChatColor.BOLD.toString());
        // Cage names follow the same rule as kit names: the not-selected text when none is chosen,
        // and a cut to 13 characters from a length of 15.
        String setCage = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage() == null ? GameMenus.notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
        if (setCage.length() >= 15) {
            setCage = setCage.substring(0,13);
        }
        cage.setPrefix(ChatColor.GREEN + "" + setCage);
        obj.getScore(ChatColor.BOLD.toString()).setScore(3);

        Team selectedTrail = sb.registerNewTeam("selectedtrail");
        selectedTrail.addEntry(ChatColor.LIGHT_PURPLE.toString());
        selectedTrail.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-trail")));
        obj.getScore(ChatColor.LIGHT_PURPLE.toString()).setScore(2);
        Team trail = sb.registerNewTeam("trail");
        trail.addEntry(ChatColor.ITALIC.toString());
        // Trail names follow the same rule as kit and cage names.
        String setTrail = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail() == null ? GameMenus.notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
        if (setTrail.length() >= 15) {
            setTrail = setTrail.substring(0,13);
        }
        trail.setPrefix(ChatColor.GREEN + "" + setTrail);
        obj.getScore(ChatColor.ITALIC.toString()).setScore(1);

        Team blank4 = sb.registerNewTeam("blank4");
        blank4.addEntry(ChatColor.DARK_GRAY.toString());
        obj.getScore(ChatColor.DARK_GRAY.toString()).setScore(0);

        Team footer = sb.registerNewTeam("footer");
        footer.addEntry(ChatColor.DARK_RED.toString());
        String footerText = Messages.getInstance().getString("LobbyScoreboard.footer");
        // Footers of up to 16 characters fit in the prefix alone.
        if(footerText.length() <= 16) {
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', footerText));
        } else {
            // Longer footers are split: the prefix takes characters 0 to 15 and the suffix
            // characters 16 to 30. A 20-character footer shows 16 + 4 characters, and anything
            // past the 31st character is not shown. Colour codes are translated after the split.
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footerText, 17)[0]));
            footer.setSuffix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footerText, 16)[1]));
        }
        obj.getScore(ChatColor.DARK_RED.toString()).setScore(-1);
        return sb;
    }

    public void setEndCountdown(int endCountdown) {
        this.endCountdown = endCountdown;
    }

    public void setStartingCountdown(int startingCountdown) {
        this.startingCountdown = startingCountdown;
    }

    /**
     * Centres the border of that point's world on the arena's border centre and sets its side
     * length in blocks. The change takes effect at once, with no gradual shrink.
     */
    public void applyWorldBorderSize(int worldBorderSize) {
        WorldBorder border = arena.getBorderCenter().getWorld().getWorldBorder();
        border.setCenter(arena.getBorderCenter());
        border.setSize(worldBorderSize);
    }

    /**
     * Puts the world border of the border centre's world back to its defaults.
     */
    public void resetWorldBorder() {
        arena.getBorderCenter().getWorld().getWorldBorder().reset();
    }

    /**
     * Only changes the stored size; the world border itself changes on the next in-game tick that
     * applies it.
     */
    public void setWorldBorderSize(int worldBorderSize) {
        this.worldBorderSize = worldBorderSize;
    }

    /**
     * Splits the text into pieces; their number is the length divided by chunkSize, rounded up.
     * Piece i runs from i × chunkSize up to but not including (i + 1) × chunkSize - 1, or to the
     * end of the text. Worked example: 20 characters with size 16 gives two pieces, indices 0 to
     * 14 and 16 to 19. Empty text gives an empty array.
     */
    private static String[] splitIntoChunks(String text, int chunkSize) {
        int chunkCount = (text.length() / chunkSize) + (text.length() % chunkSize == 0 ? 0 : 1);
        String[] chunks = new String[chunkCount];

        for (int i = 0; i < chunkCount; ++i) {
            chunks[i] = text.substring(i * chunkSize, Math.min((i + 1) * chunkSize - 1, text.length()));
        }

        return chunks;
    }

    public int getDiamondTimer() {
        return diamondTimer;
    }

    /**
     * Sets the seconds until the next diamond drop; run() counts down from this value and reloads
     * it from the tier after the drop.
     */
    public void setDiamondTimer(int diamondTimer) {
        this.diamondTimer = diamondTimer;
    }

    public int getEmeraldTimer() {
        return emeraldTimer;
    }

    /**
     * Sets the seconds until the next map emerald drop; run() counts down from this value.
     */
    public void setEmeraldTimer(int emeraldTimer) {
        this.emeraldTimer = emeraldTimer;
    }

    public int getEmeraldBaseTimer() {
        return this.emeraldBaseTimer;
    }

    /**
     * Sets the forge emerald countdown that every team's generator shares.
     */
    public void setEmeraldBaseTimer(int emeraldBaseTimer) {
        this.emeraldBaseTimer = emeraldBaseTimer;
    }
}
