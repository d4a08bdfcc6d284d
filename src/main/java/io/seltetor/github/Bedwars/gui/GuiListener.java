/*
 * Handles clicks and closes for the plugin's chest menus: the arena selector, the party menus, the
 * team upgrade menu, and the item shop's main page and category pages. Each menu is recognised by
 * comparing the inventory title, with its colour codes removed, against a name from the messages
 * file passed through stripColorCodes. Purchases count the currency in the player's inventory,
 * take it with removeItems, and then change the shared Team2 state or hand out items. The shop
 * relies on GameMenus.savedNames: a main-page click opens a category page and stores its name
 * under the player's name, later clicks are treated as purchases, and onInventoryClose removes the
 * entry when a window with that title closes. The create*Menu methods build the party and shop
 * windows that the click handlers open.
 */
package io.seltetor.github.Bedwars.gui;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.ShopCategory;
import io.seltetor.github.Bedwars.arena.ShopItem;
import io.seltetor.github.Bedwars.arena.Upgrade;
import io.seltetor.github.Bedwars.arena.UpgradeTier;
import io.seltetor.github.Bedwars.util.GameMenus;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Registered as a Bukkit listener. It has three InventoryClickEvent handlers and one
 * InventoryCloseEvent handler, and each handler checks the window title on its own, so a single
 * click can reach several handlers.
 */
public class GuiListener implements Listener {
	/**
	 * Gives the handlers the arena slot list, the config that createFramedInventory reads, and the
	 * color helper used for shop messages.
	 */
	Main plugin;
	
	public GuiListener(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Runs while the object is being constructed, so Messages must already be loaded when
	 * GuiListener is created. The result is put in front of every player message sent by
	 * onShopClick.
	 */
	private String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Prefix"));
	
	/**
	 * Handles the menus used outside a match. The four title checks are separate ifs rather than
	 * else-ifs, and each section calls the same cancel filter before it reacts to the clicked
	 * item's display name. The clicker is cast to Player without a type check.
	 */
	@EventHandler
	public void onMenuClick(InventoryClickEvent event) {
		Player player = (Player)event.getWhoClicked();
		// ChatColor.stripColor removes § codes from the real title. The configured names still
		// hold & codes, so each comparison below runs them through stripColorCodes first. For
		// example, "&6&lArenas" from the config becomes "Arenas", which matches a title shown as
		// gold bold "Arenas".
		String invName = ChatColor.stripColor(event.getInventory().getName());
		
		//ARENA SELECTOR
		if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("ArenasGUI.menu-name")))) {
			// Cancels each listed pickup, move, swap, clone, collect and drop action so that icons
			// cannot leave the menu. Actions missing from the list, such as placing items, are not
			// cancelled here.
			if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
				event.setCancelled(true);
			}

			// Only slots in plugin.getArenaSlots() start a join. The arena is looked up by the
			// icon's display name with its colours removed, so each icon's name has to be exactly
			// its arena's name.
			if(plugin.getArenaSlots().contains(event.getSlot())) {
				if(event.getCurrentItem().getType() == Material.AIR) return;
				
				String arenaName = ChatColor.stripColor(event.getClickedInventory().getItem(event.getSlot()).getItemMeta().getDisplayName());
				Arena arena = Main.getInstance().getArenaManager().getArena(arenaName);
				
				arena.join(player);
			}
			
        }
		
		//PARTY GUI
		
		if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.menu-name")))) {
			if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
				event.setCancelled(true);
			}
			
			// These guards come before reading the display name, because an empty slot has no
			// ItemMeta to read.
			if(event.getCurrentItem() == null) return;
			if(event.getCurrentItem().getType() == Material.AIR) return;
			
			String clickedName = ChatColor.stripColor(event.getClickedInventory().getItem(event.getSlot()).getItemMeta().getDisplayName());
			
			// Each button is matched case-insensitively against its configured name. The create
			// button runs "party create" with the player's own name and then rebuilds the party
			// menu, so it reflects the party state after the command has run.
			if(clickedName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.not-in-party-name")))) {
				player.performCommand("party create " + player.getName());
				player.openInventory(createPartyMenu(player));
 			}else if(clickedName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.leave-name")))) {
				player.performCommand("party leave");
				player.closeInventory();
			}else if(clickedName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.members-name")))) {
				player.openInventory(createPartyMembersMenu(player));
			}else if(clickedName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.invite-name")))) {
				// The invite menu lists every online player and does not depend on the viewer, so
				// no player is passed.
				player.openInventory(createPartyInviteMenu());
			}
		}
		
		if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.party-members-menu-name")))) {
			if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
				event.setCancelled(true);
			}
			
			if(event.getCurrentItem() == null) return;
			if(event.getCurrentItem().getType() == Material.AIR) return;
			
			String clickedName = ChatColor.stripColor(event.getClickedInventory().getItem(event.getSlot()).getItemMeta().getDisplayName());
			
			// Slot 53 holds the back arrow placed there by createPartyMembersMenu and
			// createPartyInviteMenu. Any other non-empty slot is taken as a member head.
			if(event.getSlot() == 53) {
				player.openInventory(createPartyMenu(player));
			}else {	
				// Only the party leader can kick. For anyone else, or once the party is gone, the
				// click is cancelled and does nothing more. The head's stripped display name is
				// passed as the target name.
				if(Main.getInstance().getPlayerManager().getPlayerData(player).getParty() != null && Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getLeader().equals(player)) {
					// The head's name is the member's name in green (see createPartyMembersMenu),
					// so after stripping it is the plain player name given to the kick command.
					player.performCommand("party kick " + clickedName);
					player.closeInventory();
				}
			}
		}
		
		if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("PartyGUI.party-invite-menu-name")))) {
			if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
				event.setCancelled(true);
			}
			
			if(event.getCurrentItem() == null) return;
			if(event.getCurrentItem().getType() == Material.AIR) return;
			
			// Uses the same layout as the members menu: slot 53 goes back to the party menu, and
			// any other head is an online player to invite.
			if(event.getSlot() == 53) {
				player.openInventory(createPartyMenu(player));
			}else {
				String clickedName = ChatColor.stripColor(event.getClickedInventory().getItem(event.getSlot()).getItemMeta().getDisplayName());	
				
				// Only the party leader's clicks send an invite. The invite is sent for the name
				// on the clicked head, and the window is then closed.
				if(Main.getInstance().getPlayerManager().getPlayerData(player).getParty().getLeader().equals(player)) {
					player.performCommand("party invite " + clickedName);
					player.closeInventory();
				}
			}
		}
	}
		
	/**
	 * Runs for every click made by a player who is in an arena. It deals in turn with armor-slot
	 * protection, the team upgrade menu, the shop's main page and a category page. A successful
	 * upgrade or purchase ends with a return, except where noted.
	 */
	@EventHandler
	public void onShopClick(InventoryClickEvent event) {
		if(!(event.getWhoClicked() instanceof Player)) return;
		Player player = (Player)event.getWhoClicked();
		String invName = ChatColor.stripColor(event.getInventory().getName());
		
		// SHOP
		if(Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
			// armor slots of the player inventory
			if(event.getSlot() == 36 || event.getSlot() == 37 || event.getSlot() == 38 || event.getSlot() == 39) {
				// The condition is the negation of the usual action list plus NOTHING. Any other
				// action returns without cancelling, and every listed action falls through to the
				// cancel below, so worn armor cannot be picked up, swapped or dropped.
				if(event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY && event.getAction() != InventoryAction.PICKUP_HALF && event.getAction() != InventoryAction.HOTBAR_MOVE_AND_READD && event.getAction() != InventoryAction.HOTBAR_SWAP && event.getAction() != InventoryAction.CLONE_STACK && event.getAction() != InventoryAction.COLLECT_TO_CURSOR && event.getAction() != InventoryAction.DROP_ALL_CURSOR && event.getAction() != InventoryAction.DROP_ALL_SLOT && event.getAction() != InventoryAction.DROP_ONE_SLOT && event.getAction() != InventoryAction.HOTBAR_MOVE_AND_READD && event.getAction() != InventoryAction.PICKUP_ONE && event.getAction() != InventoryAction.SWAP_WITH_CURSOR && event.getAction() != InventoryAction.NOTHING) {
					return;
				}
				
				event.setCancelled(true);
				return;

			}else if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("Upgrades-Menu.name")))) {
				// Unlike the lobby menus, this list also includes NOTHING, so even no-op clicks in
				// the upgrade menu are cancelled.
				if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR || event.getAction() == InventoryAction.NOTHING) {
					event.setCancelled(true);
				}
				
				if(event.getCurrentItem() == null) return;
				if(event.getCurrentItem().getType() == Material.AIR) return;
				// A click in the player's own inventory buys nothing.
				if(event.getClickedInventory() != event.getInventory()) return;
				
				// The upgrade is found by the slot that was clicked, so UpgradeManager's slot
				// layout has to match where the upgrade menu puts its icons. The type string of
				// the result picks one of the branches below.
				Upgrade clickedUpgrade = Main.getInstance().getUpgradeManager().getUpgrade(event.getSlot());
				Team2 team = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam();
				
				// The generator moves from no tier to TIER1, TIER2 and TIER3, then gains a
				// separate tier-4 flag. Each step takes that tier's diamond price. For example,
				// with no tier yet, a tier-1 price of 4 and 6 diamonds held, 4 diamonds are
				// removed, the team gets TIER1 and 2 diamonds are left. On success or failure the
				// menu closes and a message is sent.
				if(clickedUpgrade.getType().equals("generator")) {
					if(team.getGeneratorTier() == null) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setGeneratorTier(UpgradeTier.TIER1);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getGeneratorTier() == UpgradeTier.TIER1) {
						int price = clickedUpgrade.getTier2Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setGeneratorTier(UpgradeTier.TIER2);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier2Name())));
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getGeneratorTier() == UpgradeTier.TIER2) {
						int price = clickedUpgrade.getTier3Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setGeneratorTier(UpgradeTier.TIER3);
							// TIER3 also sets the tier-3 unlock flag at the same moment, so the
							// two always change together through this menu.
							team.setTier3Unlocked(true);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier3Name())));
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getGeneratorTier() == UpgradeTier.TIER3) {
						// Tier 4 is kept as a boolean next to TIER3, not as another UpgradeTier
						// value. Once it is set, further clicks only show the maxed message.
						if(!team.hasTier4Generator()) {
							int price = clickedUpgrade.getTier4Price();
							
							if(hasEnoughDiamonds(player, price)) {
								removeItems(player.getInventory(), Material.DIAMOND, price);
								team.setTier4Generator(true);
								player.closeInventory();
								player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier4Name())));
								return;
							}else {
								player.closeInventory();
								player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
								return;
							}
						}else {
							player.closeInventory();
							// Every maxed message in this method fills %upgrade% with the tier-1
							// name, whatever tier was reached.
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
							return;
						}
					}
				}else if(clickedUpgrade.getType().equals("haste")) {
					// Haste goes from level 0 to 1 to 2. Each step applies SPEED to online team
					// members for Integer.MAX_VALUE ticks, with amplifier 1 at level 1 and 2 at
					// level 2. Level 2 only sends the maxed message.
					if(team.getHasteLevel() == 0) {				
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setHasteLevel(1);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
							
							for(String targetName : team.getMembers()) {
								// Bukkit.getPlayer returns null for names that are not online, so
								// offline members are skipped and do not get the effect from this
								// click.
								Player p = Bukkit.getPlayer(targetName);
								if(p != null) {
									p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1));
								}
							}
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getHasteLevel() == 1) {
						int price = clickedUpgrade.getTier2Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setHasteLevel(2);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier2Name())));
							
							for(String targetName : team.getMembers()) {
								Player p = Bukkit.getPlayer(targetName);
								if(p != null) {
									// The old SPEED effect is removed first, because
									// addPotionEffect without the force flag does not replace an
									// effect the player already has.
									p.removePotionEffect(PotionEffectType.SPEED);
									p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 2));
								}
							}
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getHasteLevel() == 2) {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}else if(clickedUpgrade.getType().equals("sword")) {
					// Sharpness is bought once. Every sword type in each online member's inventory
					// contents gets DAMAGE_ALL level 1. Swords bought later are enchanted when
					// they are given out (the SWORD branch in the category purchase).
					if(!team.hasSharpness()) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setSharpness(true);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
							
							for(String targetName : team.getMembers()) {
								Player p = Bukkit.getPlayer(targetName);
								if(p != null) {
									for(ItemStack item : p.getInventory().getContents()) {
										if(item != null) {
											// Swords are found by an explicit list of the five
											// sword materials, unlike the purchase path, which
											// checks whether the material name contains "SWORD".
											if(item.getType() == Material.WOOD_SWORD || item.getType() == Material.STONE_SWORD || item.getType() == Material.IRON_SWORD || item.getType() == Material.GOLD_SWORD || item.getType() == Material.DIAMOND_SWORD) {
												ItemMeta swordMeta = item.getItemMeta();
												swordMeta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
												item.setItemMeta(swordMeta);
											}
										}
									}
								}
							}
							return;
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}else if(clickedUpgrade.getType().equals("armor")) {
					// Protection goes from level 0 up to 4. Each step stores
					// "PROTECTION_ENVIRONMENTAL:<level>" as the team's armor enchant, which shop
					// armor purchases parse later, and calls addProtectionEnchant to upgrade the
					// armor members are wearing. These success branches do not return.
					if(team.getProtectionLevel() == 0) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setProtectionLevel(1);
							// Here the enchant is applied before the stored string is set. The
							// later tiers do it the other way round, and the outcome is the same,
							// because addProtectionEnchant takes the level as an argument and does
							// not read the stored string.
							this.addProtectionEnchant(team.getMembers(), 1);
							team.setArmorEnchant("PROTECTION_ENVIRONMENTAL:1");
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getProtectionLevel() == 1) {
						int price = clickedUpgrade.getTier2Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setProtectionLevel(2);
							team.setArmorEnchant("PROTECTION_ENVIRONMENTAL:2");
							this.addProtectionEnchant(team.getMembers(), 2);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier2Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getProtectionLevel() == 2) {
						int price = clickedUpgrade.getTier3Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setProtectionLevel(3);
							team.setArmorEnchant("PROTECTION_ENVIRONMENTAL:3");
							this.addProtectionEnchant(team.getMembers(), 3);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier3Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getProtectionLevel() == 3) {
						int price = clickedUpgrade.getTier4Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setProtectionLevel(4);
							team.setArmorEnchant("PROTECTION_ENVIRONMENTAL:4");
							this.addProtectionEnchant(team.getMembers(), 4);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier4Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else if(team.getProtectionLevel() == 4) {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}else if(clickedUpgrade.getType().equals("trap")) {
					// Trap, fatigue and heal pool are one-time purchases. Here they only set their
					// team flag, and a second click shows the maxed message.
					if(!team.hasTrap()) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setTrap(true);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}else if(clickedUpgrade.getType().equals("fatigue")) {
					if(!team.hasFatigue()) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setFatigue(true);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}else if(clickedUpgrade.getType().equals("heal")) {
					if(!team.hasHealPool()) {
						int price = clickedUpgrade.getTier1Price();
						
						if(hasEnoughDiamonds(player, price)) {
							removeItems(player.getInventory(), Material.DIAMOND, price);
							team.setHealPool(true);
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.on-upgrade").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						}else {
							player.closeInventory();
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.not-enough-diamonds")));
							return;
						}
					}else {
						player.closeInventory();
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Upgrades-Menu.maxed").replace("%upgrade%", clickedUpgrade.getTier1Name())));
						return;
					}
				}
			}
		
			// MAIN
			if(invName.equalsIgnoreCase(stripColorCodes(Messages.getInstance().getString("Bedwars-Shop.menu-name")))) {
				if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR || event.getAction() == InventoryAction.NOTHING) {
					event.setCancelled(true);
				}
				
				if(event.getCurrentItem() == null) return;
				if(event.getCurrentItem().getType() == Material.AIR) return;
				
				String clickedName = ChatColor.stripColor(event.getClickedInventory().getItem(event.getSlot()).getItemMeta().getDisplayName());
				ShopCategory category = Main.getInstance().getShopManager().getCategory(clickedName);
				
				if(category != null) {
					// A category page is a fresh 27-slot window. Each ShopItem goes in its own
					// slot, and the BOW back button is at slot 22, so no category item should use
					// slot 22.
					Inventory inv = Bukkit.createInventory(null, 3 * 9, Main.getInstance().color(category.getName()));
					
					for(ShopItem shopItem : category.getItems()) {
						inv.setItem(shopItem.getSlot(), shopItem.getDisplayItem());
					}
					
					ItemStack back = new ItemStack(Material.BOW);
					ItemMeta backM = back.getItemMeta();
					backM.setDisplayName(Main.getInstance().color(Messages.getInstance().getString("Bedwars-Shop.go-back")));
					back.setItemMeta(backM);
					
					inv.setItem(22, back);
					
					player.openInventory(inv);
					// The saved name is the category name with its & codes removed.
					// onInventoryClose compares it with the stripped window title, so a category
					// name has to use only the codes that stripColorCodes removes, or the entry
					// will not be cleared on close.
					GameMenus.savedNames.put(player.getName(), stripColorCodes(category.getName()));
					return;
				}
			}
			
			// CATEGORY
			if(GameMenus.savedNames.containsKey(player.getName())) {
				if(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.PICKUP_HALF || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP || event.getAction() == InventoryAction.CLONE_STACK || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.PICKUP_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR || event.getAction() == InventoryAction.NOTHING) {
					event.setCancelled(true);
				}
				
				// A click outside the window or in the player's own inventory buys nothing.
				if(event.getClickedInventory() != event.getInventory()) return;
				if(event.getCurrentItem().getType() == Material.AIR) return;
				
				// The category is looked up again on each click from the saved, stripped name.
				// That means getCategory has to accept the stripped form, as it does for the
				// main-page lookup by display name.
				ShopCategory category = Main.getInstance().getShopManager().getCategory(GameMenus.savedNames.get(player.getName()));
				int invSlot = event.getSlot();
				
				// The back button reopens the main page. Opening it closes the category window,
				// and its close event clears the savedNames entry.
				if(invSlot == 22) {
					player.openInventory(GameMenus.createShopMenu());
					return;
				}
				
				// The clicked slot picks the ShopItem. Its price ItemStack gives the currency as
				// its material and the cost as its amount.
				for(ShopItem shopItem : category.getItems()) {
					if(shopItem.getSlot() == invSlot) {
						ItemStack price = shopItem.getPrice();
						boolean hasEnough = false;

				        ItemStack[] inv = player.getInventory().getContents();
				        
				        int has = 0;
				        
				        // Stops early when one stack alone covers the price; otherwise the total
				        // across stacks decides. Example: a price of 12 iron with stacks of 8 and
				        // 5 gives has 8 and then 13, neither stack covers 12 alone, and after the
				        // loop 13 >= 12 sets hasEnough.
				        for(int x = 0; x < inv.length; x++) {
				            if(inv[x] != null && inv[x].getType().equals(price.getType())) {
				            	has += inv[x].getAmount();
				                if(inv[x].getAmount() >= price.getAmount()) {
				                    hasEnough = true;
				                    break;
				                }
				                hasEnough = false;
				            }
				        }
				        
			            if(has >= price.getAmount()) {
			                hasEnough = true;
			            }
				        
				        if(!hasEnough) {
				        	// Builds a readable currency name from the material: GOLD_INGOT
				        	// becomes "gold ingot" for the %type% placeholder.
				        	String name = shopItem.getPrice().getType().toString().toLowerCase().replace("_", " ");
				        	player.sendMessage(plugin.color(prefix + Messages.getInstance().getString("Bedwars-Shop.not-enough").replace("%type%", name)));
				        	return;
				        }else {
				        	// Payment uses removeItems with the price material, so it works for
				        	// any currency.
				        	removeItems(player.getInventory(), shopItem.getPrice().getType(), shopItem.getPrice().getAmount());
				        }
				        
						if(shopItem.isArmor()) {
							// The armor type has the form "<HALF|FULL>_<material prefix>". For
							// example, "HALF_CHAINMAIL" gives CHAINMAIL_LEGGINGS and
							// CHAINMAIL_BOOTS. Material.valueOf throws on names it does not know,
							// so the prefix has to match Bukkit's material names.
							String[] armorTypeParts = shopItem.getArmorType().split("_");
							
							// HALF replaces only the leggings and boots, while FULL also replaces
							// the helmet and chestplate. A prefix that is neither falls through to
							// the normal item handling below.
							if(armorTypeParts[0].equals("HALF")) {
								String armorMaterial = armorTypeParts[1];
								
								ItemStack leggings = new ItemStack(Material.valueOf(armorMaterial + "_LEGGINGS"));
								ItemMeta leggingsMeta = leggings.getItemMeta();
								
								// Buying armor copies the team's protection upgrade.
								// "PROTECTION_ENVIRONMENTAL:2" splits into the enchantment name
								// and level, which become Protection II on the new piece.
								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									leggingsMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								// Shop armor is made unbreakable through the Spigot item meta.
								leggingsMeta.spigot().setUnbreakable(true);
								
								leggings.setItemMeta(leggingsMeta);

								ItemStack boots = new ItemStack(Material.valueOf(armorMaterial + "_BOOTS"));
								ItemMeta bootsMeta = boots.getItemMeta();

								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									bootsMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								bootsMeta.spigot().setUnbreakable(true);
								
								boots.setItemMeta(bootsMeta);
								
								// Setting the slots replaces whatever was worn. The armor-slot
								// guard at the top of onShopClick then keeps it from being taken
								// off.
								player.getInventory().setLeggings(leggings);
								player.getInventory().setBoots(boots);
								player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Bedwars-Shop.on-buy").replace("%item%", shopItem.getName())));
								return;
							}else if(armorTypeParts[0].equals("FULL")) {
								String armorMaterial = armorTypeParts[1];
								
								ItemStack leggings = new ItemStack(Material.valueOf(armorMaterial + "_LEGGINGS"));
								ItemMeta leggingsMeta = leggings.getItemMeta();
								
								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									leggingsMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								leggingsMeta.spigot().setUnbreakable(true);
								
								leggings.setItemMeta(leggingsMeta);

								ItemStack boots = new ItemStack(Material.valueOf(armorMaterial + "_BOOTS"));
								ItemMeta bootsMeta = boots.getItemMeta();

								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									bootsMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								bootsMeta.spigot().setUnbreakable(true);
								
								boots.setItemMeta(bootsMeta);
								
								ItemStack helmet = new ItemStack(Material.valueOf(armorMaterial  + "_HELMET"));
								ItemMeta helmetMeta = helmet.getItemMeta();
								
								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									helmetMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								helmetMeta.spigot().setUnbreakable(true);
								
								helmet.setItemMeta(helmetMeta);
								
								ItemStack chest = new ItemStack(Material.valueOf(armorMaterial  + "_CHESTPLATE"));
								ItemMeta chestMeta = chest.getItemMeta();
								
								if(Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant() != null) {
									String[] ench = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().getArmorEnchant().split(":");
									chestMeta.addEnchant(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]), true);
								}
								
								chestMeta.spigot().setUnbreakable(true);
								
								chest.setItemMeta(chestMeta);
								
								player.getInventory().setHelmet(helmet);
								player.getInventory().setChestplate(chest);
								player.getInventory().setLeggings(leggings);
								player.getInventory().setBoots(boots);
								
								player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Bedwars-Shop.on-buy").replace("%item%", shopItem.getName())));
								return;
							}
						}
						// Wool is given in the team's colour. The team name chooses the wool data
						// value from the labelled table, and names not in the table keep the
						// starting value 0. The amount comes from the shop item's template.
						if(shopItem.getItem().getType() == Material.WOOL) {
							int wool = 0;
							
							Team2 team = Main.getInstance().getPlayerManager().getPlayerData(player).getTeam();
							
							if(team.getName().equalsIgnoreCase("blue")) {
								wool = 11; // BLUE
							}else if(team.getName().equalsIgnoreCase("red")) {
								wool = 14; // RED
							}else if(team.getName().equalsIgnoreCase("yellow")) {
								wool = 4; // YELLOW
							}else if(team.getName().equalsIgnoreCase("pink")) {
								wool = 6; // PINK
							}else if(team.getName().equalsIgnoreCase("green")) {
								wool = 13; // GREEN
							}else if(team.getName().equalsIgnoreCase("purple")) {
								wool = 10; // PURPLE
							}else if(team.getName().equalsIgnoreCase("black")) {
								wool = 15; // BLACK
							}else if(team.getName().equalsIgnoreCase("gray")) {
								wool = 7; // GRAY
							}else if(team.getName().equalsIgnoreCase("white")) {
								wool = 0; // WHITE
							}else if(team.getName().equalsIgnoreCase("orange")) {
								wool = 1; // ORANGE
							}else if(team.getName().equalsIgnoreCase("cyan")) {
								wool = 9; // CYAN
							}else if(team.getName().equalsIgnoreCase("brown")) {
								wool = 12; // BROWN
							}else if(team.getName().equalsIgnoreCase("lime")) {
								wool = 5; // LIME
							}else if(team.getName().equalsIgnoreCase("magenta")) {
								wool = 2; // MAGENTA
							}

							ItemStack woolBlock = new ItemStack(Material.WOOL, shopItem.getItem().getAmount(), (short) (byte)wool);
							player.getInventory().addItem(woolBlock);
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Bedwars-Shop.on-buy").replace("%item%", shopItem.getName())));
							return;
						}else if(shopItem.getItem().getType().toString().contains("SWORD") && Main.getInstance().getPlayerManager().getPlayerData(player).getTeam().hasSharpness()) {
							ItemStack sword = new ItemStack(shopItem.getItem());
							ItemMeta swordM = sword.getItemMeta();
							swordM.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
							sword.setItemMeta(swordM);
							player.getInventory().addItem(sword);
							player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Bedwars-Shop.on-buy").replace("%item%", shopItem.getName())));
							return;
						}
						// Items with no special case are given as the template stack itself, and
						// the on-buy message is sent. This path does not return, so the loop goes
						// on over the rest of the category's items.
						player.getInventory().addItem(shopItem.getItem());
						player.sendMessage(Main.getInstance().color(prefix + Messages.getInstance().getString("Bedwars-Shop.on-buy").replace("%item%", shopItem.getName())));
					}
				}
			}
		}
	}
	
	public void addProtectionEnchant(List<String> players, int level) {
		for(String playerName : players) {
			Player p = Bukkit.getPlayer(playerName);
			if(p == null) continue;
			
			// On a server whose version string contains "1.8", only the worn armor array is
			// checked. On other versions the whole getContents array is searched for armor items.
			if(Bukkit.getVersion().contains("1.8")) {

				for(ItemStack item : p.getInventory().getArmorContents()) {
					if(item == null) continue;

					if(item.getType().toString().contains("LEGGINGS") 
							||
						item.getType().toString().contains("CHESTPLATE")
							||
						item.getType().toString().contains("BOOTS")
							||
						item.getType().toString().contains("HELMET")) {
						
						ItemMeta armorMeta = item.getItemMeta();
						armorMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, level, true);
						item.setItemMeta(armorMeta);
					}
				}
			}else {
				for(ItemStack item : p.getInventory().getContents()) {
					if(item == null) continue;

					if(item.getType().toString().contains("LEGGINGS") 
							||
						item.getType().toString().contains("CHESTPLATE")
							||
						item.getType().toString().contains("BOOTS")
							||
						item.getType().toString().contains("HELMET")) {
						
						ItemMeta armorMeta = item.getItemMeta();
						armorMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, level, true);
						item.setItemMeta(armorMeta);
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same counting rule as the category purchase, fixed to diamonds. Example: a price of
	 * 6 with stacks of 2 and 5 gives has 7, so the result is true. A price of 0 is always true,
	 * because has starts at 0 and 0 >= 0.
	 */
	public boolean hasEnoughDiamonds(Player p, int price) {
		ItemStack i = new ItemStack(Material.DIAMOND, price);
		
        boolean hasEnough = false;
        
        ItemStack[] inv = p.getInventory().getContents();
        int has = 0;
        
        for(int x = 0; x < inv.length; x++) {
            if(inv[x] != null && inv[x].getType().equals(i.getType())) {
            	has += inv[x].getAmount();
                if(inv[x].getAmount() >= i.getAmount()) {
                    hasEnough = true;
                    break;
                }
                hasEnough = false;
            }
        }
        
        if(has >= i.getAmount()) {
            hasEnough = true;
        }
        
        return hasEnough;
	}
	
	/**
	 * Clears the player's category-page entry when the window being closed has the stored title.
	 * Closing any other window, or closing one while the player is not in an arena, leaves the
	 * entry in place.
	 */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if(!(event.getPlayer() instanceof Player)) return;

		Player player = (Player)event.getPlayer();

		if(Main.getInstance().getArenaManager().getPlayerArena(player.getName()) != null) {
			if(GameMenus.savedNames.containsKey(player.getName())) {
				// The title has its § codes stripped, and the saved name had its & codes removed
				// when it was stored, so the two match for a category name that uses only the
				// stripped codes.
				if(ChatColor.stripColor(event.getInventory().getName()).equals(GameMenus.savedNames.get(player.getName()))) {
					GameMenus.savedNames.remove(player.getName());
				}
			}
		}
	}

	/**
	 * Runs on every inventory click. It returns at once unless the clicker is in an arena whose
	 * state is LOBBY or STARTING.
	 */
	@EventHandler
	public void removeCompassArenas(InventoryClickEvent event) {
		Player p = (Player)event.getWhoClicked();

		if(Main.getInstance().getArenaManager().getPlayerArena(p.getName()) == null) return;

		Arena arena = Main.getInstance().getArenaManager().getPlayerArena(p.getName());

		if(arena.getState() != GameState.LOBBY && arena.getState() != GameState.STARTING) return;
		
		String invName = ChatColor.stripColor(event.getInventory().getName());
	}
	
	/**
	 * Takes amount items of mat from the inventory, going through the slots in index order.
	 * Example: amount 5 with stacks of 3 and 4 clears the first slot, leaving 2 to take, and cuts
	 * the second stack to 2. If the inventory holds fewer items than amount, every matching stack
	 * is cleared and the loop ends at the last slot. An amount of zero or less changes nothing.
	 */
	public static void removeItems(Inventory inventory, Material mat, int amount) {
        if(amount <= 0) return;
        
        int size = inventory.getSize();
        for (int slot = 0; slot < size; slot++) {
            ItemStack is = inventory.getItem(slot);
            if(is == null) continue;
            
            if(mat == is.getType()) {
                int newAmount = is.getAmount() - amount;
                if(newAmount > 0) {
                    is.setAmount(newAmount);
                    break;
                }else {
                    inventory.clear(slot);
                    // newAmount is zero or negative here, so its negation is what is still owed
                    // after clearing this stack.
                    amount = -newAmount;
                    if(amount == 0) break;
                }
            }
        }
    }
	
	/**
	 * Removes literal & colour and format codes from config text so it can be compared with titles
	 * cleaned by ChatColor.stripColor. Only the codes in this chain are removed, so a name using
	 * others, such as &o or &r, keeps them and will not match.
	 */
	public String stripColorCodes(String string) {
		return string.replace("&4", "").replace("&c", "").replace("&6", "").replace("&6", "").replace("&e", "").replace("&2", "").replace("&a", "").replace("&b", "").replace("&3", "").replace("&1", "").replace("&9", "").replace("&d", "").replace("&5", "").replace("&f", "").replace("&7", "").replace("&8", "").replace("&0", "").replace("&l", "").replace("&n", "");
	}
	
	/**
	 * Builds the 54-slot framed shop menu with six buttons at slots 11, 13, 15, 22, 40 and 49.
	 * Each button's material comes from the config as "MATERIAL" or "MATERIAL:data", while its
	 * name and lore come from the messages file with & codes translated.
	 */
	public Inventory createShopMenu(Player p) {
		Inventory inv = this.createFramedInventory(6 * 9, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.shop-menu")));
		
		String material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.kits");
		String[] m_split = material.split(":");
		
		ItemStack kits;
		
		// For "WOOL:3", the text splits into the material WOOL and data value 3. Byte.valueOf
		// throws for text that is not a number or is outside -128 to 127.
		if(m_split.length > 1) {
			kits = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			kits = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta kitsM = kits.getItemMeta();
		kitsM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.kits")));
		List<String> cslore = Messages.getInstance().getStringList("Items.shop.kits-lore");
		List<String> nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore));
		}
		
		kitsM.setLore(nlore);
		kits.setItemMeta(kitsM);
		inv.setItem(11, kits);
		
		material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.trails");
		m_split = material.split(":");
		
		ItemStack trails;
		
		if(m_split.length > 1) {
			trails = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			trails = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta trailsM = trails.getItemMeta();
		trailsM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.trails")));
		cslore = Messages.getInstance().getStringList("Items.shop.trails-lore");
		nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore));
		}
		
		trailsM.setLore(nlore);
		trails.setItemMeta(trailsM);
		
		inv.setItem(13, trails);
		
		material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.cages");
		m_split = material.split(":");
		
		ItemStack cages;
		
		if(m_split.length > 1) {
			cages = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			cages = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta cagesM = cages.getItemMeta();
		cagesM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.cages")));
		cslore = Messages.getInstance().getStringList("Items.shop.cages-lore");
		nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore));
		}
		
		cagesM.setLore(nlore);
		cages.setItemMeta(cagesM);
		
		inv.setItem(15, cages);
		
		material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.perks");
		m_split = material.split(":");
		
		ItemStack perks;
		
		if(m_split.length > 1) {
			perks = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			perks = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta perksM = perks.getItemMeta();
		perksM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.perks")));
		cslore = Messages.getInstance().getStringList("Items.shop.perks-lore");
		nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore));
		}
		
		perksM.setLore(nlore);
		perks.setItemMeta(perksM);
		inv.setItem(22, perks);
		
		material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.stats");
		m_split = material.split(":");
		
		ItemStack stats;
		
		if(m_split.length > 1) {
			stats = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			stats = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta statsM = stats.getItemMeta();
		statsM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.stats")));
		cslore = Messages.getInstance().getStringList("Items.shop.stats-lore");
		nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			// The stats lore fills its placeholders from the viewer's PlayerData at build time, so
			// the numbers are a snapshot taken when the menu was built and do not update while it
			// is open.
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore)
					.replace("%kills%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getKills())
					.replace("%deaths%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getDeaths())
					.replace("%wins%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getWins())
					.replace("%arrows_launched%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getProjectilesLaunched())
					.replace("%arrows_hit%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getProjectilesHit())
					.replace("%blocks_breaked%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getBlocksBroken())
					.replace("%blocks_placed%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getBlocksPlaced()));
		}
		
		statsM.setLore(nlore);
		stats.setItemMeta(statsM);
		inv.setItem(40, stats);
		
		material = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.coins-souls");
		m_split = material.split(":");
		
		ItemStack coinsSouls;
		
		if(m_split.length > 1) {
			coinsSouls = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			coinsSouls = new ItemStack(Material.valueOf(m_split[0]));
		}
		
		ItemMeta coinsSoulsM = coinsSouls.getItemMeta();		
		coinsSoulsM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Items.shop.coins")));
		cslore = Messages.getInstance().getStringList("Items.shop.coins-lore");
		nlore = new ArrayList<String>();
		
		for(String lore : cslore) {
			nlore.add(ChatColor.translateAlternateColorCodes('&', lore)
					.replace("%coins%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getCoins())
					.replace("%souls%", "" + Main.getInstance().getPlayerManager().getPlayerData(p).getSouls()));
		}
		
		coinsSoulsM.setLore(nlore);
		coinsSouls.setItemMeta(coinsSoulsM);
		inv.setItem(49, coinsSouls);
		
		return inv;
	}
	
	/**
	 * Builds a 6-row inventory and fills its border, which is the whole top and bottom rows plus
	 * the first and last column of each middle row, with the configured frame item. Callers then
	 * add content only in the inner slots, except for slot 53, which they overwrite with their
	 * back button.
	 */
	private Inventory createFramedInventory(int size, String name) {
		Inventory inv = Bukkit.createInventory(null, 6 * 9, ChatColor.translateAlternateColorCodes('&', name));
		
		String material = plugin.getConfig().getString("GUI-Inventories.frame-material");
		String[] m_split = material.split(":");
		
		ItemStack item;
		
		if(m_split.length > 1) {
			item = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
		}else {
			item = new ItemStack(Material.valueOf(m_split[0]), 1);
		}
		
		ItemMeta itemM = item.getItemMeta();
		// The single-space display name keeps the frame item from showing its default material
		// name.
		itemM.setDisplayName(" ");
		item.setItemMeta(itemM);

		int[] slots = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53 };
		
		for(int slot : slots) {
			inv.setItem(slot, item);
		}
		
		return inv;
	}
	
	/**
	 * Builds a 27-slot party menu with one of three layouts. A leader gets invite at 10, members
	 * at 13 and leave at 16. Another member gets members at 10 and leave at 16. A player with no
	 * party gets only the not-in-party button at 13. These materials come from the messages file,
	 * not from config.yml, and the data value is used only when the text splits into exactly two
	 * parts.
	 */
	public Inventory createPartyMenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 3 * 9, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.menu-name")));
		
		if(Main.getInstance().getPlayerManager().getPlayerData(p).getParty() != null) {
			if(Main.getInstance().getPlayerManager().getPlayerData(p).getParty().getLeader().equals(p)) {
				String inviteMat = Messages.getInstance().getString("PartyGUI.invite-material");
				String[] m_split = inviteMat.split(":");
				
				ItemStack invite;
				
				if(m_split.length == 2) {
					invite = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
				}else {
					invite = new ItemStack(Material.valueOf(m_split[0]));
				}
				
				ItemMeta inviteM = invite.getItemMeta();
				inviteM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.invite-name")));
				invite.setItemMeta(inviteM);
				
				inv.setItem(10, invite);
				
				String membersMat = Messages.getInstance().getString("PartyGUI.members-material");
				m_split = membersMat.split(":");
				
				ItemStack members;
				
				if(m_split.length == 2) {
					members = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
				}else {
					members = new ItemStack(Material.valueOf(m_split[0]));
				}
				
				ItemMeta membersM = members.getItemMeta();
				membersM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
				members.setItemMeta(membersM);
				
				inv.setItem(13, members);
				
				String leaveMat = Messages.getInstance().getString("PartyGUI.leave-material");
				m_split = leaveMat.split(":");
				
				ItemStack leave;
				
				if(m_split.length == 2) {
					leave = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
				}else {
					leave = new ItemStack(Material.valueOf(m_split[0]));
				}
				
				ItemMeta leaveM = leave.getItemMeta();
				leaveM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
				leave.setItemMeta(leaveM);
				
				inv.setItem(16, leave);
			}else {
				String membersMat = Messages.getInstance().getString("PartyGUI.members-material");
				String[] m_split = membersMat.split(":");
				
				ItemStack members;
				
				if(m_split.length == 2) {
					members = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
				}else {
					members = new ItemStack(Material.valueOf(m_split[0]));
				}
				
				ItemMeta membersM = members.getItemMeta();
				membersM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.members-name")));
				members.setItemMeta(membersM);
				
				inv.setItem(10, members);
				
				String leaveMat = Messages.getInstance().getString("PartyGUI.leave-material");
				m_split = leaveMat.split(":");
				
				ItemStack leave;
				
				if(m_split.length == 2) {
					leave = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
				}else {
					leave = new ItemStack(Material.valueOf(m_split[0]));
				}
				
				ItemMeta leaveM = leave.getItemMeta();
				leaveM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.leave-name")));
				leave.setItemMeta(leaveM);
				
				inv.setItem(16, leave);
			}
		}else {
			String notInPartyMat = Messages.getInstance().getString("PartyGUI.not-in-party-material");
			String[] m_split = notInPartyMat.split(":");
			
			ItemStack notInParty;
			
			if(m_split.length == 2) {
				notInParty = new ItemStack(Material.valueOf(m_split[0]), 1, (short)Byte.valueOf(m_split[1]).byteValue());
			}else {
				notInParty = new ItemStack(Material.valueOf(m_split[0]));
			}
			
			ItemMeta notInPartyM = notInParty.getItemMeta();
			notInPartyM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.not-in-party-name")));
			notInParty.setItemMeta(notInPartyM);
			
			inv.setItem(13, notInParty);
		}
		
		return inv;
	}
	
	/**
	 * Lists the viewer's party members as player heads with their names in green. Because the
	 * frame fills slots 0 to 9, addItem puts the first head in slot 10 and the rest in the next
	 * free inner slots. Example: a member shown as green "<name>" is stripped back to "<name>" by
	 * onMenuClick and used in the kick command.
	 */
	public Inventory createPartyMembersMenu(Player p) {
		Inventory inv = this.createFramedInventory(5 * 9, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.party-members-menu-name")));
		
		if(Main.getInstance().getPlayerManager().getPlayerData(p).getParty() != null) {
			for(Player member : Main.getInstance().getPlayerManager().getPlayerData(p).getParty().getMembers()) {
				ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
				SkullMeta headM = (SkullMeta)head.getItemMeta();
				headM.setDisplayName(ChatColor.GREEN + member.getName());
				headM.setOwner(member.getName());
				head.setItemMeta(headM);
				
				inv.addItem(head);
			}
		}
		
		ItemStack back = new ItemStack(Material.ARROW);
		ItemMeta backM = back.getItemMeta();
		backM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.go-back")));
		back.setItemMeta(backM);
		
		inv.setItem(53, back);
		
		return inv;
	}

	/**
	 * Shows a head for every online player, the viewer included, in the same framed layout with
	 * the back arrow at 53. Clicking a head makes onMenuClick send a party invite for that name.
	 */
	public Inventory createPartyInviteMenu() {
		Inventory inv = this.createFramedInventory(5 * 9, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.party-invite-menu-name")));
		
		for(Player p : Bukkit.getOnlinePlayers()) {
			ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
			SkullMeta headM = (SkullMeta)head.getItemMeta();
			headM.setDisplayName(ChatColor.GREEN + p.getName());
			headM.setOwner(p.getName());
			head.setItemMeta(headM);
			
			inv.addItem(head);
		}
		
		ItemStack back = new ItemStack(Material.ARROW);
		ItemMeta backM = back.getItemMeta();
		backM.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("PartyGUI.go-back")));
		back.setItemMeta(backM);
		
		inv.setItem(53, back);
		
		return inv;
	}
}
