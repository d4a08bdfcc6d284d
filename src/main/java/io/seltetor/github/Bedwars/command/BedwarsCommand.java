/*
 * Runs the /bw command for players and the console, and builds the plugin's menus and its lobby
 * sidebar scoreboard. onCommand picks a branch from the number of arguments and then from args[0].
 * The leave branch undoes a player's arena state and restores the level, exp, inventory and armor
 * saved in their player data. The other branches act on the arena manager, player data, config and
 * hologram manager, which they reach through the plugin and Main.getInstance(). The menu builders
 * read each item material as "NAME" or "NAME:data" from config or messages, and three of them get
 * a bordered 54-slot inventory from createFramedInventory. createLobbyScoreboard gives each
 * sidebar line its own scoreboard team and uses splitText when the footer is long.
 */
package io.seltetor.github.Bedwars.command;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.util.Messages;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.scoreboard.PlayerScoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Bed;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One instance holds the plugin reference, the message source and the translated prefix, and every
 * chat reply below starts with that prefix.
 */
public class BedwarsCommand implements CommandExecutor, Listener {
    /**
     * Used for the arena manager, player manager, config, bungee mode, lobby sending and the color
     * helper. Other places reach the same kind of services through Main.getInstance().
     */
    Main plugin;
    public BedwarsCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * The Messages singleton is fetched once when the field is set, and all the message keys used
     * by the command branches are read from it.
     */
    private Messages messages = Messages.getInstance();
    /**
     * The & color codes in the prefix are translated only once, when this object is created.
     * Replies still pass prefix plus message through plugin.color, which handles the & codes in
     * the message part.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Prefix"));
    private List<Item> droppedItems = new ArrayList<>();

    /**
     * Only players and the console are handled. For players, each sub-command is checked in turn
     * with independent ifs, and each returns true once it has run. The method returns false at the
     * end only for an unknown sub-command or too few arguments, which makes Bukkit show the usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Only the two sender types below are handled. Any other sender falls through to the final
        // return false.
        if (sender instanceof Player) {
            // The name check is made only for players. The console branch further down does not
            // look at the command name.
            if (cmd.getName().equalsIgnoreCase("bw")) {
                Player player = (Player) sender;

                // With no arguments, the help text is sent.
                if (args.length == 0) {
                    // The help text differs by permission, so it is built for this player on each
                    // call.
                    player.sendMessage(buildHelpMessage(player));
                    return true;
                }
                // Sub-commands that take exactly one argument. join shows up both here and in the
                // two-or-more branch: with one argument it opens a menu, and with more it joins an
                // arena by name.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("leave")) {
                        // CHECK IF PLAYER IS IN AN ARENA
                        if (plugin.getArenaManager().getPlayerArena(player.getName()) != null) {
                            // The same lookup as in the condition, repeated to get the Arena
                            // object. Arena membership is keyed by player name, not by the Player
                            // object.
                            Arena arena = plugin.getArenaManager().getPlayerArena(player.getName());
                            // Read before any list removal below. The leave broadcast near the end
                            // depends on whether the player was an active player, so a spectator
                            // leaving is not announced.
                            boolean wasPlaying = arena.getPlayers().contains(player.getName());

                            // SET PLAYER MODE TO SURVIVAL AND REMOVE INVENTORY
                            arena.removePlayerFromArena(player.getName());
                            // Survival mode and an empty inventory and armor come before the saved
                            // inventory is restored a few steps later. This way nothing from the
                            // arena stays in the slots that the restore does not overwrite.
                            player.setGameMode(GameMode.SURVIVAL);
                            player.getInventory().clear();
                            player.getInventory().setArmorContents(null);

                            // REMOVE PLAYER FROM PLAYER/SPECTATOR LISTS
                            arena.getPlayers().remove(player.getName());
                            arena.getPlayers().remove(player.getName());
                            arena.getSpectators().remove(player.getName());

                            // Sets the walk speed back to Bukkit's default value of 0.2.
                            player.setWalkSpeed(0.2F);

                            // RESTORE SAVED DATA
                            //RESTORE XP

                            player.setLevel(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedLevel());
                            Main.getInstance().getPlayerManager().getPlayerData(player).setSavedLevel(0);
                            player.setExp(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedExp());
                            Main.getInstance().getPlayerManager().getPlayerData(player).setSavedExp(0.0F);

                            //RESTORE INV
                            player.getInventory().setContents(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedInventory());
                            player.getInventory().setArmorContents(Main.getInstance().getPlayerManager().getPlayerData(player).getSavedArmor());

                            Main.getInstance().getPlayerManager().getPlayerData(player).setSavedInventory(null);
                            Main.getInstance().getPlayerManager().getPlayerData(player).setSavedArmor(null);

                            // The team is read here because the player data's team is set to null
                            // further down, after the team bookkeeping is done.
                            Team2 team = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam();

                            // The player is added to the lobby set before the arena's visibility and
                            // tab-list name are undone for them.
                            Main.getInstance().getLobbyPlayers().add(player);
                            // Adding the player to the lobby set must come before restorePlayer.
                            arena.restorePlayer(player);

                            // IF PLAYER WAS LEADER THEN THE PARTY MUST BE DISBANDED
                            if (Main.getInstance().getPlayerManager().getPlayerData(player).getParty() != null) {
                                if (Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getLeader().equals(player)) {
                                    for (Player member : Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getMembers()) {
                                        if (!member.equals(player)) member.performCommand("bw leave");
                                    }
                                }
                            }

                            // A player without a team, such as a spectator, skips the team
                            // bookkeeping.
                            if (team != null) {
                                // Team members are stored by name, so the leaver is removed by
                                // name.
                                team.getMembers().remove(player.getName());
                                // When the last member leaves, the team is out of the game.
                                // If it still has a bed, the bed is destroyed and its block set to
                                // AIR. Otherwise removeTeam is used.
                                if (team.getMembers().size() == 0) {
                                    arena.getAliveTeams().remove(team);
                                    if (team.hasBed()) {
                                        arena.destroyBed(team);
                                        team.getBedLocation().getBlock().setType(Material.AIR);
                                    } else arena.removeTeam(team);
                                }
                            }
                            // Clears the team link so the player no longer counts for the team.
                            Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(null);

                            // The starting-player count is only kept during STARTING, so it is
                            // decremented only in that state.
                            if (arena.getState() == GameState.STARTING) arena.setStartingPlayers(arena.getStartingPlayers() - 1);

                            //REMOVE EFFECTS
                            for (PotionEffect potionEffect : player.getActivePotionEffects())
                                player.removePotionEffect(potionEffect.getType());

                            //SHOW THE PLAYER TO EVERYONE IN THE ARENA
                            for (String name : arena.getPlayers()) {
                                // Every remaining arena player, and every spectator in the next
                                // loop, is made able to see the leaver again. Names are resolved
                                // to online players through Bukkit.getPlayer.
                                Bukkit.getPlayer(name).showPlayer(player);
                            }

                            for (String name : arena.getSpectators()) {
                                Bukkit.getPlayer(name).showPlayer(player);
                            }

                            //SEND TO LOBBY
                            if (plugin.isBungeeMode()) {
                                // In bungee mode the plugin sends the player to the lobby.
                                // Otherwise the player is teleported to the arena's own lobby
                                // location.
                                plugin.sendToLobby(player);
                            } else {
                                player.teleport(arena.getLobbyLocation());
                                player.getLocation().setPitch(arena.getLobbyLocation().getPitch());
                                player.getLocation().setYaw(arena.getLobbyLocation().getYaw());
                            }

                            // Clears whatever sidebar the player's current scoreboard shows. The
                            // lobby scoreboard choice at the end of this branch then sets what the
                            // player sees.
                            player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);

                            // Called after the player, spectator and team changes above, so the
                            // display reflects the new counts.
                            arena.updateDisplay();

                            //MESSAGE TO ALL PLAYERS
                            if (wasPlaying) {
                                // %ingame% is the player count after removal. %max% is teamCount
                                // times teamSize: for example, 4 teams of 2 give 8.
                                String leaveMessage = messages.getString("Arena-Broadcast.player-leave");
                                leaveMessage = leaveMessage.replace("%player%", player.getName());
                                leaveMessage = leaveMessage.replace("%ingame%", String.valueOf(arena.getPlayers().size()));
                                leaveMessage = leaveMessage.replace("%max%", String.valueOf(arena.getTeamCount() * arena.getTeamSize()));
                                arena.broadcastMessage(prefix + leaveMessage);
                            }

                            //If the lobby is able to start but now hasn't enough players make it visible again
                            if ((arena.getPlayers().size() < (arena.getCountdown() * arena.getTeamSize())) && (arena.getState() == GameState.STARTING || arena.getState() == GameState.LOBBY)) {
                                // The timer is unpaused when the player count drops below
                                // countdown times team size and the arena is still in LOBBY or
                                // STARTING. For example, with a countdown value of 2 and teams of
                                // 4, a count below 8 unpauses it.
                                arena.getTimer().setPaused(false);
                            }

                            //If only one player is left in game END
                            if (arena.getState() == GameState.INGAME) {
                                // During INGAME, one remaining player is enough to move the arena
                                // to END.
                                if (arena.getPlayers().size() == 1) {
                                    arena.setState(GameState.END);
                                }
                            }

                            //Check if anyone is inside the arena, if not end
                            if (arena.getState() == GameState.STARTING || arena.getState() == GameState.INGAME) {
                                // With no players left while STARTING or INGAME, the arena goes to
                                // END with an end countdown of 2.
                                if (arena.getPlayers().size() == 0) {
                                    arena.setState(GameState.END);
                                    arena.getTimer().setEndCountdown(2);
                                }
                            }

                            // When the lobby scoreboard is enabled, the player's stored
                            // PlayerScoreboard is reused, or a new one is created and stored in
                            // the player data first. Either way it shows the main lobby. Otherwise
                            // the server's main scoreboard is set.
                            if (Main.getInstance().getConfig().getBoolean("LobbyScoreboard.enabled")) {
                                // SHOW PLAYER SCOREBOARD
                                if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() == null) {
                                    PlayerScoreboard scoreboard = new PlayerScoreboard(player);
                                    Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(scoreboard);
                                    scoreboard.showMainLobby();
                                } else {
                                    Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showMainLobby();
                                }
                            } else {
                                player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                            }

                        } else {
                            // The not-in-arena error is only sent when the Featherboard option is
                            // off.
                            if (!Main.getInstance().getConfig().getBoolean("General.Use-Featherboard")) {
                                player.sendMessage(plugin.color(prefix + messages.getString("Error.player-not-in-arena")));
                            }
                        }
                        // leave always reports success, whether or not the player was in an arena.
                        return true;
                    }

                    if (args[0].equalsIgnoreCase("autojoin")) {
                        // The admin node also grants this sub-command. The same either-node
                        // pattern is used by each permission check below.
                        if (!player.hasPermission("probedwars.autojoin") && !player.hasPermission("probedwars.admin")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }

                        // Maps each joinable arena to its current player count, which is used to
                        // pick the fullest one.
                        Map<Arena, Integer> arenas = new HashMap<>();

                        for (String arenaName : plugin.getArenaManager().getArenaNames()) {
                            Arena arena = plugin.getArenaManager().getArena(arenaName);

                            // With solo-skip-waiting-lobby on, arenas already in STARTING can also
                            // be joined. Otherwise only LOBBY arenas can.
                            if(Main.getInstance().getConfig().getBoolean("General.solo-skip-waiting-lobby")) {
                                if(arena.getState() == GameState.LOBBY || arena.getState() == GameState.STARTING) {
                                    arenas.put(arena, arena.getPlayers().size());
                                }
                            } else {
                                if(arena.getState() == GameState.LOBBY) {
                                    arenas.put(arena, arena.getPlayers().size());
                                }
                            }
                        }

                        // An empty map means no arena is in a joinable state. For example, with
                        // arenas holding 3, 5 and 5 players, max is 5 and one of the two arenas
                        // with 5 players is joined.
                        if (arenas.size() > 0) {
                            // The fullest joinable arena is joined, so players fill arenas that
                            // already have people in them. HashMap order decides between tied
                            // arenas, and the joined counter makes sure only the first match is joined.
                            int max = Collections.max(arenas.values());
                            int joined = 0;

                            for (Map.Entry<Arena, Integer> entry : arenas.entrySet()) {
                                // max is an int, so the Integer value is unboxed and == compares
                                // the numbers.
                                if (entry.getValue() == max && joined == 0) {
                                    entry.getKey().join(player);
                                    joined++;
                                }
                            }
                        } else {
                            // getPlayer on a Player gives the player itself, so the message goes
                            // to the sender.
                            player.getPlayer().sendMessage(plugin.color(prefix + Messages.getInstance().getString("Signs.no-solo-arenas")));
                        }
                        return true;
                    }

                    if (args[0].equalsIgnoreCase("shop")) {
                        if (!player.hasPermission("probedwars.shop") && !player.hasPermission("probedwars.admin")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        // Opens the shop built by createShopMenu, with the stats and balances lore
                        // filled in from this player's data.
                        player.openInventory(createShopMenu(player));
                        return true;
                    }


                    //Join
                    if (args[0].equalsIgnoreCase("join")) {
                        // The menu opened here comes from GameMenus, not from createArenasMenu in
                        // this class.
                        if (!player.hasPermission("probedwars.admin") && !player.hasPermission("probedwars.joingui")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }

                        player.openInventory(GameMenus.createJoinMenu());
                        return true;
                    }

                    if(args[0].equalsIgnoreCase("reload")) {
                        if(!player.hasPermission("probedwars.admin")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        // Reloads the plugin through Main. The reply is a fixed text and does not
                        // come from the messages file.
                        Main.getInstance().reloadPlugin();
                        player.sendMessage(plugin.color(prefix+"&bPro Bedwars &asuccessfully reloaded!"));
                        return true;
                    }
                }
                // "coins" and "souls" need 4 arguments, else the usage is shown. Integer.valueOf
                // throws on a non-number.
                if (args.length >= 2) {
                    // args[1] is the arena name, and any arguments after it are ignored.
                    if (args[0].equalsIgnoreCase("join")) {
                        if (player.hasPermission("probedwars.join") || player.hasPermission("probedwars.admin")) {
                            String arenaName = args[1];
                            // An unknown name gives null, and the player then gets the
                            // arena-not-exist message.
                            Arena arena = plugin.getArenaManager().getArena(arenaName);
                            if (arena != null) {
                                arena.join(player);
                            } else {
                                player.sendMessage(plugin.color(prefix + messages.getString("Error.arena-not-exist")));
                            }
                        } else {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        return true;
                    }

                    if(args[0].equalsIgnoreCase("coins")) {
                        if(!player.hasPermission("probedwars.admin") && !player.hasPermission("probedwars.coins")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        // Returning false here makes Bukkit show the usage. It happens when the
                        // action, target name or amount is missing.
                        if(args.length < 4) return false;
                        // add, set and remove are separate ifs. Any other action matches none of
                        // them, does nothing and still returns true.
                        if(args[1].equalsIgnoreCase("add")) {
                            // The target is looked up by name, must be online, and is looked up
                            // again for each use below.
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int coins = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).addCoins(coins);
                                player.sendMessage(plugin.color(prefix+"&aYou have added &b"+args[3]+" &acoins to player &b"+args[2]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }

                        // set replaces the balance. Its reply names the target first and the
                        // amount second.
                        if(args[1].equalsIgnoreCase("set")) {
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int coins = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).setCoins(coins);
                                player.sendMessage(plugin.color(prefix+"&aYou have set &b"+args[2]+" &acoins to &b"+args[3]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }

                        // remove passes the amount to removeCoins. Any lower limit on the balance
                        // is up to that method.
                        if(args[1].equalsIgnoreCase("remove")) {
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int coins = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).removeCoins(coins);
                                player.sendMessage(plugin.color(prefix+"&aYou have removed &b"+args[3]+" &acoins from player &b"+args[2]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }
                        return true;
                    }

                    // Mirrors the coins branch step for step, with its own permission node and the
                    // add, set and remove soul methods.
                    if(args[0].equalsIgnoreCase("souls")) {
                        if(!player.hasPermission("probedwars.admin") && !player.hasPermission("probedwars.souls")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        if(args.length < 4) return false;
                        if(args[1].equalsIgnoreCase("add")) {
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int souls = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).addSouls(souls);
                                player.sendMessage(plugin.color(prefix+"&aYou have added &b"+args[3]+" &asouls to player &b"+args[2]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }

                        if(args[1].equalsIgnoreCase("set")) {
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int souls = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).setSouls(souls);
                                player.sendMessage(plugin.color(prefix+"&aYou have set &b"+args[2]+" &asouls to &b"+args[3]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }

                        if(args[1].equalsIgnoreCase("remove")) {
                            if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                                int souls = Integer.valueOf(args[3]);
                                Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).removeSouls(souls);
                                player.sendMessage(plugin.color(prefix+"&aYou have removed &b"+args[3]+" &asouls from player &b"+args[2]));
                            } else {
                                player.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                            }
                        }
                        return true;
                    }

                    if(args[0].equalsIgnoreCase("hologram")) {
                        if(!player.hasPermission("probedwars.admin") && !player.hasPermission("probedwars.holograms")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }

                        // Any action other than set or remove falls through to return true with no
                        // effect.
                        if(args[1].equalsIgnoreCase("set")) {
                            // The hologram is placed 3 blocks above the player's feet, and the
                            // config is saved here and by remove below.
                            Location loc = player.getLocation().add(0,3,0);
                            // The live hologram location is updated first, then the serialized
                            // location is stored under Holographic-Stats and the config is written
                            // to disk.
                            Main.getInstance().getHologramManager().setLocation(loc);
                            Main.getInstance().getConfig().set("Holographic-Stats", Main.getInstance().serializeLocation(loc));
                            Main.getInstance().saveConfig();
                            player.sendMessage(plugin.color(prefix+"&aYou have set the hologram location!"));
                        }else if(args[1].equalsIgnoreCase("remove")) {
                            // Passing null clears both the live location and the config key.
                            Main.getInstance().getHologramManager().setLocation(null);
                            Main.getInstance().getConfig().set("Holographic-Stats", null);
                            Main.getInstance().saveConfig();
                            player.sendMessage(plugin.color(prefix+"&aYou have removed the hologram location!"));
                        }
                        return true;
                    }

                    // A test sub-command that only admins can use.
                    if(args[0].equalsIgnoreCase("test")) {
                        if(!player.hasPermission("probedwars.admin")) {
                            player.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                            return true;
                        }
                        // With "2", a bed is built at the player's feet. The block is set to a
                        // bed, its state data is turned into the head half facing north and
                        // written with update, and then the block behind the head is made the foot
                        // half.
                        if(args[1].equalsIgnoreCase("2")) {
                            Location loc = player.getLocation();
                            loc.getBlock().setType(Material.BED_BLOCK);
                            Block block = loc.getBlock();
                            BlockState state = block.getState();
                            state.setType(Material.BED_BLOCK);
                            // The cast works because the state's type was just set to BED_BLOCK,
                            // so getData gives bed data.
                            Bed bed = (Bed) state.getData();
                            bed.setHeadOfBed(true);
                            bed.setFacingDirection(BlockFace.NORTH);

                            state.update();

                            // Beds face from foot to head, so the foot half goes on the face
                            // opposite the facing direction: here, south of the head.
                            block.getRelative(bed.getFacing().getOppositeFace()).setType(Material.BED_BLOCK);

                            player.sendMessage("Speed");
                            return true;
                        }
                        // level is parsed but never used. Each worn armor piece is enchanted; an
                        // empty slot is null and skipped.
                        if(args.length < 3) return false;
                        int level = Integer.valueOf(args[2]);

                        // getArmorContents gives the four armor slots.
                        for(ItemStack stack : player.getInventory().getArmorContents()) {
                            if(stack != null) stack.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
                        }

                        player.sendMessage("Armor");
                        return true;
                    }
                }
            }
        } else if (sender instanceof ConsoleCommandSender) {
            // Every console sub-command needs an action, a target and an amount. With fewer than 4
            // arguments, the console gets an error message and true is returned, so Bukkit shows
            // no usage.
            if(args.length < 4) {
                sender.sendMessage(plugin.color(prefix+"&cCommand doesn't exists!"));
                return true;
            }
            ConsoleCommandSender console = (ConsoleCommandSender) sender;

            // The console branch accepts only coins and souls. Any other first argument reaches
            // the final return false.
            if(args[0].equalsIgnoreCase("coins")) {
                // The console is checked against the node names shown here, which differ from
                // those checked for players.
                if(!console.hasPermission("proskywars.admin") && !console.hasPermission("proskywars.coins")) {
                    console.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                    return true;
                }
                // The same add, set and remove handling as for players. The length check is not
                // needed here because 4 arguments are already ensured above.
                if(args[1].equalsIgnoreCase("add")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int coins = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).addCoins(coins);
                        console.sendMessage(plugin.color(prefix+"&aYou have added &b"+args[3]+" &acoins to player &b"+args[2]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }

                if(args[1].equalsIgnoreCase("set")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int coins = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).setCoins(coins);
                        console.sendMessage(plugin.color(prefix+"&aYou have set &b"+args[2]+" &acoins to &b"+args[3]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }

                if(args[1].equalsIgnoreCase("remove")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int coins = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).removeCoins(coins);
                        console.sendMessage(plugin.color(prefix+"&aYou have removed &b"+args[3]+" &acoins from player &b"+args[2]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }
                return true;
            }

            // Mirrors the console coins branch for souls.
            if(args[0].equalsIgnoreCase("souls")) {
                if(!console.hasPermission("proskywars.admin") && !console.hasPermission("proskywars.souls")) {
                    console.sendMessage(plugin.color(prefix + messages.getString("Error.no-permission")));
                    return true;
                }
                if(args[1].equalsIgnoreCase("add")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int souls = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).addSouls(souls);
                        console.sendMessage(plugin.color(prefix+"&aYou have added &b"+args[3]+" &asouls to player &b"+args[2]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }

                if(args[1].equalsIgnoreCase("set")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int souls = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).setSouls(souls);
                        console.sendMessage(plugin.color(prefix+"&aYou have set &b"+args[2]+" &asouls to &b"+args[3]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }

                if(args[1].equalsIgnoreCase("remove")) {
                    if(Bukkit.getPlayer(args[2]) != null && Bukkit.getPlayer(args[2]).isOnline()) {
                        int souls = Integer.valueOf(args[3]);
                        Main.getInstance().getPlayerManager().getPlayerData(Bukkit.getPlayer(args[2])).removeSouls(souls);
                        console.sendMessage(plugin.color(prefix+"&aYou have removed &b"+args[3]+" &asouls from player &b"+args[2]));
                    } else {
                        console.sendMessage(plugin.color(prefix+"&cPlayer is not online!"));
                    }
                }
                return true;
            }
        }
        // Reached by an unknown sub-command, a wrong argument count or a non-bw command name.
        // Bukkit then shows the usage.
        return false;
    }

    /**
     * Admins get one more line, for the hologram sub-command. Both texts are written with & codes
     * and translated by plugin.color at the end.
     */
    public String buildHelpMessage(Player player) {

        if(player.hasPermission("probedwars.admin")) {
            StringBuilder helpMessage = new StringBuilder("&b&m--------------- &r&a ProBedwars Commands &b&m---------------\n");
            helpMessage.append("&b/bw join <arenaName> - &aJoins an arena.\n");
            helpMessage.append("&b/bw autojoin - &aAutojoin an arena.\n");
            helpMessage.append("&b/bw hologram set/remove - &aAdds or Removes hologram location.\n");
            helpMessage.append("&b/bw leave - &aLeave an arena.\n");
            return plugin.color(helpMessage.toString());
        } else {
            StringBuilder helpMessage = new StringBuilder("&b&m--------------- &r&a ProBedwars Commands &b&m---------------\n");
            helpMessage.append("&b/bw join <arenaName> - &aJoins an arena.\n");
            helpMessage.append("&b/bw autojoin - &aAutojoin an arena.\n");
            helpMessage.append("&b/bw leave - &aLeave an arena.\n");
            return plugin.color(helpMessage.toString());
        }
    }

    /**
     * Builds a 27-slot menu, three rows of 9. A party leader sees invite, members and leave items
     * at slots 10, 13 and 16. Any other party member sees members at 10 and leave at 16. A player
     * outside a party sees one item at 13.
     */
    public Inventory createPartyMenu(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.menu-name")));

        if(Main.getInstance().getPlayerManager().getPlayerData(player).getParty() != null) {
            // Leadership is decided by equals on the Player objects.
            if(Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getLeader().equals(player)) {
                ItemStack inviteStack = null;
                // Splitting on ':' gives one part for "NAME" or two for "NAME:data".
                // Material.valueOf throws IllegalArgumentException for a name that is not a
                // Material constant.
                String[] inviteMaterialData = Messages.getInstance().getString("PartyGUI.invite-material").split(":");

                // The material is "MATERIAL" or "MATERIAL:data"; either way the stack holds one item.
                if (inviteMaterialData.length == 2)
                    inviteStack = new ItemStack(Material.valueOf(inviteMaterialData[0]), 1, Byte.valueOf(inviteMaterialData[1]));
                else
                    inviteStack = new ItemStack(Material.valueOf(inviteMaterialData[0]));

                // The stack's meta is changed as a copy and must be set back with setItemMeta, or
                // the display name is lost.
                ItemMeta inviteMeta = inviteStack.getItemMeta();
                inviteMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.invite-name")));
                inviteStack.setItemMeta(inviteMeta);

                inventory.setItem(10, inviteStack);

                ItemStack infoStack = null;
                String[] infoMaterialData = Messages.getInstance().getString("PartyGUI.members-material").split(":");

                if (infoMaterialData.length == 2)
                    infoStack = new ItemStack(Material.valueOf(infoMaterialData[0]), 1, Byte.valueOf(infoMaterialData[1]));
                else
                    infoStack = new ItemStack(Material.valueOf(infoMaterialData[0]));

                ItemMeta infoMeta = infoStack.getItemMeta();
                infoMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
                infoStack.setItemMeta(infoMeta);

                inventory.setItem(13, infoStack);

                ItemStack leaveStack = null;
                String[] leaveMaterialData = Messages.getInstance().getString("PartyGUI.leave-material").split(":");

                if (leaveMaterialData.length == 2)
                    leaveStack = new ItemStack(Material.valueOf(leaveMaterialData[0]), 1, Byte.valueOf(leaveMaterialData[1]));
                else
                    leaveStack = new ItemStack(Material.valueOf(leaveMaterialData[0]));

                ItemMeta leaveMeta = leaveStack.getItemMeta();
                leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
                leaveStack.setItemMeta(leaveMeta);

                inventory.setItem(16, leaveStack);
            } else {
                // A member who is not the leader gets no invite item, so the members item moves to
                // slot 10.
                ItemStack infoStack = null;
                String[] infoMaterialData = Messages.getInstance().getString("PartyGUI.members-material").split(":");

                if (infoMaterialData.length == 2)
                    infoStack = new ItemStack(Material.valueOf(infoMaterialData[0]), 1, Byte.valueOf(infoMaterialData[1]));
                else
                    infoStack = new ItemStack(Material.valueOf(infoMaterialData[0]));

                ItemMeta infoMeta = infoStack.getItemMeta();
                infoMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
                infoStack.setItemMeta(infoMeta);

                inventory.setItem(10, infoStack);

                ItemStack leaveStack = null;
                String[] leaveMaterialData = Messages.getInstance().getString("PartyGUI.leave-material").split(":");

                if (leaveMaterialData.length == 2)
                    leaveStack = new ItemStack(Material.valueOf(leaveMaterialData[0]), 1, Byte.valueOf(leaveMaterialData[1]));
                else
                    leaveStack = new ItemStack(Material.valueOf(leaveMaterialData[0]));

                ItemMeta leaveMeta = leaveStack.getItemMeta();
                leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
                leaveStack.setItemMeta(leaveMeta);

                inventory.setItem(16, leaveStack);
            }
        } else {
            // The one item is placed in the middle slot, 13, of the 27.
            ItemStack notInPartyStack = null;
            String[] notInPartyMaterialData = Messages.getInstance().getString("PartyGUI.not-in-party-material").split(":");

            if (notInPartyMaterialData.length == 2)
                notInPartyStack = new ItemStack(Material.valueOf(notInPartyMaterialData[0]), 1, Byte.valueOf(notInPartyMaterialData[1]));
            else
                notInPartyStack = new ItemStack(Material.valueOf(notInPartyMaterialData[0]));

            ItemMeta notInPartyMeta = notInPartyStack.getItemMeta();
            notInPartyMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.not-in-party-name")));
            notInPartyStack.setItemMeta(notInPartyMeta);
            inventory.setItem(13, notInPartyStack);
        }

        return inventory;
    }

    /**
     * Builds a bordered menu with one head per party member, named in green and owned by that
     * member. A player with no party gets just the border.
     */
    public Inventory createPartyMembersMenu(Player player) {
        Inventory inventory = createFramedInventory(45, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.party-members-menu-name")));

        if(Main.getInstance().getPlayerManager().getPlayerData(player).getParty() != null) {
            for(Player p : Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getMembers()) {
                ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta headMeta = (SkullMeta) head.getItemMeta();
                headMeta.setDisplayName(ChatColor.GREEN + p.getName());
                headMeta.setOwner(p.getName());
                head.setItemMeta(headMeta);

                // addItem fills the first empty slot. The border takes 26 of the 54 slots, so
                // heads go into the 28 inner slots in row order.
                inventory.addItem(head);
            }
        }

        return inventory;
    }

    /**
     * Lists a head for every online player, including the one viewing the menu, in the same
     * bordered layout.
     */
    public Inventory createPartyInviteMenu() {
        Inventory inventory = createFramedInventory(45, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.party-invite-menu-name")));

        for(Player p : Bukkit.getOnlinePlayers()) {
            ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta headMeta = (SkullMeta) head.getItemMeta();
            headMeta.setDisplayName(ChatColor.GREEN + p.getName());
            headMeta.setOwner(p.getName());
            head.setItemMeta(headMeta);

            inventory.addItem(head);
        }

        return inventory;
    }

    /**
     * Builds a bordered menu with one wool item per arena from the arena manager.
     */
    public Inventory createArenasMenu() {
        Inventory inventory = createFramedInventory(54, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("ArenasGUI.menu-name")));

        for(Arena arena : Main.getInstance().getArenaManager().getArenas()) {
            // The stack amount is the arena's current player count, so the item's number shows how
            // full it is.
            ItemStack arenaStack = new ItemStack(Material.WOOL, arena.getPlayers().size(), (short) 5);
            ItemMeta arenaMeta = arenaStack.getItemMeta();
            // Arenas in LOBBY get a green name, and arenas in any other state get a red one.
            if(arena.getState() == GameState.LOBBY) {
                arenaMeta.setDisplayName(ChatColor.GREEN+arena.getArenaName());
            }else {
                arenaMeta.setDisplayName(ChatColor.RED+arena.getArenaName());
            }

            // Each lore line gets %ingame%, %state%, %max% and %gametype% filled in before
            // translation. %gametype% is TEAM for teams larger than 1 and SOLO otherwise: for
            // example, teamSize 2 gives TEAM.
            List<String> lore = Messages.getInstance().getStringList("ArenasGUI.lore");
            List<String> loreList = new ArrayList<>();

            for(String line : lore) {
                loreList.add(ChatColor.translateAlternateColorCodes('&',
                        line.replace("%ingame%", ""+arena.getPlayers().size())
                        .replace("%state%", ""+arena.getState())
                        .replace("%max%", ""+arena.getTeamCount()* arena.getTeamSize())
                        .replace("%gametype%", arena.getTeamSize() > 1 ? "TEAM" : "SOLO")));
            }

            arenaMeta.setLore(loreList);
            arenaStack.setItemMeta(arenaMeta);

            inventory.addItem(arenaStack);

        }

        return inventory;
    }

    /**
     * Builds the shop menu with six fixed items: kits, trails and cages at 11, 13 and 15, perks at
     * 22, stats at 40, and coins and souls at 49. Materials come from config and names and lore
     * from messages.
     */
    public Inventory createShopMenu(Player player) {
        Inventory inventory = createFramedInventory(54, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.shop-menu")));

        ItemStack kitsStack = null;
        // Any value with more than one part is read as NAME:data. Parts after the second are
        // ignored.
        String[] kitsMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.kits").split(":");
        if(kitsMaterialData.length > 1)
            kitsStack = new ItemStack(Material.valueOf(kitsMaterialData[0]), 1, Byte.valueOf(kitsMaterialData[1]));
        else
            kitsStack = new ItemStack(Material.valueOf(kitsMaterialData[0]));

        ItemMeta kitsMeta = kitsStack.getItemMeta();
        kitsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.kits")));
        List<String> kitsLore = Messages.getInstance().getStringList("Items.shop.kits-lore");
        List<String> kitsNewLore = new ArrayList<>();
        for(String line : kitsLore) {
            kitsNewLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        kitsMeta.setLore(kitsNewLore);
        kitsStack.setItemMeta(kitsMeta);

        // Slots 11, 13 and 15 are in the second row, inside the border.
        inventory.setItem(11, kitsStack);

        ItemStack trailsStack = null;
        String[] trailsMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.trails").split(":");
        if(trailsMaterialData.length > 1)
            trailsStack = new ItemStack(Material.valueOf(trailsMaterialData[0]), 1, Byte.valueOf(trailsMaterialData[1]));
        else
            trailsStack = new ItemStack(Material.valueOf(trailsMaterialData[0]));
        ItemMeta trailsMeta = trailsStack.getItemMeta();
        trailsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.trails")));
        List<String> trailsLore = Messages.getInstance().getStringList("Items.shop.trails-lore");
        List<String> trailsNewLore = new ArrayList<>();
        for(String line : trailsLore) {
            trailsNewLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        trailsMeta.setLore(trailsNewLore);
        trailsStack.setItemMeta(trailsMeta);

        inventory.setItem(13, trailsStack);

        ItemStack cagesStack = null;
        String[] cagesMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.cages").split(":");
        if(cagesMaterialData.length > 1)
            cagesStack = new ItemStack(Material.valueOf(cagesMaterialData[0]), 1, Byte.valueOf(cagesMaterialData[1]));
        else
            cagesStack = new ItemStack(Material.valueOf(cagesMaterialData[0]));
        ItemMeta cagesMeta = cagesStack.getItemMeta();
        cagesMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.cages")));
        List<String> cageLore = Messages.getInstance().getStringList("Items.shop.cages-lore");
        List<String> cageNewLore = new ArrayList<>();
        for(String line : cageLore) {
            cageNewLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        cagesMeta.setLore(cageNewLore);
        cagesStack.setItemMeta(cagesMeta);

        inventory.setItem(15, cagesStack);

        ItemStack perksStack = null;
        String[] perksMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.perks").split(":");
        if(perksMaterialData.length > 1)
            perksStack = new ItemStack(Material.valueOf(perksMaterialData[0]), 1, Byte.valueOf(perksMaterialData[1]));
        else
            perksStack = new ItemStack(Material.valueOf(perksMaterialData[0]));

        ItemMeta perksMeta = perksStack.getItemMeta();
        perksMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.perks")));
        List<String> perkLore = Messages.getInstance().getStringList("Items.shop.perks-lore");
        List<String> perkNewLore = new ArrayList<>();
        for(String line : perkLore) {
            perkNewLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        perksMeta.setLore(perkNewLore);
        perksStack.setItemMeta(perksMeta);

        inventory.setItem(22, perksStack);

        ItemStack statsStack = null;
        String[] statsMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.stats").split(":");
        if(statsMaterialData.length > 1)
            statsStack = new ItemStack(Material.valueOf(statsMaterialData[0]), 1, Byte.valueOf(statsMaterialData[1]));
        else
            statsStack = new ItemStack(Material.valueOf(statsMaterialData[0]));

        ItemMeta statsMeta = statsStack.getItemMeta();
        statsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.stats")));
        List<String> statsLore = Messages.getInstance().getStringList("Items.shop.stats-lore");
        List<String> statsNewLore = new ArrayList<>();
        for(String line : statsLore) {
            // Color codes are translated before the placeholders are replaced, so the stat numbers
            // are put into an already colored line. The values are read from the player's data
            // each time the menu is built.
            statsNewLore.add(ChatColor.translateAlternateColorCodes('&', line)
                    .replace("%kills%", Main.getInstance().getPlayerManager().getPlayerData(player).getKills()+"")
                    .replace("%deaths%", Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths()+"")
                    .replace("%wins%", Main.getInstance().getPlayerManager().getPlayerData(player).getWins()+"")
                    .replace("%arrows_launched%", Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched()+"")
                    .replace("%arrows_hit%", Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit()+"")
                    .replace("%blocks_breaked%", Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken()+"")
                    .replace("%blocks_placed%", Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced()+""));
        }
        statsMeta.setLore(statsNewLore);
        statsStack.setItemMeta(statsMeta);

        inventory.setItem(40, statsStack);

        ItemStack coinsSoulsStack = null;
        String[] coinsSoulsMaterialData = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.coins-souls").split(":");
        if(coinsSoulsMaterialData.length > 1)
            coinsSoulsStack = new ItemStack(Material.valueOf(coinsSoulsMaterialData[0]), 1, Byte.valueOf(coinsSoulsMaterialData[1]));
        else
            coinsSoulsStack = new ItemStack(Material.valueOf(coinsSoulsMaterialData[0]));

        ItemMeta coinsSoulsMeta = coinsSoulsStack.getItemMeta();
        coinsSoulsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.coins")));
        List<String> coinsSoulsLore = Messages.getInstance().getStringList("Items.shop.coins-lore");
        List<String> coinsSoulsNewLore = new ArrayList<>();
        for(String line : coinsSoulsLore) {
            // Coins and souls are filled in the same way as the stats, as numbers turned into
            // text.
            coinsSoulsNewLore.add(ChatColor.translateAlternateColorCodes('&', line)
            .replace("%coins%", Main.getInstance().getPlayerManager().getPlayerData(player).getCoins()+"")
            .replace("%souls%", Main.getInstance().getPlayerManager().getPlayerData(player).getSouls()+""));
        }
        coinsSoulsMeta.setLore(coinsSoulsNewLore);
        coinsSoulsStack.setItemMeta(coinsSoulsMeta);

        inventory.setItem(49, coinsSoulsStack);

        return inventory;
    }

    /**
     * The inventory is created with 54 slots and its title is translated from & codes. The 26
     * border slots all get the same frame item.
     */
    private Inventory createFramedInventory(int size, String menuName) {
        Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', menuName));

        ItemStack frameStack = null;
        // The frame material comes from config in the same NAME or NAME:data form as the menu
        // items.
        String[] frameMaterialData = plugin.getConfig().getString("GUI-Inventories.frame-material").split(":");

        if(frameMaterialData.length > 1)
            frameStack = new ItemStack(Material.valueOf(frameMaterialData[0]), 1, Byte.valueOf(frameMaterialData[1]));
        else
            frameStack = new ItemStack(Material.valueOf(frameMaterialData[0]), 1);

        ItemMeta frameMeta = frameStack.getItemMeta();
        // A single space as the display name gives the frame item a title with nothing visible in
        // it.
        frameMeta.setDisplayName(" ");
        frameStack.setItemMeta(frameMeta);

        // The top row 0-8, the left and right columns of rows two to five, and the bottom row
        // 45-53 make up the border.
        int[] framePosition = {
                0,1,2,3,4,5,6,7,8,
                9,17,
                18,26,
                27,35,
                36,44,
                45,46,47,48,49,50,51,52,53
        };

        for(int i : framePosition) {
            inventory.setItem(i, frameStack);
        }

        return inventory;
    }

    /**
     * Builds a new scoreboard on each call. Its sidebar shows kills, wins, coins, souls, and the
     * selected kit, cage and trail, with blank lines between groups and a footer at the bottom.
     */
    public Scoreboard createLobbyScoreboard(Player player) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();

        // A dummy objective holds only the scores set here. Each line's score decides its place,
        // with higher scores shown higher.
        Objective objective = scoreboard.registerNewObjective("stats", "dummy");

        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.title")));

        // Each line's entry is a distinct color code string, which shows as nothing by itself. The
        // team's prefix and suffix hold the visible text. Entries without a prefix, like this one,
        // show as blank lines.
        org.bukkit.scoreboard.Team blank1 = scoreboard.registerNewTeam("blank1");
        blank1.addEntry(ChatColor.BLUE.toString());
        objective.getScore(ChatColor.BLUE.toString()).setScore(13);

        org.bukkit.scoreboard.Team kills = scoreboard.registerNewTeam("kills");
        kills.addEntry(ChatColor.RED.toString());
        kills.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.kills")));
        // The values are read once when the board is built. The text does not change unless the
        // board is built again.
        kills.setSuffix(ChatColor.GREEN+""+Main.getInstance().getPlayerManager().getPlayerData(player).getKills());
        objective.getScore(ChatColor.RED.toString()).setScore(12);

        org.bukkit.scoreboard.Team wins = scoreboard.registerNewTeam("wins");
        wins.addEntry(ChatColor.WHITE.toString());
        wins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.wins")));
        wins.setSuffix(ChatColor.GREEN+""+Main.getInstance().getPlayerManager().getPlayerData(player).getWins());
        objective.getScore(ChatColor.WHITE.toString()).setScore(11);

        org.bukkit.scoreboard.Team blank2 = scoreboard.registerNewTeam("blank2");
        blank2.addEntry(ChatColor.BLACK.toString());
        objective.getScore(ChatColor.BLACK.toString()).setScore(10);

        org.bukkit.scoreboard.Team coins = scoreboard.registerNewTeam("coins");
        coins.addEntry(ChatColor.GREEN.toString());
        coins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.coins")));
        coins.setSuffix(ChatColor.GREEN+""+Main.getInstance().getPlayerManager().getPlayerData(player).getCoins());
        objective.getScore(ChatColor.GREEN.toString()).setScore(9);

        org.bukkit.scoreboard.Team souls = scoreboard.registerNewTeam("souls");
        souls.addEntry(ChatColor.YELLOW.toString());
        souls.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.souls")));
        souls.setSuffix(ChatColor.GREEN+""+Main.getInstance().getPlayerManager().getPlayerData(player).getSouls());
        objective.getScore(ChatColor.YELLOW.toString()).setScore(8);

        org.bukkit.scoreboard.Team blank3 = scoreboard.registerNewTeam("blank3");
        blank3.addEntry(ChatColor.DARK_AQUA.toString());
        objective.getScore(ChatColor.DARK_AQUA.toString()).setScore(7);

        org.bukkit.scoreboard.Team selectedKitTitle = scoreboard.registerNewTeam("selectedKit");
        selectedKitTitle .addEntry(ChatColor.DARK_BLUE.toString());
        selectedKitTitle .setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-kit")));
        objective.getScore(ChatColor.DARK_BLUE.toString()).setScore(6);

        org.bukkit.scoreboard.Team selectedKit = scoreboard.registerNewTeam("kit");
        selectedKit.addEntry(ChatColor.GOLD.toString());
        // A missing selection shows GameMenus.notSelectedText.
        String kitName = plugin.getPlayerManager().getPlayerData(player).getSelectedKit() == null ? GameMenus.notSelectedText : plugin.getPlayerManager().getPlayerData(player).getSelectedKit();
        // Names of 15 characters or more are cut to their first 13: for example, a 20-character
        // name shows 13. A 14-character name is kept whole.
        if(kitName.length() >= 15) kitName = kitName.substring(0, 13);
        selectedKit.setPrefix(ChatColor.GREEN+""+kitName);
        objective.getScore(ChatColor.GOLD.toString()).setScore(5);

        org.bukkit.scoreboard.Team selectedCageTitle = scoreboard.registerNewTeam("selectedcage");
        selectedCageTitle.addEntry(ChatColor.AQUA.toString());
        selectedCageTitle.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-cage")));
        objective.getScore(ChatColor.AQUA.toString()).setScore(4);

        org.bukkit.scoreboard.Team selectedCage = scoreboard.registerNewTeam("cage");
        // The BOLD and ITALIC format codes are also used as entries, because the color codes
        // already in use cannot repeat.
        selectedCage.addEntry(ChatColor.BOLD.toString());
        String cageName = plugin.getPlayerManager().getPlayerData(player).getSelectedCage() == null ? GameMenus.notSelectedText : plugin.getPlayerManager().getPlayerData(player).getSelectedCage();
        if(cageName.length() >= 15) cageName = cageName.substring(0, 13);
        selectedCage.setPrefix(ChatColor.GREEN+""+cageName);
        objective.getScore(ChatColor.BOLD.toString()).setScore(3);

        org.bukkit.scoreboard.Team selectedTrailTitle = scoreboard.registerNewTeam("selectedtrail");
        selectedTrailTitle.addEntry(ChatColor.LIGHT_PURPLE.toString());
        selectedTrailTitle.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-trail")));
        objective.getScore(ChatColor.LIGHT_PURPLE.toString()).setScore(2);

        org.bukkit.scoreboard.Team selectedTrail = scoreboard.registerNewTeam("trail");
        selectedTrail.addEntry(ChatColor.ITALIC.toString());
        String trailName = plugin.getPlayerManager().getPlayerData(player).getSelectedTrail() == null ? GameMenus.notSelectedText : plugin.getPlayerManager().getPlayerData(player).getSelectedTrail();
        if(trailName.length() >= 15) trailName = trailName.substring(0, 13);
        selectedTrail.setPrefix(ChatColor.GREEN+""+trailName);
        objective.getScore(ChatColor.ITALIC.toString()).setScore(1);

        org.bukkit.scoreboard.Team blank4 = scoreboard.registerNewTeam("blank4");
        blank4.addEntry(ChatColor.DARK_GRAY.toString());
        objective.getScore(ChatColor.DARK_GRAY.toString()).setScore(0);

        org.bukkit.scoreboard.Team footer = scoreboard.registerNewTeam("footer");
        footer.addEntry(ChatColor.DARK_RED.toString());
        // The footer is read in raw form, and its length is measured before its & codes are
        // translated.
        String footerText = Messages.getInstance().getString("LobbyScoreboard.footer");
        // Footers of up to 16 characters fit in a team prefix alone. Longer ones are split
        // between prefix and suffix.
        if(footerText.length() <= 16) {
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', footerText));
        }else {
            // The prefix takes characters 0-15 (the first chunk of size 17) and the suffix
            // characters 16-30 (the second chunk of size 16), so the two halves meet end to end.
            // Footers here have at least 17 characters, so both chunks exist.
            footer.setPrefix(ChatColor.translateAlternateColorCodes('&', splitText(footerText, 17)[0]));
            footer.setSuffix(ChatColor.translateAlternateColorCodes('&', splitText(footerText, 16)[1]));
        }
        // A score of -1 places the footer below the blank line scored 0, at the very bottom.
        objective.getScore(ChatColor.DARK_RED.toString()).setScore(-1);

        return scoreboard;
    }

    /**
     * Splits text into chunks of the given size. The array length rounds up, and each entry ends
     * one character before the next chunk's start.
     */
    private static String[] splitText(final String text, final int size) {
        // Length 40 with size 16 gives 40/16 = 2, plus 1 for the remainder of 8, so 3 entries.
        // Length 32 gives exactly 2.
        final String[] updatedStrings = new String[text.length() / size + ((text.length() % size == 0) ? 0 : 1)];
        for (int i = 0; i < updatedStrings.length; ++i) {
            // With size 16 and length 40, the entries are substring(0,15), substring(16,31) and
            // substring(32,40). Math.min keeps the last end within the text.
            updatedStrings[i] = text.substring(i * size, Math.min((i + 1) * size - 1, text.length()));
        }
        return updatedStrings;
    }
}
