package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.scoreboard.PlayerScoreboard;
import io.seltetor.github.Bedwars.util.Messages;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Per-arena game state. Players are tracked by name, and the arena holds at most maxPlayers *
 * teamSize of them; for example, 8 and 2 give 16 slots.
 */
public class Arena implements Listener {

	private PlayerManager arena;

	private List<Location> ironSpawns;

	private List<Location> generatorLocations;

	private List<ArmorStand> diamondHolograms;

	private List<ArmorStand> armorStands;

	private List<ArmorStand> armorStands2;

	private List<ArmorStand> diamondBlocks;

	private String arenaName2;

	/**
	 * Names of everyone in the arena. Its size drives the join broadcast count, the capacity
	 * checks and the start threshold.
	 */
	private List<String> players;

	private List<Location> locations;

	private List<Location> chestLocations;

	private int maxPlayers;

	/**
	 * Start threshold counted in teams. The timer is unpaused once players.size() reaches
	 * countdown * teamSize; for example, 2 and 4 unpause at 8 players.
	 */
	private int countdown;

	private Location lobbyLocation3;

	/**
	 * Kills in this match, keyed by player name. Every join path resets the entry to 0.
	 */
	private Map<String, Integer> kills;

	private Map<String, Scoreboard> playerScoreboards;

	private Map<Location, String> placedBlocks;

	private int countdownSeconds;

	private String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Prefix"));

	private List<Team2> teams;

	private int teamSize;

	private Map<String, Inventory> shopMenus;

	private List<Team2> activeTeams2;

	private class BlockPos {
		int x, y, z;

		private BlockPos(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		private BlockPos(Location location) {
			this.x = location.getBlockX();
			this.y = location.getBlockY();
			this.z = location.getBlockZ();
		}

		/**
		 * Two positions are equal when their block coordinates match, whatever object created
		 * them.
		 */
		@Override
		public boolean equals(Object obj) {
			BlockPos pos = (BlockPos) obj;
			return x == pos.x && y == pos.y && z == pos.z;
		}
	}

	/**
	 * Admits a player alone, or a party when called by its leader. Joining is allowed only in
	 * LOBBY or STARTING, and only while free slots remain.
	 */
	public void join(Player player) {

		// An ended arena that has emptied is reset here, so the next join reopens it rather than
		// being refused as a started game.
		if (getState2() == GameState.END && players.size() == 0) {
			getTimer().resetArena();
		}

		if (getPlayers().size() < maxPlayers * teamSize) {
			if (!getPlayers().contains(player.getName())) {
				if (getState2() != GameState.LOBBY && getState2() != GameState.STARTING) {
					player.sendMessage(Main.getInstance().formatMessage(Messages.getInstance().getMessage("Error.game-started")));
				} else if (Main.getInstance().getPlayerManager().getPlayerData(player).getParty() != null) {
					Party party = Main.getInstance().getPlayerManager().getPlayerData(player).getParty();
					// Only the leader's call moves the party, and it brings every member along.
					if (party.getLeader() == player) {
						// The whole party must fit in one team and in the arena's remaining slots.
						if (party.getMembers().size() <= teamSize) {
							if (party.getMembers().size() + players.size() <= maxPlayers * teamSize) {
								Team2 team = null;
								// The first empty team is taken. Once the leader's team is set,
								// the null check stops later empty teams from replacing it.
								for (Team2 team2 : teams) {
									if (Main.getInstance().getPlayerManager().getPlayerData(player).getTeam() == null && team2.getPlayers().size() == 0) {
										team = team2;
										Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(team2);
									}
								}
								if (team == null) {
									player.sendMessage(Main.getInstance().formatMessage(prefix + Messages.getInstance().getMessage("Error.team-not-available")));
									return;
								}
								// Every member is added to the leader's team, read back through
								// the leader's player data.
								for (Player pl : party.getMembers()) {
									getPlayers().add(pl.getName());
									broadcastMessage(prefix + Messages.getInstance()
											.getMessage("Arena-Broadcast.player-join")
											.replace("%player%", pl.getName())
											.replace("%ingame%", String.valueOf(players.size()))
											.replace("%max%", String.valueOf(maxPlayers * teamSize)));
									// Level, exp, inventory and armour are stored before being
									// cleared, so they can be given back after the match.
									Main.getInstance().getPlayerManager().getPlayerData(pl).setStoredLevel(pl.getLevel());
									Main.getInstance().getPlayerManager().getPlayerData(pl).setStoredExp(pl.getExp());
									pl.setLevel(0);
									pl.setExp(0);
									pl.setAllowFlight(false);
									pl.setFlying(false);
									// In STARTING the party goes straight to the team spawn
									// instead of the lobby.
									if (getState2() == GameState.LOBBY) {
										pl.teleport(getLobbyLocation());
									} else {
										pl.teleport(team.getSpawnLocation());
									}
									pl.getLocation().setPitch(getLobbyLocation().getPitch());
									pl.getLocation().setYaw(getLobbyLocation().getYaw());
									pl.setGameMode(GameMode.SURVIVAL);
									for (final PotionEffect effect : pl.getActivePotionEffects()) {
										pl.removePotionEffect(effect.getType());
									}
									Main.getInstance().getQueue().remove(pl);
									kills.put(pl.getName().toString(), 0);
									if (Main.getInstance().getPlayerManager().getPlayerData(pl).getScoreboard() != null) {
										Main.getInstance().getPlayerManager().getPlayerData(pl).getScoreboard().showLobby();
									} else {
										PlayerScoreboard playerScoreboard = new PlayerScoreboard(pl);
										Main.getInstance().getPlayerManager().getPlayerData(pl).setScoreboard(playerScoreboard);
										playerScoreboard.showLobby();
										refreshHudDisplay();
									}
									Main.getInstance().getPlayerManager().getPlayerData(pl).setStoredContents(pl.getInventory().getContents());
									Main.getInstance().getPlayerManager().getPlayerData(pl).setStoredArmor(pl.getInventory().getArmorContents());
									pl.getInventory().clear();
									pl.getInventory().setArmorContents(null);
									// Slot 8 receives the leave item after the inventory is wiped.
									pl.getInventory().setItem(8, createLeaveItem());
									Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().addPlayer(pl.getName());
								}
								if (players.size() >= countdown * teamSize) {
									getTimer().setPaused(false);
								}
								updateJoinSigns();
								refreshHudDisplay();
							}
						} else if (teamSize == 1) {
							// A party too big for a team, when teams hold one player, lets the
							// leader in alone. The leader takes the first empty team and the
							// method returns right away.
							for (Team2 team2 : teams) {
								if (team2.getPlayers().size() < 1) {
									if (Main.getInstance().getPlayerManager().getPlayerData(player).getTeam() == null) {
										team2.addPlayer(player.getName());
										Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(team2);
										getPlayers().add(player.getName());
										broadcastMessage(prefix + Messages.getInstance()
												.getMessage("Arena-Broadcast.player-join")
												.replace("%player%", player.getName())
												.replace("%ingame%", String.valueOf(players.size()))
												.replace("%max%", String.valueOf(maxPlayers * teamSize)));
										Main.getInstance().getPlayerManager().getPlayerData(player).setStoredLevel(player.getLevel());
										Main.getInstance().getPlayerManager().getPlayerData(player).setStoredExp(player.getExp());
										player.setLevel(0);
										player.setExp(0);
										player.setAllowFlight(false);
										player.setFlying(false);
										if (getState2() == GameState.LOBBY) {
											player.teleport(getLobbyLocation());
										} else {
											player.teleport(team2.getSpawnLocation());
										}
										Main.getInstance().getQueue().remove(player);
										player.getLocation().setPitch(getLobbyLocation().getPitch());
										player.getLocation().setYaw(getLobbyLocation().getYaw());
										player.setGameMode(GameMode.SURVIVAL);
										kills.put(player.getName().toString(), 0);
										if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
											Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showLobby();
										} else {
											PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
											Main.getInstance().getPlayerManager().getPlayerData(player)
													.setScoreboard(playerScoreboard);
											playerScoreboard.showLobby();
											refreshHudDisplay();
										}
										Main.getInstance().getPlayerManager().getPlayerData(player).setStoredContents(player.getInventory().getContents());
										Main.getInstance().getPlayerManager().getPlayerData(player).setStoredArmor(player.getInventory().getArmorContents());
										player.getInventory().clear();
										player.getInventory().setArmorContents(null);
										player.getInventory().setItem(8, createLeaveItem());
									}
									if (players.size() >= countdown * teamSize) {
										getTimer().setPaused(false);
									}
									updateJoinSigns();
									refreshHudDisplay();
									return;
								}
							}
						}
					} else {
						player.sendMessage(Main.getInstance().formatMessage(prefix + Messages.getInstance().getMessage("Error.not-party-leader")));
					}
				} else {
					// For a lone player, an empty team ends the search at once. Otherwise the
					// first team with room is used, and once the team is set the null check stops
					// any second add.
					for (Team2 team : teams) {
						if (team.getPlayers().size() < 1) {
							if (Main.getInstance().getPlayerManager().getPlayerData(player).getTeam() == null) {
								joinTeam(player, team);
							}
							return;
						}
						if (team.getPlayers().size() < team.getMaxPlayers()
								&& Main.getInstance().getPlayerManager().getPlayerData(player).getTeam() == null) {
							joinTeam(player, team);
						}
					}
				}
			} else {
				player.sendMessage(Main.getInstance().formatMessage(Messages.getInstance().getMessage("Error.player-already-on-game")));
			}
		} else {
			player.sendMessage(Main.getInstance()
					.formatMessage(Messages.getInstance().getMessage("Error.game-full")));
		}
	}

	/**
	 * Adds one player to a team. Restores are stored first, then the player is placed according to
	 * the solo-skip setting and the arena state.
	 */
	private void joinTeam(Player player, Team2 team) {
		// With solo-skip on, the waiting lobby is skipped. The first player switches the arena to
		// STARTING and builds the frame from a Glass item.
		if (Main.getInstance().getConfig().getBoolean("General.solo-skip-waiting-lobby")) {
			if (players.size() == 0) {
				setState(GameState.STARTING);
				ItemStack itemStack = new ItemStack(Material.GLASS);
				ItemMeta itemMeta = itemStack.getItemMeta();
				itemMeta.setDisplayName("Glass");
				itemStack.setItemMeta(itemMeta);
				buildFrame(itemStack);
			}
			team.addPlayer(player.getName());
			Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(team);
			getPlayers().add(player.getName());
			broadcastMessage(prefix + Messages.getInstance()
					.getMessage("Arena-Broadcast.player-join")
					.replace("%player%", player.getName())
					.replace("%ingame%", String.valueOf(players.size()))
					.replace("%max%", String.valueOf(maxPlayers * teamSize)));
			Main.getInstance().getPlayerManager().getPlayerData(player).setStoredLevel(player.getLevel());
			Main.getInstance().getPlayerManager().getPlayerData(player).setStoredExp(player.getExp());
			player.setLevel(0);
			player.setExp(0);
			player.setAllowFlight(false);
			player.setFlying(false);
			// Players are sent straight to the team spawn here, not to the lobby.
			player.teleport(team.getSpawnLocation());
			Main.getInstance().getQueue().remove(player);
			player.getLocation().setPitch(getLobbyLocation().getPitch());
			player.getLocation().setYaw(getLobbyLocation().getYaw());
			player.setGameMode(GameMode.SURVIVAL);
			kills.put(player.getName().toString(), 0);
			showArenaPlayers(player);
			// A team counts as alive and active as soon as it has a player.
			getAliveTeams().add(team);
			team.setActive(true);
			// Every listed player is made to see the new player, including the player itself, who
			// was already added.
			for(String players2 : players) {
				Bukkit.getPlayer(players2).showPlayer(player);
			}
			Main.getInstance().getPlayerManager().getPlayerData(player).setStoredContents(player.getInventory().getContents());
			Main.getInstance().getPlayerManager().getPlayerData(player).setStoredArmor(player.getInventory().getArmorContents());
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);
			player.getInventory().setItem(8, createLeaveItem());
			if (players.size() >= countdown * teamSize) {
				getTimer().setPaused(false);
			}
			if (!Main.getInstance().getConfig().getBoolean("General.disable-custom-nametags")) {
				updatePlayerListTeams();
			}
			updateJoinSigns();
			// With fewer than 2 active teams the solo layout is shown, otherwise the team layout.
			// A new scoreboard is filled at once, while an existing one is only switched.
			if (getActiveTeamCount() < 2) {
				if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
					Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showSolo();
				} else {
					PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
					Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(playerScoreboard);
					playerScoreboard.showSolo();
					playerScoreboard.updateSolo();
				}
			} else {
				if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
					Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showTeam();
				} else {
					PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
					Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(playerScoreboard);
					playerScoreboard.showTeam();
					playerScoreboard.updateTeam();
				}
			}
		} else {
			// Without solo-skip, joining in LOBBY only waits in the lobby. Teams are not activated
			// and the lobby scoreboard is used.
			if (getState2() == GameState.LOBBY) {
				team.addPlayer(player.getName());
				Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(team);
				getPlayers().add(player.getName());
				broadcastMessage(prefix + Messages.getInstance()
						.getMessage("Arena-Broadcast.player-join")
						.replace("%player%", player.getName())
						.replace("%ingame%", String.valueOf(players.size()))
						.replace("%max%", String.valueOf(maxPlayers * teamSize)));
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredLevel(player.getLevel());
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredExp(player.getExp());
				player.setLevel(0);
				player.setExp(0);
				player.setAllowFlight(false);
				player.setFlying(false);
				player.teleport(getLobbyLocation());
				Main.getInstance().getQueue().remove(player);
				player.getLocation().setPitch(getLobbyLocation().getPitch());
				player.getLocation().setYaw(getLobbyLocation().getYaw());
				player.setGameMode(GameMode.SURVIVAL);
				kills.put(player.getName().toString(), 0);
				if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
					Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showLobby();
				} else {
					PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
					Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(playerScoreboard);
					playerScoreboard.showLobby();
					refreshHudDisplay();
				}
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredContents(player.getInventory().getContents());
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredArmor(player.getInventory().getArmorContents());
				player.getInventory().clear();
				player.getInventory().setArmorContents(null);
				player.getInventory().setItem(8, createLeaveItem());
				if (players.size() >= countdown * teamSize) {
					getTimer().setPaused(false);
				}
				updateJoinSigns();
				refreshHudDisplay();
			} else {
				// After the lobby phase, the player joins mid-start at the team spawn and
				// activates the team, as in the solo-skip path.
				team.addPlayer(player.getName());
				team.setActive(true);
				Main.getInstance().getPlayerManager().getPlayerData(player).setTeam(team);
				getPlayers().add(player.getName());
				broadcastMessage(prefix + Messages.getInstance()
						.getMessage("Arena-Broadcast.player-join")
						.replace("%player%", player.getName())
						.replace("%ingame%", String.valueOf(players.size()))
						.replace("%max%", String.valueOf(maxPlayers * teamSize)));
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredLevel(player.getLevel());
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredExp(player.getExp());
				player.setLevel(0);
				player.setExp(0);
				player.setAllowFlight(false);
				player.setFlying(false);
				player.teleport(team.getSpawnLocation());
				Main.getInstance().getQueue().remove(player);
				player.getLocation().setPitch(getLobbyLocation().getPitch());
				player.getLocation().setYaw(getLobbyLocation().getYaw());
				player.setGameMode(GameMode.SURVIVAL);
				kills.put(player.getName().toString(), 0);
				if (getActiveTeamCount() < 2) {
					if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
						Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showSolo();
					} else {
						PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
						Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(playerScoreboard);
						playerScoreboard.showSolo();
					}
				} else {
					if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
						Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().showTeam();
					} else {
						PlayerScoreboard playerScoreboard = new PlayerScoreboard(player);
						Main.getInstance().getPlayerManager().getPlayerData(player).setScoreboard(playerScoreboard);
						playerScoreboard.showTeam();
					}
				}
				showArenaPlayers(player);
				getAliveTeams().add(team);
				for(String players2 : players) {
					Bukkit.getPlayer(players2).showPlayer(player);
				}
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredContents(player.getInventory().getContents());
				Main.getInstance().getPlayerManager().getPlayerData(player).setStoredArmor(player.getInventory().getArmorContents());
				player.getInventory().clear();
				player.getInventory().setArmorContents(null);
				player.getInventory().setItem(8, createLeaveItem());
				if (players.size() >= countdown * teamSize) {
					getTimer().setPaused(false);
				}
				if (!Main.getInstance().getConfig().getBoolean("General.disable-custom-nametags")) {
					updatePlayerListTeams();
				}
				updateJoinSigns();
				refreshHudDisplay();
			}
		}
	}

	/**
	 * Refreshes lobby scoreboards. Names of players who are offline are skipped, as in the two
	 * methods below.
	 */
	public void refreshHudDisplay() {

		for (String name : players) {
			Player player = Bukkit.getPlayer(name);

			if (!player.isOnline()) {
				continue;
			}

			if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
				Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().updateLobby();
			}
		}

	}

	public void refreshHudScores() {
		for (String name : players) {
			Player player = Bukkit.getPlayer(name);

			if (!player.isOnline()) {
				continue;
			}

			if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
				Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().updateSolo();
			}
		}
	}

	public void refreshHudTeams() {
		for (String name : players) {
			Player player = Bukkit.getPlayer(name);

			if (!player.isOnline()) {
				continue;
			}

			if (Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard() != null) {
				Main.getInstance().getPlayerManager().getPlayerData(player).getScoreboard().updateTeam();
			}
		}
	}

	/**
	 * Builds the lobby sidebar. Each line is a team whose only entry is a distinct colour code,
	 * which shows no text itself. The visible text sits in the team's prefix and suffix, and
	 * scores 13 down to 4 fix the order from top to bottom.
	 */
	public void createScoreboard(Player player) {
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = scoreboard.registerNewObjective("stats", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.title")));

		// Blank lines need their own distinct colour entry too, because two lines with the same
		// entry would merge into one.
		Team blank1 = scoreboard.registerNewTeam("blank1");
		blank1.addEntry(ChatColor.BLUE.toString());
		objective.getScore(ChatColor.BLUE.toString()).setScore(13);
		Team kills = scoreboard.registerNewTeam("kills");
		kills.addEntry(ChatColor.RED.toString());
		kills.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.tags.kills")));
		kills.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getKills());
		objective.getScore(ChatColor.RED.toString()).setScore(12);
		Team wins = scoreboard.registerNewTeam("wins");
		wins.addEntry(ChatColor.WHITE.toString());
		wins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.tags.wins")));
		wins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getWins());
		objective.getScore(ChatColor.WHITE.toString()).setScore(11);
		Team blank2 = scoreboard.registerNewTeam("blank2");
		blank2.addEntry(ChatColor.BLACK.toString());
		objective.getScore(ChatColor.BLACK.toString()).setScore(10);
		Team coins = scoreboard.registerNewTeam("coins");
		coins.addEntry(ChatColor.GREEN.toString());
		coins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.tags.coins")));
		coins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getCoins());
		objective.getScore(ChatColor.GREEN.toString()).setScore(9);
		Team souls = scoreboard.registerNewTeam("souls");
		souls.addEntry(ChatColor.YELLOW.toString());
		souls.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.tags.souls")));
		souls.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getSouls());
		objective.getScore(ChatColor.YELLOW.toString()).setScore(8);
		Team blank3 = scoreboard.registerNewTeam("blank3");
		blank3.addEntry(ChatColor.DARK_AQUA.toString());
		objective.getScore(ChatColor.DARK_AQUA.toString()).setScore(7);
		Team timer = scoreboard.registerNewTeam("time");
		timer.addEntry(ChatColor.DARK_BLUE.toString());
		timer.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Scoreboard.lobby.tags.timer")));
		// The timer line takes the timer's text at creation time. It changes only when the team
		// suffix is updated again.
		timer.setSuffix(ChatColor.GREEN + "" + getTimer().getTimeText());
		objective.getScore(ChatColor.DARK_BLUE.toString()).setScore(6);
		Team blank4 = scoreboard.registerNewTeam("blank4");
		blank4.addEntry(ChatColor.DARK_GRAY.toString());
		objective.getScore(ChatColor.DARK_GRAY.toString()).setScore(5);
		Team footer = scoreboard.registerNewTeam("footer");
		footer.addEntry(ChatColor.DARK_RED.toString());

		String footer2 = Messages.getInstance().getMessage("Scoreboard.lobby.footer");

		// Long footers are split between the team prefix and suffix
		if (footer2.length() < 16) {
			footer.setPrefix(ChatColor.translateAlternateColorCodes('&', footer2));
		} else {
			footer.setPrefix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footer2, 17)[0]));
			footer.setSuffix(ChatColor.translateAlternateColorCodes('&', splitIntoChunks(footer2, 16)[1]));
		}

		objective.getScore(ChatColor.DARK_RED.toString()).setScore(4);

		// Kept by player name, so the arena can look up this board later.
		playerScoreboards.put(player.getName(), scoreboard);

		player.setScoreboard(scoreboard);
	}

	/**
	 * Builds a 5x5x5 shell of the item's material around each glass location. The inner 3x3x3 is
	 * not changed.
	 */
	public void buildPlatform(ItemStack itemStack) {

		for (Location location : getGlassBlocks()) {
			World world = location.getWorld();

			// The shell is centred on the location, with the floor one block below. For example,
			// (10, 64, 10) gives a floor from (8, 63, 8) to (12, 63, 12) and a roof at y 67.
			double x = location.getX() - 2;
			double y = location.getY() - 1;
			double z = location.getZ() - 2;

			Material material = itemStack.getType();

			// 5x5x5 shell: full floor and roof, walls on the outer ring only
			for (int xPlus = 0; xPlus < 5; xPlus++) {
				for (int zPlus = 0; zPlus < 5; zPlus++) {
					for (int yPlus = 0; yPlus <= 4; yPlus++) {

						Location location2 = new Location(world, x + xPlus, y + yPlus, z + zPlus);

						if (yPlus == 4 || yPlus == 0) {
							location2.getBlock().setType(material);
						} else {
							// The ">= 0" parts always hold, so a wall block is placed only where
							// xPlus or zPlus is 0 or 4.
							if (xPlus >= 0 && zPlus == 0 || xPlus >= 0 && zPlus == 4 || xPlus == 0 && zPlus >= 0
									|| xPlus == 4 && zPlus >= 0) {
								location2.getBlock().setType(material);
							}
						}
					}
				}
			}

			// Fence items also lay a 3x3 wooden pad at floor height, just outside the shell's
			// low-x, low-z corner. With x = 8 and z = 8 the pad covers x 5 to 7 and z 5 to 7.
			if (itemStack.getItemMeta().getDisplayName().contains("Fence")) {

				ItemStack wood = new ItemStack(Material.WOOD);

				// The (int) cast truncates toward zero, so for negative fractional coordinates it
				// rounds up instead of down.
				location.getWorld().getBlockAt((int) x - 1, (int) y, (int) z - 1).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 2, (int) y, (int) z - 1).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 1, (int) y, (int) z - 2).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 2, (int) y, (int) z - 2).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 3, (int) y, (int) z - 1).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 3, (int) y, (int) z - 2).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 3, (int) y, (int) z - 3).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 1, (int) y, (int) z - 3).setType(wood.getType());
				location.getWorld().getBlockAt((int) x - 2, (int) y, (int) z - 3).setType(wood.getType());
			}
		}
	}
}
