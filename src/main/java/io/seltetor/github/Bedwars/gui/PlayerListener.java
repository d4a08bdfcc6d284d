/*
 * Handles player events and builds the menus for a team arena game. Clicks on signs, lobby items
 * and the selection wand become arena joins, menus and corner picks. While a game runs, held items
 * become actions such as launching fireballs or pointing a compass at the nearest player. Arena
 * state comes from the plugin's arena manager, looked up by player name, and most text and
 * materials come from the Messages and config singletons. Pending leave requests live in
 * teleportTasks, one delayed task per player name, until they fire or are cancelled; menus are
 * rebuilt on each call from "MATERIAL" or "MATERIAL:data" strings.
 */
package io.seltetor.github.Bedwars.gui;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.ShopItem;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.util.Formatter;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Bed;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Both onPlayerInteract and onPlayerItemUse handle PlayerInteractEvent, so one click can pass
 * through each of them, and neither looks at what the other did. Field initializers call
 * Main.getInstance() and Messages.getInstance(), so both must be ready before this listener is
 * constructed.
 */
public class PlayerListener implements Listener {

	/**
	 * Plugin handle used for color formatting, the arena and player managers and the config; other
	 * methods reach the same objects through Main.getInstance().
	 */
	private Main plugin = null;
	/**
	 * Translated once at construction, so a later change to the Prefix message does not reach this
	 * listener until a new one is created.
	 */
	private String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Prefix"));

	public PlayerListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Raw "MATERIAL" or "MATERIAL:data" string for the party item, read once at construction like
	 * prefix.
	 */
	String partyMaterial = Messages.getInstance().getString("PartyGUI.material");

	/**
	 * Gives the arena selector and party items to players who join in a join-item world
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Items are given only when onJoinItems is on and the player's world is listed in
		// joinItemWorlds. Slot 4 gets the arena selector and slot 6 the party item, overwriting
		// whatever was there.
		if (Main.getInstance().getConfig().getBoolean("General.onJoinItems")
				&& Main.getInstance().getConfig().getStringList("General.joinItemWorlds").contains(event.getPlayer().getWorld().getName())) {
			event.getPlayer().getInventory().setItem(4, joinItem(Messages.getInstance().getString("ArenasItem.material"), "ArenasItem.name"));
			event.getPlayer().getInventory().setItem(6, joinItem(partyMaterial, "PartyGUI.item-name"));
		}
	}

	// "MATERIAL" or "MATERIAL:data", named by the message key
	private ItemStack joinItem(String material, String nameKey) {
		// A value such as "WOOL:14" splits into the material name and the data value 14; without a
		// colon the data value is 0. An unknown material name makes Material.valueOf throw, and a
		// data part outside short range makes parseShort throw.
		String[] m = material.split(":");
		ItemStack item = new ItemStack(Material.valueOf(m[0]), 1, m.length > 1 ? Short.parseShort(m[1]) : 0);
		ItemMeta meta = item.getItemMeta();
		// onPlayerInteract later compares this display name, with colors stripped, to recognise
		// the item.
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString(nameKey)));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Handles join signs, the selection wand, join items and the lobby leave item
	 * 
	 * @param event PlayerInteractEvent
	 * 
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {

		// Sign handling runs only for right clicks on a block whose state is a sign. Registered
		// arena join signs are checked first, then auto-join signs by their text.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getClickedBlock().getState() instanceof Sign) {
				// Join signs registered in the arenas
				if (Messages.getSignsConfig().getConfigurationSection("joinsigns") != null) {
					for (Arena arena : Main.getInstance().getArenaManager().getArenas()) {
						if (arena.getSigns() != null) {
							for (Sign arenaSign : arena.getSigns()) {
								// Arena signs match by exact block location, so a sign at any
								// other spot does not join that arena.
								if (arenaSign.getLocation().equals(event.getClickedBlock().getLocation())) {
									// On these version strings the interact event fires once for
									// each hand; dropping the off-hand call keeps a single click
									// from joining twice.
									if (Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10")
											|| Bukkit.getVersion().contains("1.11")) {
										if (event.getHand().equals(EquipmentSlot.OFF_HAND))
											return;
									}
									arena.join(event.getPlayer());
									// Cancelling and returning keeps the click from reaching the
									// auto-join, wand and item checks below.
									event.setCancelled(true);
									return;
								}

							}
						}
					}
				}
				// The second sign line (index 1) marks an auto-join sign when, with colors
				// stripped, it equals the Signs.autojoin message with its & codes removed. The
				// third line (index 2) picks the mode.
				Sign sign = (Sign) event.getClickedBlock().getState();
				if (ChatColor.stripColor(sign.getLine(1)).equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("Signs.autojoin")))) {
					String gamemode = ChatColor.stripColor(sign.getLine(2));
					// An empty mode line lets any arena be chosen, whatever its team size.
					if (gamemode.equalsIgnoreCase("")) {
						Map<Arena, Integer> arenas = new HashMap<Arena, Integer>();
						for (String arenaName : plugin.getArenaManager().getArenaNames()) {
							Arena arena = plugin.getArenaManager().getArena(arenaName);
							// With solo-skip-waiting-lobby off, only arenas in LOBBY qualify; with
							// it on, arenas already STARTING qualify too.
							if (!Main.getInstance().getConfig().getBoolean("General.solo-skip-waiting-lobby")) {
								if (arena.getState() == GameState.LOBBY)
									arenas.put(arena, arena.getPlayers().size());
							} else {
								if (arena.getState() == GameState.LOBBY || arena.getState() == GameState.STARTING)
									arenas.put(arena, arena.getPlayers().size());
							}
						}
						if (arenas.size() > 0) {
							// The fullest qualifying arena wins. For example, with A at 3 players
							// and B and C at 5 each, max is 5 and the player joins whichever of B
							// or C the HashMap yields first, so ties have no fixed order.
							int max = Collections.max(arenas.values());
							int i = 0;
							for (Map.Entry<Arena, Integer> entry : arenas.entrySet()) {
								if (entry.getValue() == max) {
									if (i == 0) {
										entry.getKey().join(event.getPlayer());
										event.setCancelled(true);
										i++;
										return;
									}
								}
							}
						}
					}
					if (gamemode.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("Signs.solo")))) {
						Map<Arena, Integer> arenas = new HashMap<Arena, Integer>();
						for (String arenaName : plugin.getArenaManager().getArenaNames()) {
							Arena arena = plugin.getArenaManager().getArena(arenaName);
							// Solo signs only consider arenas of one player per team.
							if (arena.getTeamSize() != 1)
								continue;
							if (!Main.getInstance().getConfig().getBoolean("General.solo-skip-waiting-lobby")) {
								if (arena.getState() == GameState.LOBBY)
									arenas.put(arena, arena.getPlayers().size());
							} else {
								if (arena.getState() == GameState.LOBBY || arena.getState() == GameState.STARTING)
									arenas.put(arena, arena.getPlayers().size());
							}
						}
						// Makes sure that we have arenas in waiting lobby or
						// starting.
						if (arenas.size() > 0) {
							int max = Collections.max(arenas.values());
							int i = 0;
							for (Map.Entry<Arena, Integer> entry : arenas.entrySet()) {
								if (entry.getValue() == max) {
									if (i == 0) {
										entry.getKey().join(event.getPlayer());
										event.setCancelled(true);
										i++;
										return;
									}
								}
							}
						} else {
							// When no one-per-team arena is in a joinable state, the player gets
							// the no-solo-arenas message and the event is not cancelled.
							event.getPlayer().sendMessage(this.plugin.color(prefix + Messages.getInstance().getString("Signs.no-solo-arenas")));
						}
					}
					if (gamemode.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("Signs.team")))) {
						Map<Arena, Integer> arenas = new HashMap<Arena, Integer>();
						for (String arenaName : plugin.getArenaManager().getArenaNames()) {
							Arena arena = plugin.getArenaManager().getArena(arenaName);
							// Team signs take arenas with more than one player per team, and only
							// in LOBBY; the solo-skip-waiting-lobby flag does not apply here.
							if (arena.getTeamSize() > 1) {
								if (arena.getState() == GameState.LOBBY)
									arenas.put(arena, arena.getPlayers().size());
							}
						}
						if (arenas.size() > 0) {
							int max = Collections.max(arenas.values());
							int i = 0;
							for (Map.Entry<Arena, Integer> entry : arenas.entrySet()) {
								if (entry.getValue() == max) {
									if (i == 0) {
										entry.getKey().join(event.getPlayer());
										event.setCancelled(true);
										i++;
										return;
									}
								}
							}
						} else {
							event.getPlayer().sendMessage(this.plugin.color(prefix + Messages.getInstance().getString("Signs.no-team-arenas")));
						}
					}
				}
			}
		}

		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getAction() == Action.RIGHT_CLICK_AIR) {
			return;
		}
		// Wand handling needs either the arena permission node or the admin one.
		if (event.getPlayer().hasPermission("probedwars.arena") || event.getPlayer().hasPermission("probedwars.admin")) {
			// ItemStack.equals compares type, amount and meta against a freshly made wand, so only
			// a single, unchanged wand in the main hand matches.
			if (event.getPlayer().getItemInHand().equals(GameMenus.createWand())) {
				// Off-hand calls are dropped on the 1.9 and 1.10 version strings, as with join
				// signs.
				if (Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10")) {
					if (event.getHand().equals(EquipmentSlot.OFF_HAND))
						return;
				}
				if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
					// Corners are stored in static fields on GameMenus, so everyone holding a wand
					// shares them, and a second admin's click overwrites the first admin's corner.
					GameMenus.firstCorner = event.getClickedBlock().getLocation();
					event.getPlayer()
							.sendMessage(this.plugin.color(prefix + "&aCorner &e#1 &aset at &e" + GameMenus.firstCorner.getBlockX() + "&a, &e"
									+ GameMenus.firstCorner.getBlockY() + "&a, &e" + GameMenus.firstCorner.getBlockZ()));
					event.setCancelled(true);
				}
				// Right-clicking a block sets the second corner; clicks in the air change neither
				// corner.
				if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
					GameMenus.secondCorner = event.getClickedBlock().getLocation();
					event.getPlayer()
							.sendMessage(this.plugin.color(prefix + "&aCorner &e#2 &aset at &e" + GameMenus.secondCorner.getBlockX() + "&a, &e"
									+ GameMenus.secondCorner.getBlockY() + "&a, &e" + GameMenus.secondCorner.getBlockZ()));
					event.setCancelled(true);
				}
			}
		}

		// On Player Join Items
		if (Main.getInstance().getConfig().getBoolean("General.onJoinItems")) {
			if (Main.getInstance().getConfig().getStringList("General.joinItemWorlds").contains(event.getPlayer().getWorld().getName())) {
				if (event.getPlayer().getItemInHand().getType().equals(Material.AIR))
					return;
				if (!event.getPlayer().getItemInHand().hasItemMeta())
					return;

				if (!event.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
					return;

				// Items are recognised by display name with colors stripped on both sides, so any
				// item renamed to the same text also opens the arena menu.
				if (ChatColor.stripColor(event.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						.equals(stripColorCodes(Messages.getInstance().getString("ArenasItem.name")))) {
					// PHYSICAL actions, such as stepping on a pressure plate, are ignored, so
					// walking over a plate while holding the item does not open the menu.
					if (event.getAction() == Action.PHYSICAL)
						return;
					event.setCancelled(true);
					event.getPlayer().openInventory(GameMenus.createJoinMenu());
				}
			}
		}
		// The party item is recognised the same way, against PartyGUI.item-name.
		if (Main.getInstance().getConfig().getBoolean("General.onJoinItems")) {
			if (Main.getInstance().getConfig().getStringList("General.joinItemWorlds").contains(event.getPlayer().getWorld().getName())) {
				if (!event.getPlayer().getItemInHand().hasItemMeta())
					return;
				if (!event.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
					return;
				if (ChatColor.stripColor(event.getPlayer().getItemInHand().getItemMeta().getDisplayName())
						.equals(stripColorCodes(Messages.getInstance().getString("PartyGUI.item-name")))) {
					if (event.getAction() == Action.PHYSICAL)
						return;
					event.setCancelled(true);
					// The menu is built for this player, so its layout depends on whether they
					// lead a party, belong to one, or neither.
					event.getPlayer().openInventory(this.createPartyMenu(event.getPlayer()));
				}
			}
		}
		// The rest applies only to players in an arena that is still in LOBBY or STARTING.
		if (Main.getInstance().getArenaManager().getPlayerArena(event.getPlayer().getName()) != null) {
			Player player = event.getPlayer();
			Arena arena = Main.getInstance().getArenaManager().getPlayerArena(player.getName());
			if ((arena.getPlayers().contains(player.getName())) && (arena.getState() == GameState.LOBBY || arena.getState() == GameState.STARTING)) {
				// Pressure-plate steps while holding slot 0, or slot 1 in LOBBY, end the handler
				// without any further action.
				if ((player.getInventory().getHeldItemSlot() == 0) && (event.getAction() == Action.PHYSICAL))
					return;

				if ((arena.getState() == GameState.LOBBY) && player.getInventory().getHeldItemSlot() == 1 && event.getAction() == Action.PHYSICAL)
					return;
				if (arena.getState() == GameState.LOBBY) {
				}
				if (player.getInventory().getHeldItemSlot() == 4) {
				}
				// Hotbar slot 8 acts as a leave toggle: the first click schedules a leave, and a
				// second click before it fires cancels it.
				if (player.getInventory().getHeldItemSlot() == 8) {
					if (event.getAction() == Action.PHYSICAL) {
						return;
					}
					// An entry here means a leave is already scheduled, so this click cancels that
					// task and drops the entry.
					if (teleportTasks.containsKey(player.getName())) {
						player.sendMessage(Main.getInstance().color(Messages.getInstance().getString("Teleport.cancelled")));
						teleportTasks.get(player.getName()).cancel();
						teleportTasks.remove(player.getName());
					} else {
						player.sendMessage(Main.getInstance().color(Messages.getInstance().getString("Teleport.line-1")));
						player.sendMessage(Main.getInstance().color(Messages.getInstance().getString("Teleport.line-2")));
						// Teleport task
						BukkitTask task = new BukkitRunnable() {
							@Override
							public void run() {

								// For a player who logged out before the delay ended, only the map
								// entry is removed and no command runs.
								if (!player.isOnline()) {
									teleportTasks.remove(player.getName());
									return;
								}
								player.performCommand("bw leave");
								teleportTasks.remove(player.getName());
							}
						}.runTaskLater(Main.getInstance(), 65L);
						// Stored under the player's name so the next slot-8 click can find and
						// cancel it.
						teleportTasks.put(player.getName(), task);
					}
				}
			}
		}

	}

	List<String> queuedPlayers = new ArrayList<String>();

	@SuppressWarnings("unused")
	private Location getOtherBedHalf(Bed bed) {
		if (bed.isHeadOfBed())
			return ((Block) bed).getRelative(bed.getFacing()).getLocation();
		return ((Block) bed).getRelative(bed.getFacing().getOppositeFace()).getLocation();
	}

	/**
	 * Opens the shop or upgrades menu
	 * 
	 * @param event PlayerInteractAtEntityEvent
	 * 
	 */
	@EventHandler
	public void onEntityInteract(PlayerInteractAtEntityEvent event) {
		// Only villager right clicks by players in an INGAME arena matter; spectators are ignored.
		if (event.getRightClicked() instanceof Villager) {
			Player player = event.getPlayer();
			if (Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
				Arena arena = Main.getInstance().getArenaManager().getPlayerArena(player.getName());
				if (arena.getState() == GameState.INGAME) {
					if (arena.getSpectators().contains(player.getName())) {
						return;
					}
					// The shop and upgrade villagers of every team are gathered, so a player may
					// use any team's villagers, not only their own.
					List<Villager> shopVillagers = new ArrayList<Villager>();
					List<Villager> upgradeVillagers = new ArrayList<Villager>();
					for (Team2 t : arena.getAllTeams()) {
						shopVillagers.add(t.getShopVillager());
					}
					for (Team2 t : arena.getAllTeams()) {
						upgradeVillagers.add(t.getUpgradeVillager());
					}
					// List.contains compares the clicked entity by equals; a villager that appears
					// in both lists opens the shop, because that branch is checked first.
					if (shopVillagers.contains(event.getRightClicked())) {
						// The menu opens two ticks later, after this event has finished.
						// onInventoryOpen cancels the merchant window the click would otherwise
						// open during INGAME.
						new BukkitRunnable() {
							@Override
							public void run() {
								player.openInventory(createShopMenu());
							}
						}.runTaskLater(Main.getPlugin(), 2);
					} else if (upgradeVillagers.contains(event.getRightClicked())) {
						new BukkitRunnable() {
							@Override
							public void run() {
								player.openInventory(GameMenus.createUpgradesMenu(player));
							}
						}.runTaskLater(Main.getPlugin(), 2);
					}
				}
			}
		}
	}

	/**
	 * Cancel some inventory openings
	 * 
	 * @param event InventoryOpenEvent
	 * 
	 */
	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent event) {
		// Only players in an arena are affected. Every inventory open is cancelled once the arena
		// is in END, and merchant windows are cancelled during INGAME, which leaves the delayed
		// menus from onEntityInteract as the only windows villagers open.
		if (event.getPlayer() instanceof Player) {
			Player p = (Player) event.getPlayer();
			if (Main.getInstance().getArenaManager().getPlayerArena(p.getName()) != null) {
				Arena arena = Main.getInstance().getArenaManager().getPlayerArena(p.getName());
				if (arena.getState() == GameState.END)
					event.setCancelled(true);
				if (arena.getState() == GameState.INGAME) {
					if (event.getInventory().getType().equals(InventoryType.MERCHANT))
						event.setCancelled(true);
				}
			}

		}
	}

	/**
	 * Cancel armorstand interactions
	 * 
	 * @param event
	 */
	@EventHandler
	private void onArmorStandInteract(PlayerInteractAtEntityEvent event) {
		// Any arena player, in any game state, is kept from interacting with armor stands; players
		// outside arenas are not affected.
		Player player = event.getPlayer();
		if (event.getRightClicked().getType() == EntityType.ARMOR_STAND) {
			if (Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null)
				event.setCancelled(true);
		}
	}

	/**
	 * Holds at most one pending leave task per player name. An entry is added on the first slot-8
	 * click and removed when the task runs or a second click cancels it.
	 */
	private Map<String, BukkitTask> teleportTasks = new HashMap<>();

	/**
	 * Lets player fireballs destroy only blocks placed in the arena
	 * 
	 * @param event EntityExplodeEvent
	 */
	@EventHandler
	public void onExplode(EntityExplodeEvent event) {
		// Only fireballs shot by a player who is in an arena are filtered; other explosions keep
		// their full block list.
		if (event.getEntity() instanceof Fireball) {
			Fireball f = (Fireball) event.getEntity();
			if (f.getShooter() instanceof Player) {
				Player player = (Player) f.getShooter();
				if (Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
					Arena arena = Main.getInstance().getArenaManager().getPlayerArena(player.getName());
					List<Block> destroyedBlocks = new ArrayList<Block>();
					// The list is copied before it is cleared, because the loop below has to read
					// the blocks the explosion would have hit.
					List<Block> blocks = new ArrayList<Block>(event.blockList());
					event.blockList().clear();
					for (int i = 0; i < blocks.size(); i++) {
						// A block survives unless its location is among the arena's placed blocks.
						// For example, if an explosion would hit 10 blocks and 3 of them were
						// placed during the game, only those 3 break.
						if (arena.getPlacedBlocks().contains(blocks.get(i).getLocation())) {
							destroyedBlocks.add(blocks.get(i));
						}
					}
					for (Block b : destroyedBlocks) {
						event.blockList().add(b);
					}
				}
			}
		}
	}

	/**
	 * this checks for items to use such as fireball or compass, and for ender chests and beds
	 * 
	 * @param event PlayerInteractEvent`
	 */
	@SuppressWarnings({ "deprecation" })
	@EventHandler
	public void onPlayerItemUse(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
			Arena arena = Main.getInstance().getArenaManager().getPlayerArena(player.getName());
			// Item actions apply only during INGAME and only to right clicks by players in the
			// arena's player list.
			if (arena.getState() == GameState.INGAME) {
				if (arena.getPlayers().contains(player.getName())
						&& (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
					// Checks if the player is right-clicking with a fireball.
					if (player.getItemInHand().getType() == Material.FIREBALL) {
						// Right-clicking a block with a fireball is cancelled and launches
						// nothing; only a right click in the air throws one.
						if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
							event.setCancelled(true);
							return;
						} else {
							event.setCancelled(true);
							// One fireball item is taken from the inventory before the entity
							// spawns one block above the player's feet.
							GameMenus.removeItems(player.getInventory(), Material.FIREBALL, 1);
							Fireball fireball = (Fireball) player.getWorld().spawnEntity(player.getLocation().add(0, 1, 0), EntityType.FIREBALL);
							// The view direction is normalized and scaled to 0.5, a speed of half
							// a block per tick. The shooter is set to the player so that onExplode
							// can find the arena.
							fireball.setVelocity(player.getLocation().getDirection().normalize().multiply(0.5));
							fireball.setIsIncendiary(false);
							fireball.setShooter(player);
						}
					}
					// Compass tracker points at the nearest player
					if (player.getItemInHand().getType() == Material.COMPASS) {
						// Tracking does nothing unless CompassTracker.enabled is set. Off-hand
						// calls are dropped on the listed version strings, so one click is not
						// counted twice against the cooldown.
						if (Main.getInstance().getConfig().getBoolean("CompassTracker.enabled")) {
							if (Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10")
									|| Bukkit.getVersion().contains("1.11")) {
								if (event.getHand().equals(EquipmentSlot.OFF_HAND))
									return;
							}
							// When checkCooldown returns true, the click ends here; it receives
							// the configured cooldown and the prefixed cooldown message.
							if (GameMenus.checkCooldown(player, Main.getInstance().getConfig().getInt("CompassTracker.cooldown"),
									Main.getInstance().color(prefix + Messages.getInstance().getString("CompassTracker.cooldown"))))
								return;
							// A null result means the arena's player list holds no one else, and
							// the compass is left unchanged.
							String data = findNearestPlayer(player, arena.getPlayers());
							if (data == null)
								return;
							String[] split = data.split(":");
							// The distance arrives as text, so "name:12.6" yields the name and,
							// after Float parsing and rounding, 13.
							int distance = Math.round(Float.valueOf(split[1]));
							// The held compass is renamed in place, with the name and rounded
							// distance filled into CompassTracker.item-name.
							ItemStack stack = player.getItemInHand();
							ItemMeta meta = stack.getItemMeta();
							meta.setDisplayName(Main.getInstance().color(Messages.getInstance().getString("CompassTracker.item-name").replace("%player%", split[0])
									.replace("%distance%", "" + distance)));
							stack.setItemMeta(meta);
							// Sets compass location to the nearest player's position
							player.setCompassTarget(Bukkit.getPlayer(split[0]).getLocation());
							player.sendMessage(prefix + Main.getInstance().color(Messages.getInstance().getString("CompassTracker.message").replace("%player%", split[0])
									.replace("%distance%", "" + distance)));
						}
					}
					if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						// Ender chests open this player's own inventory from the arena's per-name
						// map instead of the vanilla ender chest.
						if (event.getClickedBlock().getType() == Material.ENDER_CHEST) {
							event.setCancelled(true);
							player.openInventory(arena.getEnderChests().get(player.getName()));
						}
					}
					if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
						// Bed right clicks by active players are cancelled.
						if (event.getClickedBlock().getType() == Material.BED_BLOCK) {
							event.setCancelled(true);
						}
					}
				}
				if (arena.getSpectators().contains(player.getName())
						&& (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)) {
					// RIGHT_CLICK_AIR has no clicked block, so the null check must come before
					// reading its type; spectators are then kept out of chests.
					if (event.getClickedBlock() != null) {
						if (event.getClickedBlock().getType() != null) {
							if (event.getClickedBlock().getType() == Material.CHEST) {
								event.setCancelled(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the closest other player in the list as "name:distance", or null when there is no
	 * other player. Every name must be an online player.
	 */
	public String findNearestPlayer(Player player, List<String> playerNames) {
		// nearestPlayer stays null until the first other player is seen, so the first candidate is
		// taken regardless of its distance.
		Player nearestPlayer = null;
		double distance = 0;

		for (String name : playerNames) {
			Player target = Bukkit.getPlayer(name);
			// The caller is skipped so that a player never tracks themselves.
			if (player == target)
				continue;
			double distanceToTarget = target.getLocation().distance(player.getLocation());

			// Only a strictly smaller distance replaces the current best, so on a tie the earlier
			// name in the list wins; distances 8, 5 and 5 pick the first 5.
			if (nearestPlayer == null || distanceToTarget < distance) {
				nearestPlayer = target;
				distance = distanceToTarget;
			}
		}

		// The distance uses Double's string form, as in "name:5.0", which onPlayerItemUse splits
		// on the colon.
		return nearestPlayer == null ? null : nearestPlayer.getName() + ":" + distance;
	}

	public String stripColorCodes(String text) {
		// Only the listed color, bold and underline codes are removed, each exactly as written
		// with a lowercase letter, so codes such as &k, &o, &r or an uppercase &C stay in the
		// result. A null text throws.
		String stripped = "";

		stripped = stripped + text.replace("&4", "");
		stripped = stripped.replace("&c", "");
		stripped = stripped.replace("&6", "");
		stripped = stripped.replace("&6", "");
		stripped = stripped.replace("&e", "");
		stripped = stripped.replace("&2", "");
		stripped = stripped.replace("&a", "");
		stripped = stripped.replace("&b", "");
		stripped = stripped.replace("&3", "");
		stripped = stripped.replace("&1", "");
		stripped = stripped.replace("&9", "");
		stripped = stripped.replace("&d", "");
		stripped = stripped.replace("&5", "");
		stripped = stripped.replace("&f", "");
		stripped = stripped.replace("&7", "");
		stripped = stripped.replace("&8", "");
		stripped = stripped.replace("&0", "");
		stripped = stripped.replace("&l", "");
		stripped = stripped.replace("&n", "");
		return stripped;
	}

	/**
	 * creates the ingame shop
	 */
	public Inventory createShopMenu() {
		// 18 slots, filled in the order getItems returns them. The leftovers addItem returns are
		// not used, so items past the eighteenth do not appear.
		Inventory inv = Bukkit.createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Bedwars-Shop.menu-name")));
		for (ShopItem shopItem : Main.getInstance().getShopManager().getItems()) {
			inv.addItem(new ItemStack[] { shopItem.getDisplayItem() });
		}
		return inv;
	}

	/**
	 * Builds a 54-slot inventory with the frame item on the outer border: the top row 0-8, the
	 * bottom row 45-53, and the left and right columns in between. The parameter size is not used.
	 */
	private Inventory createFramedInventory(int size, String name) {
		// The menu always has 54 slots, whatever size is passed.
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', name));
		String frameMaterial = plugin.getConfig().getString("GUI-Inventories.frame-material");
		ItemStack frame;
		String[] frameParts = frameMaterial.split(":");
		ItemMeta frameMeta;
		if (frameParts.length > 1) {
			// The data part goes through Byte.valueOf, so it must lie between -128 and 127 or the
			// call throws.
			frame = new ItemStack(Material.valueOf(frameParts[0]), 1, Byte.valueOf(frameParts[1]).shortValue());
			frameMeta = frame.getItemMeta();
			// A single space as display name keeps the frame from showing the material's name.
			frameMeta.setDisplayName(" ");
			frame.setItemMeta(frameMeta);
		} else {
			frame = new ItemStack(Material.valueOf(frameParts[0]), 1);
			frameMeta = frame.getItemMeta();
			frameMeta.setDisplayName(" ");
			frame.setItemMeta(frameMeta);
		}
		// These are the border slots of a 6-by-9 grid: the whole top and bottom rows, plus the
		// first and last slot of each middle row (9 and 17, 18 and 26, and so on).
		for (int slot : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53 }) {
			inv.setItem(slot, frame);
		}
		return inv;
	}

	/**
	 * This is the controller for the main shop
	 */
	public Inventory createMainShop(Player player) {
		// Content goes in slots 11, 13, 15, 22, 40 and 49. Slot 49 lies in the bottom border, so
		// the coins item replaces the frame there.
		Inventory inv = createFramedInventory(54,
				ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.shop-menu")));
		// kits
		ItemStack kits;
		// Each entry follows the same steps: read the material string from config, split on the
		// colon for an optional data value, then set a colored name and lore from messages.
		String[] kitsMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.kits").split(":");
		if (kitsMaterial.length > 1) {
			kits = new ItemStack(Material.valueOf(kitsMaterial[0]), 1, Byte.valueOf(kitsMaterial[1]).shortValue());
		} else {
			kits = new ItemStack(Material.valueOf(kitsMaterial[0]));
		}
		ItemMeta kitsMeta = kits.getItemMeta();
		kitsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.kits")));
		List<String> kitslore = Messages.getInstance().getStringList("Items.shop.kits-lore");
		List<String> lore = new ArrayList<String>();
		for (String line : kitslore) {
			lore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		kitsMeta.setLore(lore);
		kits.setItemMeta(kitsMeta);
		inv.setItem(11, kits);
		// trails
		ItemStack trails;
		String[] trailsMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.trails").split(":");
		if (trailsMaterial.length > 1) {
			trails = new ItemStack(Material.valueOf(trailsMaterial[0]), 1, Byte.valueOf(trailsMaterial[1]).shortValue());
		} else {
			trails = new ItemStack(Material.valueOf(trailsMaterial[0]));
		}
		ItemMeta trailsm = trails.getItemMeta();
		trailsm.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.trails")));
		List<String> traillore = Messages.getInstance().getStringList("Items.shop.trails-lore");
		lore = new ArrayList<String>();
		for (String line : traillore) {
			lore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		trailsm.setLore(lore);
		trails.setItemMeta(trailsm);
		inv.setItem(13, trails);
		// cages
		ItemStack cages;
		String[] cagesMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.cages").split(":");
		if (cagesMaterial.length > 1) {
			cages = new ItemStack(Material.valueOf(cagesMaterial[0]), 1, Byte.valueOf(cagesMaterial[1]).shortValue());
		} else {
			cages = new ItemStack(Material.valueOf(cagesMaterial[0]));
		}
		ItemMeta cagesm = cages.getItemMeta();
		cagesm.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.cages")));
		List<String> cagelore = Messages.getInstance().getStringList("Items.shop.cages-lore");
		lore = new ArrayList<String>();
		for (String line : cagelore) {
			lore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		cagesm.setLore(lore);
		cages.setItemMeta(cagesm);
		inv.setItem(15, cages);
		// Perks
		ItemStack perks;
		String[] perksMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.perks").split(":");
		if (perksMaterial.length > 1) {
			perks = new ItemStack(Material.valueOf(perksMaterial[0]), 1, Byte.valueOf(perksMaterial[1]).shortValue());
		} else {
			perks = new ItemStack(Material.valueOf(perksMaterial[0]));
		}
		ItemMeta perksm = perks.getItemMeta();
		perksm.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.perks")));
		List<String> perkslore = Messages.getInstance().getStringList("Items.shop.perks-lore");
		lore = new ArrayList<String>();
		for (String line : perkslore) {
			lore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		perksm.setLore(lore);
		perks.setItemMeta(perksm);
		inv.setItem(22, perks);
		// stats
		ItemStack stats;
		String[] statsMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.stats").split(":");
		if (statsMaterial.length > 1) {
			stats = new ItemStack(Material.valueOf(statsMaterial[0]), 1, Byte.valueOf(statsMaterial[1]).shortValue());
		} else {
			stats = new ItemStack(Material.valueOf(statsMaterial[0]));
		}
		ItemMeta statsm = stats.getItemMeta();
		statsm.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.stats")));
		List<String> statslore = Messages.getInstance().getStringList("Items.shop.stats-lore");
		lore = new ArrayList<String>();
		for (String line : statslore) {
			// Colors are translated before placeholders are replaced, so stat numbers go in as
			// plain text. Player data is looked up again for every placeholder of every lore line.
			lore.add(ChatColor.translateAlternateColorCodes('&', line).replace("%kills%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getKills())
					.replace("%deaths%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths())
					.replace("%wins%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getWins())
					.replace("%arrows_launched%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched())
					.replace("%arrows_hit%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit())
					.replace("%blocks_breaked%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken())
					.replace("%blocks_placed%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced()));
		}
		statsm.setLore(lore);
		stats.setItemMeta(statsm);
		inv.setItem(40, stats);
		// coins/souls
		ItemStack coins;
		String[] coinsMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.coins-souls").split(":");
		if (coinsMaterial.length > 1) {
			coins = new ItemStack(Material.valueOf(coinsMaterial[0]), 1, Byte.valueOf(coinsMaterial[1]).shortValue());
		} else {
			coins = new ItemStack(Material.valueOf(coinsMaterial[0]));
		}
		ItemMeta coinsm = coins.getItemMeta();
		coinsm.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.coins")));
		List<String> coinslore = Messages.getInstance().getStringList("Items.shop.coins-lore");
		lore = new ArrayList<String>();
		for (String line : coinslore) {
			// Coin and soul counts are filled in the same way as the stats.
			lore.add(ChatColor.translateAlternateColorCodes('&', line).replace("%coins%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getCoins())
					.replace("%souls%", "" + Main.getInstance().getPlayerManager().getPlayerData(player).getSouls()));
		}
		coinsm.setLore(lore);
		coins.setItemMeta(coinsm);
		inv.setItem(49, coins);
		return inv;
	}

	/**
	 * Creates the party menu
	 */
	public Inventory createPartyMenu(Player p) {
		// 27 slots, laid out by party role. A leader sees invite (10), members (13) and leave
		// (16); a member sees members (10) and leave (16); a player in no party sees one item at
		// 13.
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.menu-name")));
		if (Main.getInstance().getPlayerManager().getPlayerData(p).getParty() != null) {
			// Leadership is decided by equals between the party's leader and this player.
			if (Main.getInstance().getPlayerManager().getPlayerData(p).getParty().getLeader().equals(p)) {
				// Leader menu
				ItemStack inviteplayer;
				String[] materialName = Messages.getInstance().getString("PartyGUI.invite-material").split(":");
				// A data value is used only when the string splits into exactly two parts;
				// "MATERIAL", or a string with more colons, takes the else branch, which uses only
				// the first part.
				if (materialName.length == 2) {
					inviteplayer = new ItemStack(Material.valueOf(materialName[0]), 1, Byte.valueOf(materialName[1]).shortValue());
				} else {
					inviteplayer = new ItemStack(Material.valueOf(materialName[0]));
				}
				ItemMeta im = inviteplayer.getItemMeta();
				im.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.invite-name")));
				inviteplayer.setItemMeta(im);
				inv.setItem(10, inviteplayer);
				ItemStack party;
				materialName = Messages.getInstance().getString("PartyGUI.members-material").split(":");
				if (materialName.length == 2) {
					party = new ItemStack(Material.valueOf(materialName[0]), 1, Byte.valueOf(materialName[1]).shortValue());
				} else {
					party = new ItemStack(Material.valueOf(materialName[0]));
				}
				ItemMeta partymeta = party.getItemMeta();
				partymeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
				party.setItemMeta(partymeta);
				inv.setItem(13, party);
				// leave item
				ItemStack leavemenu;
				materialName = Messages.getInstance().getString("PartyGUI.leave-material").split(":");
				if (materialName.length == 2) {
					leavemenu = new ItemStack(Material.valueOf(materialName[0]), 1, Byte.valueOf(materialName[1]).shortValue());
				} else {
					leavemenu = new ItemStack(Material.valueOf(materialName[0]));
				}
				ItemMeta leaveMeta = leavemenu.getItemMeta();
				leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
				leavemenu.setItemMeta(leaveMeta);
				inv.setItem(16, leavemenu);
			} else {
				ItemStack party;
				String materialName[] = Messages.getInstance().getString("PartyGUI.members-material").split(":");
				if (materialName.length == 2) {
					party = new ItemStack(Material.valueOf(materialName[0]), 1, Byte.valueOf(materialName[1]).shortValue());
				} else {
					party = new ItemStack(Material.valueOf(materialName[0]));
				}
				ItemMeta partymeta = party.getItemMeta();
				partymeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
				party.setItemMeta(partymeta);
				inv.setItem(10, party);
				// member menu with leave
				ItemStack leavemenu;
				String material[] = Messages.getInstance().getString("PartyGUI.leave-material").split(":");
				if (material.length == 2) {
					leavemenu = new ItemStack(Material.valueOf(material[0]), 1, Byte.valueOf(material[1]).shortValue());
				} else {
					leavemenu = new ItemStack(Material.valueOf(material[0]));
				}
				ItemMeta leaveMeta = leavemenu.getItemMeta();
				leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
				leavemenu.setItemMeta(leaveMeta);
				inv.setItem(16, leavemenu);
			}
		} else {
			// player not in a party
			ItemStack notinparty;
			String material[] = Messages.getInstance().getString("PartyGUI.not-in-party-material").split(":");
			if (material.length == 2) {
				notinparty = new ItemStack(Material.valueOf(material[0]), 1, Byte.valueOf(material[1]).shortValue());
			} else {
				notinparty = new ItemStack(Material.valueOf(material[0]));
			}
			ItemMeta notinpartymeta = notinparty.getItemMeta();
			notinpartymeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.not-in-party-name")));
			notinparty.setItemMeta(notinpartymeta);
			inv.setItem(13, notinparty);
		}
		return inv;
	}

	/**
	 * Iron generator upgrade prices
	 */
	private String ironPrice0To1 = Main.getInstance().getConfig().getString("Generators.Prices.iron-0-to-1");
	/**
	 * Each price is read once at construction and is expected as "amount:resource".
	 * createGeneratorMenu shows the part before the colon as the price and passes the part after
	 * it to getResourceDisplayName, so "16:gold" reads as 16 gold. A value with no colon makes the
	 * menu throw when it indexes [1].
	 */
	private String ironPrice1To2 = Main.getInstance().getConfig().getString("Generators.Prices.iron-1-to-2");
	private String ironPrice2To3 = Main.getInstance().getConfig().getString("Generators.Prices.iron-2-to-3");
	private String ironPrice3To4 = Main.getInstance().getConfig().getString("Generators.Prices.iron-3-to-4");

	/**
	 * Gold generator upgrade prices
	 */
	private String goldPrice0To1 = Main.getInstance().getConfig().getString("Generators.Prices.gold-0-to-1");
	private String goldPrice1To2 = Main.getInstance().getConfig().getString("Generators.Prices.gold-1-to-2");
	private String goldPrice2To3 = Main.getInstance().getConfig().getString("Generators.Prices.gold-2-to-3");
	private String goldPrice3To4 = Main.getInstance().getConfig().getString("Generators.Prices.gold-3-to-4");

	/**
	 * Diamond generator upgrade prices
	 */
	private String diamondPrice0To1 = Main.getInstance().getConfig().getString("Generators.Prices.diamond-0-to-1");
	private String diamondPrice1To2 = Main.getInstance().getConfig().getString("Generators.Prices.diamond-1-to-2");
	private String diamondPrice2To3 = Main.getInstance().getConfig().getString("Generators.Prices.diamond-2-to-3");
	private String diamondPrice3To4 = Main.getInstance().getConfig().getString("Generators.Prices.diamond-3-to-4");

	/**
	 * Returns the generator upgrades menu.
	 */
	public Inventory createGeneratorMenu(String genType, Integer currentLevel, String noUpgrade) {
		// Slot 11 shows the current level and slot 15 the next one. A genType other than iron,
		// gold or diamond, compared without case, leaves the menu empty.
		Inventory inv = Bukkit.createInventory(null, 27,
				ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Generators.Inventory.menu-name")));
		if (genType.equalsIgnoreCase("iron")) {
			// The ingot stack size equals currentLevel and the bottle at slot 15 holds
			// currentLevel + 1.
			ItemStack currentGen = new ItemStack(Material.IRON_INGOT, currentLevel);
			ItemMeta currentGenMeta = currentGen.getItemMeta();
			currentGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-iron-current").replace("%level%", currentLevel + "")));
			List<String> currentGenLore = new ArrayList<String>();
			// At level 0 the lore stays empty. Other levels fill %time% from
			// Generators.Times.iron-level-N with N the current level, so level 2 reads
			// iron-level-2.
			if (currentLevel == 0)
				currentGenMeta.setLore(currentGenLore);
			else {
				currentGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-current")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.iron-level-" + currentLevel))));
				currentGenMeta.setLore(currentGenLore);
			}
			currentGen.setItemMeta(currentGenMeta);
			inv.setItem(11, currentGen);
			ItemStack nextGen = new ItemStack(Material.EXP_BOTTLE, currentLevel + 1);
			ItemMeta nextGenMeta = nextGen.getItemMeta();
			int newLevel = currentLevel + 1;
			// Level 4 is the top: the bottle gets the fully-upgraded name, and because no lore
			// branch handles it, the lore is empty. Levels outside 0 to 4 also end with empty
			// lore.
			if (currentLevel == 4) {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.fully-upgraded")));
			} else {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-iron-next").replace("%level%", newLevel + "")));
			}
			List<String> nextGenLore = new ArrayList<String>();
			// Each branch writes five lines: the encoded "type,level,price" string, the next
			// level's time, a blank line, the price with its resource name, and the encoded
			// noUpgrade text. At level 1 with price "16:gold", the first line encodes
			// "iron,1,16:gold" and the time comes from iron-level-2.
			if (currentLevel == 0) {
				nextGenLore.add(Formatter.encode("iron" + "," + currentLevel + "," + ironPrice0To1));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.iron-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next-price").replace("%price%", ironPrice0To1.split(":")[0])
						.replace("%type%", getResourceDisplayName(ironPrice0To1.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 1) {
				nextGenLore.add(Formatter.encode("iron" + "," + currentLevel + "," + ironPrice1To2));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.iron-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next-price").replace("%price%", ironPrice1To2.split(":")[0])
						.replace("%type%", getResourceDisplayName(ironPrice1To2.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 2) {
				nextGenLore.add(Formatter.encode("iron" + "," + currentLevel + "," + ironPrice2To3));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.iron-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next-price").replace("%price%", ironPrice2To3.split(":")[0])
						.replace("%type%", getResourceDisplayName(ironPrice2To3.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 3) {
				nextGenLore.add(Formatter.encode("iron" + "," + currentLevel + "," + ironPrice3To4));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.iron-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-iron-next-price").replace("%price%", ironPrice3To4.split(":")[0])
						.replace("%type%", getResourceDisplayName(ironPrice3To4.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 4) {
			}
			nextGenMeta.setLore(nextGenLore);
			nextGen.setItemMeta(nextGenMeta);
			nextGenLore.clear();
			inv.setItem(15, nextGen);
		}
		// Same layout as iron, with gold ingots and the gold price fields and time keys.
		if (genType.equalsIgnoreCase("gold")) {
			ItemStack currentGen = new ItemStack(Material.GOLD_INGOT, currentLevel);
			ItemMeta currentGenMeta = currentGen.getItemMeta();
			currentGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-gold-current").replace("%level%", currentLevel + "")));
			List<String> currentGenLore = new ArrayList<String>();
			// if currentLevel is 0 set no lore
			if (currentLevel == 0)
				currentGenMeta.setLore(currentGenLore);
			else {
				// otherwise give info about the current level of the generator
				currentGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-current")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.gold-level-" + currentLevel))));
				currentGenMeta.setLore(currentGenLore);
			}
			currentGen.setItemMeta(currentGenMeta);
			inv.setItem(11, currentGen);
			// As with iron, the bottle shows the next level as its stack size.
			ItemStack nextGen = new ItemStack(Material.EXP_BOTTLE, currentLevel + 1);
			ItemMeta nextGenMeta = nextGen.getItemMeta();
			int newLevel = currentLevel + 1;
			if (currentLevel == 4) {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.fully-upgraded")));
			} else {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-gold-next").replace("%level%", newLevel + "")));
			}
			List<String> nextGenLore = new ArrayList<String>();
			// if currentLevel is 0 display info to get it to 1
			if (currentLevel == 0) {
				nextGenLore.add(Formatter.encode("gold" + "," + currentLevel + "," + goldPrice0To1));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.gold-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next-price").replace("%price%", goldPrice0To1.split(":")[0])
						.replace("%type%", getResourceDisplayName(goldPrice0To1.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 1) { // if currentLevel is 1 display info to get it to 2
				nextGenLore.add(Formatter.encode("gold" + "," + currentLevel + "," + goldPrice1To2));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.gold-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next-price").replace("%price%", goldPrice1To2.split(":")[0])
						.replace("%type%", getResourceDisplayName(goldPrice1To2.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 2) { // if currentLevel is 2 display info to get it to 3
				nextGenLore.add(Formatter.encode("gold" + "," + currentLevel + "," + goldPrice2To3));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.gold-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next-price").replace("%price%", goldPrice2To3.split(":")[0])
						.replace("%type%", getResourceDisplayName(goldPrice2To3.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 3) { // if currentLevel is 3 display info to get it to 4
				nextGenLore.add(Formatter.encode("gold" + "," + currentLevel + "," + goldPrice3To4));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.gold-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-gold-next-price").replace("%price%", goldPrice3To4.split(":")[0])
						.replace("%type%", getResourceDisplayName(goldPrice3To4.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 4) {
			}
			nextGenMeta.setLore(nextGenLore);
			nextGen.setItemMeta(nextGenMeta);
			nextGenLore.clear();
			inv.setItem(15, nextGen);
		}
		// Same layout again for diamonds, using the diamond price fields and diamond-level-N time
		// keys.
		if (genType.equalsIgnoreCase("diamond")) {
			ItemStack currentGen = new ItemStack(Material.DIAMOND, currentLevel);
			ItemMeta currentGenMeta = currentGen.getItemMeta();
			currentGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-diamond-current").replace("%level%", currentLevel + "")));
			List<String> currentGenLore = new ArrayList<String>();
			if (currentLevel == 0)
				currentGenMeta.setLore(currentGenLore);
			else {
				currentGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-current")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.diamond-level-" + currentLevel))));
				currentGenMeta.setLore(currentGenLore);
			}
			currentGen.setItemMeta(currentGenMeta);
			inv.setItem(11, currentGen);
			ItemStack nextGen = new ItemStack(Material.EXP_BOTTLE, currentLevel + 1);
			ItemMeta nextGenMeta = nextGen.getItemMeta();
			int newLevel = currentLevel + 1;
			if (currentLevel == 4) {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.fully-upgraded")));
			} else {
				nextGenMeta.setDisplayName(plugin.color(Messages.getInstance().getString("Generators.Inventory.name-diamond-next").replace("%level%", newLevel + "")));
			}
			List<String> nextGenLore = new ArrayList<String>();
			if (currentLevel == 0) {
				nextGenLore.add(Formatter.encode("diamond" + "," + currentLevel + "," + diamondPrice0To1));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.diamond-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next-price").replace("%price%", diamondPrice0To1.split(":")[0])
						.replace("%type%", getResourceDisplayName(diamondPrice0To1.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 1) {
				nextGenLore.add(Formatter.encode("diamond" + "," + currentLevel + "," + diamondPrice1To2));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.diamond-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next-price").replace("%price%", diamondPrice1To2.split(":")[0])
						.replace("%type%", getResourceDisplayName(diamondPrice1To2.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 2) {
				nextGenLore.add(Formatter.encode("diamond" + "," + currentLevel + "," + diamondPrice2To3));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.diamond-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next-price").replace("%price%", diamondPrice2To3.split(":")[0])
						.replace("%type%", getResourceDisplayName(diamondPrice2To3.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 3) {
				// Level 3 is the last upgradable step; it offers the move to level 4 at
				// diamondPrice3To4.
				nextGenLore.add(Formatter.encode("diamond" + "," + currentLevel + "," + diamondPrice3To4));
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next")
						.replace("%time%", Main.getInstance().getConfig().getString("Generators.Times.diamond-level-" + newLevel))));
				nextGenLore.add("");
				nextGenLore.add(plugin.color(Messages.getInstance().getString("Generators.Inventory.lore-diamond-next-price").replace("%price%", diamondPrice3To4.split(":")[0])
						.replace("%type%", getResourceDisplayName(diamondPrice3To4.split(":")[1]))));
				nextGenLore.add(Formatter.encode(noUpgrade));
			} else if (currentLevel == 4) {
			}
			nextGenMeta.setLore(nextGenLore);
			nextGen.setItemMeta(nextGenMeta);
			nextGenLore.clear();
			inv.setItem(15, nextGen);
		}
		return inv;
	}

	/**
	 * Get the display name of a generator resource
	 * 
	 * @param resourceName Resource type
	 * @return Custom or default name
	 */
	public String getResourceDisplayName(String resourceName) {
		// Matching ignores case; any name that is neither iron nor gold gets the diamond display
		// name.
		if (resourceName.equalsIgnoreCase("iron")) {
			return Messages.getInstance().getString("Generators.Inventory.iron");
		}
		if (resourceName.equalsIgnoreCase("gold")) {
			return Messages.getInstance().getString("Generators.Inventory.gold");
		}
		return Messages.getInstance().getString("Generators.Inventory.diamond");
	}

}
