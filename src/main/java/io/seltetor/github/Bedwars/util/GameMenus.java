/*
 * Static helpers for a Bedwars plugin that build the items, chest menus and lobby sidebar shown to
 * players, and handle a few per-player chores. Covered here are a per-name command cooldown,
 * leaving an arena session, switching off a team entity's AI, and taking a number of items out of
 * an inventory. The menus and the scoreboard are built fresh on each call from the current state
 * in Main's managers (arenas, shop items, upgrades, player data), so a caller must reopen them to
 * show changes. Several static fields read Main's config and Messages when the class first loads,
 * so both must be ready before any member here is touched.
 */
package io.seltetor.github.Bedwars.util;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.ShopItem;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.arena.Upgrade;
import io.seltetor.github.Bedwars.arena.UpgradeTier;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Every member is static; the config and message fields below are read once at class
 * initialisation, so later edits to those files do not reach them.
 */
public class GameMenus {

	// Cuboid selection
	public static Location firstCorner, secondCorner;
	public static boolean enabled = false;
	public static boolean debug = false;
	public static Arena arena = null;
	/**
	 * Bukkit's getInt returns 0 when a key is missing, so an absent SignGlass entry gives colour
	 * id 0 rather than an error.
	 */
	public static int lobbyColorId = Main.getInstance().getConfig().getInt("SignGlass.lobby-color-id");
	public static int startingColorId = Main.getInstance().getConfig().getInt("SignGlass.starting-color-id");
	public static int ingameColorId = Main.getInstance().getConfig().getInt("SignGlass.ingame-color-id");
	public static int endColorId = Main.getInstance().getConfig().getInt("SignGlass.end-color-id");
	public static int finishedGames = 0;
	/**
	 * Maps a player name to the absolute expiry time in epoch milliseconds; only checkCooldown
	 * reads or writes it, and it overwrites an entry only once that entry has expired.
	 */
	private static HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	/**
	 * Keyed by player UUID, while the cooldown map above and the saved-inventory map below are
	 * keyed by player name.
	 */
	public static Map<UUID, Integer> playerArenaIds = new HashMap<UUID, Integer>();
	/**
	 * Used by createScoreboard as the shown text when a player has no kit, cage or trail selected.
	 */
	public static String notSelectedText = Messages.getInstance().getString("LobbyScoreBoard.not-selected");
	public static String notInArenaText = Messages.getInstance().getString("CustomScoreboards.not-in-arena");
	public static Map<String, ItemStack[]> savedInventories = new HashMap<String, ItemStack[]>();
	public static Map<String, String> savedNames = new HashMap<String, String>();
	public static List<String> playerNames = new ArrayList<String>();

	/**
	 * Each call returns a new arrow stack; the lore line holding a single space gives an empty
	 * spacer line between the two hints.
	 */
	public static ItemStack createWand(){
		ItemStack it = new ItemStack(Material.ARROW);
		ItemMeta meta = it.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + "Bedwars Wand");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Left click to select first corner.");
		lore.add(" ");
		lore.add(ChatColor.YELLOW + "Right click to select second corner.");
		meta.setLore(lore);
		it.setItemMeta(meta);
		return it;
	}

	/**
	 * Items are added in the order the shop manager returns them, each into the first free slot;
	 * addItem returns whatever does not fit in the 18 slots, and that leftover is not used here.
	 */
	public static Inventory createShopMenu(){
		Inventory shopInv = Bukkit.createInventory(null, 18,ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("Bedwars-Shop.menu-name")));
		for(ShopItem sItem : Main.getInstance().getShopManager().getItems()){
			shopInv.addItem(sItem.getDisplayItem());
		}
		return shopInv;
	}

	/**
	 * The true flag lets addEnchant ignore the enchantment's level limit, and unbreakable is set
	 * through the Spigot meta extension.
	 */
	public static ItemStack createPickaxe(){
		ItemStack pick = new ItemStack(Material.WOOD_PICKAXE);
		ItemMeta meta = pick.getItemMeta();
		meta.addEnchant(Enchantment.DIG_SPEED, 1, true);
		meta.spigot().setUnbreakable(true);
		pick.setItemMeta(meta);
		return pick;
	}
	
	public static ItemStack createCompass(){
		return new ItemStack(Material.COMPASS);
	}

	/**
	 * Returns true and sends the message while a cooldown is running; otherwise it starts a new
	 * cooldown of sec seconds and returns false, so one call both checks and arms. A name with no
	 * entry counts as 0 ms left and passes.
	 */
	public static boolean checkCooldown(Player sender, int sec, String messageInSeconds) {
		long timeLeft = ((cooldowns.containsKey(sender.getName())) ? (cooldowns.get(sender.getName()) - System.currentTimeMillis()) : 0l);
		if (timeLeft > 0) {
			// The remaining time is shown in seconds to one decimal, for example 2340 ms left
			// gives 2.34 and rounds HALF_UP to 2.3.
			sender.sendMessage(messageInSeconds.replace("%seconds%", String.valueOf(new BigDecimal(Double.valueOf(timeLeft) / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue())));
			return true;
		}
		// With sec 0 the stored expiry is the current time, so the next call finds nothing left
		// and passes at once.
		cooldowns.put(sender.getName(), System.currentTimeMillis() + sec * 1000);
		return false;
	}

	/**
	 * Leaves the player's session only when they have one and the arena manager finds no arena
	 * under their name; if an arena is found, it returns without doing anything.
	 */
	public static void leaveArena(Player p){
		if (Main.getInstance().getPlayerManager().getPlayerData(p).getSession() != null) {
			if (Main.getInstance().getArenaManager().getPlayerArena(p.getName()) != null) return;
			Main.getInstance().getPlayerManager().getPlayerData(p).getSession().leave();
		}
	}

	/**
	 * Same as leaveArena but skips the arena lookup, so any existing session is left.
	 */
	public static void forceLeaveArena(Player p) {
		if (Main.getInstance().getPlayerManager().getPlayerData(p).getSession() != null) {
			Main.getInstance().getPlayerManager().getPlayerData(p).getSession().leave();
		}
	}

	// Sets the NoAI tag on the entity's NBT data through NMS reflection
	public static void disableAI(Team2 team) {
		// Any reflection failure below is caught and printed, and the caller carries on normally.
		try {
			// getDeclaredMethod looks only at the runtime class itself, so getHandle must be
			// declared there and not only on a superclass.
			Object nmsEntity = team.getEntity().getClass().getDeclaredMethod("getHandle").invoke(team.getEntity());
			// The Bukkit flag is set before the NBT steps, so it stays set even if the reflective
			// steps after it throw.
			team.getEntity().setAI(false);
			Object tag = null;
			if (tag == null)
				tag = NmsReflection.getNmsClass("NBTTagCompound").getConstructor().newInstance();
			// One compound object is used throughout: it is passed to the entity's c method, NoAI
			// is written into it, and the same object is passed to f, so these three calls must
			// stay in this order.
			nmsEntity.getClass().getMethod("c", tag.getClass()).invoke(nmsEntity, tag);
			tag.getClass().getMethod("setInt", String.class, int.class).invoke(tag, "NoAI", 1);
			nmsEntity.getClass().getMethod("f", tag.getClass()).invoke(nmsEntity, tag);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | InstantiationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a new sidebar on each call. Each line is a team whose only entry is a distinct colour
	 * or format code; the entry itself renders as nothing, while the team's prefix and suffix
	 * supply the visible label and value. Scores run from 13 down to 1, which sets the
	 * top-to-bottom order.
	 */
	public static Scoreboard createScoreboard(Player player){
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		// The dummy criterion means scores change only when code sets them, so the fixed numbers
		// here stay as the line order.
		Objective objective = board.registerNewObjective("stats", "dummy");

		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.title")));

		Team blank1 = board.registerNewTeam("blank1");
		// Teams without a prefix or suffix render as empty spacer lines.
		blank1.addEntry(ChatColor.BLUE.toString());
		objective.getScore(ChatColor.BLUE.toString()).setScore(13);

		Team kills = board.registerNewTeam("kills");
		kills.addEntry(ChatColor.RED.toString());
		kills.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.kills")));
		// The label is in the prefix and the player's current value in the suffix; the value is
		// read once, when the board is built.
		kills.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getKills());
		objective.getScore(ChatColor.RED.toString()).setScore(12);

		Team wins = board.registerNewTeam("wins");
		wins.addEntry(ChatColor.WHITE.toString());
		wins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.wins")));
		wins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getWins());
		objective.getScore(ChatColor.WHITE.toString()).setScore(11);

		Team blank2 = board.registerNewTeam("blank2");
		blank2.addEntry(ChatColor.BLACK.toString());
		objective.getScore(ChatColor.BLACK.toString()).setScore(10);

		Team coins = board.registerNewTeam("coins");
		coins.addEntry(ChatColor.GREEN.toString());
		coins.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.coins")));
		coins.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getCoins());
		objective.getScore(ChatColor.GREEN.toString()).setScore(9);

		Team souls = board.registerNewTeam("souls");
		souls.addEntry(ChatColor.YELLOW.toString());
		souls.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.souls")));
		souls.setSuffix(ChatColor.GREEN + "" + Main.getInstance().getPlayerManager().getPlayerData(player).getSouls());
		objective.getScore(ChatColor.YELLOW.toString()).setScore(8);

		Team blank3 = board.registerNewTeam("blank3");
		blank3.addEntry(ChatColor.DARK_AQUA.toString());
		objective.getScore(ChatColor.DARK_AQUA.toString()).setScore(7);

		Team selectedKit = board.registerNewTeam("selectedKit");
		selectedKit.addEntry(ChatColor.DARK_BLUE.toString());
		selectedKit.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-kit")));
		objective.getScore(ChatColor.DARK_BLUE.toString()).setScore(6);

		Team kit = board.registerNewTeam("kit");
		kit.addEntry(ChatColor.GOLD.toString());
		// A null selection falls back to the configured "not selected" text.
		String kitName = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit() == null ? notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
		// Names of 15 or more characters are cut to their first 13, so a 16-character name becomes
		// 13 long while a 14-character name is kept whole; with the two-character green code
		// added, the prefix stays within the 16 characters that legacy team prefixes allow.
		if (kitName.length() >= 15) {
			kitName = kitName.substring(0, 13);
		}
		kit.setPrefix(ChatColor.GREEN + "" + kitName);
		objective.getScore(ChatColor.GOLD.toString()).setScore(5);

		Team selectedCage = board.registerNewTeam("selectedcage");
		selectedCage.addEntry(ChatColor.AQUA.toString());
		selectedCage.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-cage")));
		objective.getScore(ChatColor.AQUA.toString()).setScore(4);

		Team cage = board.registerNewTeam("cage");
		// The format codes bold and italic serve as two more unique invisible entries alongside
		// the colour codes.
		cage.addEntry(ChatColor.BOLD.toString());
		String cageName = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage() == null ? notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
		if (cageName.length() >= 15) {
			cageName = cageName.substring(0, 13);
		}
		cage.setPrefix(ChatColor.GREEN + "" + cageName);
		objective.getScore(ChatColor.BOLD.toString()).setScore(3);

		Team selectedTrail = board.registerNewTeam("selectedtrail");
		selectedTrail.addEntry(ChatColor.LIGHT_PURPLE.toString());
		selectedTrail.setPrefix(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("LobbyScoreboard.tags.selected-trail")));
		objective.getScore(ChatColor.LIGHT_PURPLE.toString()).setScore(2);

		Team trail = board.registerNewTeam("trail");
		trail.addEntry(ChatColor.ITALIC.toString());
		String trailName = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail() == null ? notSelectedText : Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
		if (trailName.length() >= 15) {
			trailName = trailName.substring(0, 13);
		}
		trail.setPrefix(ChatColor.GREEN + "" + trailName);
		objective.getScore(ChatColor.ITALIC.toString()).setScore(1);
		return board;
	}

	/**
	 * Adds one wool item per arena into the framed menu, with the stack size showing the player
	 * count and the wool data value chosen by game state.
	 */
	public static Inventory createJoinMenu(){
		Inventory inv = createFrameMenu(54,ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getString("ArenasGUI.menu-name")));
		for (Arena a : Main.getInstance().getArenaManager().getArenas()) {
			// Stack size is the player count but at least 1, for example 0 players gives 1 and 3
			// players gives 3.
			int amount = a.getPlayers().size() == 0 ? 1 : a.getPlayers().size();
			ItemStack item;
			// INGAME and END share data value 14, STARTING uses 4, and every other state uses 5.
			if (a.getState() == GameState.INGAME || a.getState() == GameState.END) {
				item = new ItemStack(Material.WOOL, amount, (short) 14);
			} else if (a.getState() == GameState.STARTING) {
				item = new ItemStack(Material.WOOL, amount, (short) 4);
			} else {
				item = new ItemStack(Material.WOOL, amount, (short) 5);
			}
			ItemMeta meta = item.getItemMeta();
			// Only LOBBY arenas get a green name; STARTING, INGAME and END arenas are shown in
			// red.
			if (a.getState() == GameState.LOBBY) {
				meta.setDisplayName(ChatColor.GREEN + a.getArenaName());
			} else {
				meta.setDisplayName(ChatColor.RED + a.getArenaName());
			}
			List<String> lore = Messages.getInstance().getStringList("ArenasGUI.lore");
			List<String> coloredLore = new ArrayList<String>();
			for (String s : lore) {
				// %max% is team count times team size, for example 4 teams of 2 gives 8, and
				// %gametype% is SOLO only when the team size is 1.
				coloredLore.add(ChatColor.translateAlternateColorCodes('&', s.replace("%ingame%", "" + a.getPlayers().size()).replace("%state%", "" + a.getState()).replace("%max%", "" + (a.getTeamCount() * a.getTeamSize())).replace("%gametype%", a.getTeamSize() == 1 ? "SOLO" : "TEAM")));
			}
			meta.setLore(coloredLore);
			item.setItemMeta(meta);
			// The frame already fills the 26 border slots, so addItem places arenas in the 28
			// inner slots, row by row.
			inv.addItem(item);
		} 
		return inv;
	}

	/**
	 * The frame material in config is either a material name or "NAME:data", for example
	 * "STAINED_GLASS_PANE:7" splits into the material and data byte 7. An unknown name makes
	 * Material.valueOf throw, and a non-numeric data part makes Byte.valueOf throw.
	 */
	private static Inventory createFrameMenu(int size, String name){
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', name));
		String frameMaterial = Main.getInstance().getConfig().getString("GUI-Inventories.frame-material");
		ItemStack frame = null;
		if(frameMaterial.split(":").length > 1){
			frame = new ItemStack(Material.valueOf(frameMaterial.split(":")[0]), 1,Byte.valueOf(frameMaterial.split(":")[1]).byteValue());
		}else{
			frame = new ItemStack(Material.valueOf(frameMaterial.split(":")[0]), 1);
		}
		ItemMeta meta = frame.getItemMeta();
		// A single-space display name replaces the item's default name in the hover text, so the
		// frame shows no label.
		meta.setDisplayName(" ");
		frame.setItemMeta(meta);
		// These are the top row, the bottom row and the first and last column of a six-row,
		// 54-slot chest.
		int[] borderSlots = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27,
				35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53 };
		for (int slot : borderSlots) {
			inv.setItem(slot, frame);
		}
		return inv;
	}


	/**
	 * Removes each listed two-character ampersand code wherever it appears, using exact,
	 * case-sensitive text matching; section-sign colour codes are not touched.
	 */
	public static String stripColorCodes(String toParse){
		return toParse.replace("&4", "")
				.replace("&c", "")
				.replace("&6", "")
				.replace("&6", "")
				.replace("&e", "")
				.replace("&2", "")
				.replace("&a", "")
				.replace("&b", "")
				.replace("&3", "")
				.replace("&1", "")
				.replace("&9", "")
				.replace("&d", "")
				.replace("&5", "")
				.replace("&f", "")
				.replace("&7", "")
				.replace("&8", "")
				.replace("&0", "")
				.replace("&l", "")
				.replace("&n", "");
	}

	/**
	 * Takes up to amount items of the given material from the slots in order, matching by material
	 * alone and ignoring data and meta. For example, to remove 10 when slot 2 holds 4 and slot 5
	 * holds 8, slot 2 is cleared with 6 still owed, and slot 5 is then left with 2. If fewer items
	 * exist than asked for, every matching stack is cleared and no error is raised. An amount of
	 * zero or less does nothing.
	 */
	public static void removeItems(final Inventory inventory, final Material material, int amount) {
		if(amount <= 0) return;
		int size = inventory.getSize();
		for(int slot = 0; slot < size; slot++) {

			ItemStack stack = inventory.getItem(slot);
			if(stack == null) continue;
			if(material == (stack.getType())) {
				int newAmount = stack.getAmount() - amount;
				if(newAmount > 0) {
					stack.setAmount(newAmount);
					break;
				} else {
					inventory.clear(slot);
					// newAmount is zero or negative here, so its negation is how many items are
					// still to be removed from later slots.
					amount = -newAmount;
					if(amount == 0) break;
				}
			}
		}
	}

	/**
	 * Builds a 27-slot menu with one icon per upgrade at that upgrade's configured slot, and picks
	 * each icon's name and lore from the team's current level. A player with no team gets the
	 * empty menu. A level not matched by any branch leaves that slot empty.
	 */
	public static Inventory createUpgradesMenu(Player p){
		Inventory upgrades = Bukkit.createInventory(null, 27, Main.getInstance().color(Messages.getInstance().getString("Upgrades-Menu.name")));
		Team2 team = Main.getInstance().getPlayerManager().getPlayerData(p).getTeam();
		if(team == null) return upgrades;
		Upgrade buyingGen = Main.getInstance().getUpgradeManager().getUpgrade("generator");
		Upgrade bHaste = Main.getInstance().getUpgradeManager().getUpgrade("haste");
		Upgrade bSharp = Main.getInstance().getUpgradeManager().getUpgrade("sword");
		Upgrade bArmor = Main.getInstance().getUpgradeManager().getUpgrade("armor");
		Upgrade bTrap = Main.getInstance().getUpgradeManager().getUpgrade("trap");
		Upgrade bFatigue = Main.getInstance().getUpgradeManager().getUpgrade("fatigue");
		Upgrade bHeal = Main.getInstance().getUpgradeManager().getUpgrade("heal");

		// A null generator tier means none has been bought, so the base name and lore are shown.
		// At TIER3, isGeneratorMaxed decides between the tier-3 lore and the maxed lore.
		if(team.getGeneratorTier() == null){
			ItemStack generator = new ItemStack(buyingGen.getIcon());
			ItemMeta mGenerator = generator.getItemMeta();
			mGenerator.setDisplayName(buyingGen.getBaseName());
			mGenerator.setLore(buyingGen.getBaseLore());
			generator.setItemMeta(mGenerator);
			upgrades.setItem(buyingGen.getSlot(), generator);
		}else if(team.getGeneratorTier() == UpgradeTier.TIER1){
			ItemStack generator = new ItemStack(buyingGen.getIcon());
			ItemMeta mGenerator = generator.getItemMeta();
			mGenerator.setDisplayName(buyingGen.getTier1Name());
			mGenerator.setLore(buyingGen.getTier1Lore());
			generator.setItemMeta(mGenerator);
			upgrades.setItem(buyingGen.getSlot(), generator);
		}else if(team.getGeneratorTier() == UpgradeTier.TIER2){
			ItemStack generator = new ItemStack(buyingGen.getIcon());
			ItemMeta mGenerator = generator.getItemMeta();
			mGenerator.setDisplayName(buyingGen.getTier2Name());
			mGenerator.setLore(buyingGen.getTier2Lore());
			generator.setItemMeta(mGenerator);
			upgrades.setItem(buyingGen.getSlot(), generator);
		}else if(team.getGeneratorTier() == UpgradeTier.TIER3){
			if(team.isGeneratorMaxed()){
				ItemStack generator = new ItemStack(buyingGen.getIcon());
				ItemMeta mGenerator = generator.getItemMeta();
				mGenerator.setDisplayName(buyingGen.getTier3Name());
				mGenerator.setLore(buyingGen.getMaxedLore());
				generator.setItemMeta(mGenerator);
				upgrades.setItem(buyingGen.getSlot(), generator);
			}else{
				ItemStack generator = new ItemStack(buyingGen.getIcon());
				ItemMeta mGenerator = generator.getItemMeta();
				mGenerator.setDisplayName(buyingGen.getTier3Name());
				mGenerator.setLore(buyingGen.getTier3Lore());
				generator.setItemMeta(mGenerator);
				upgrades.setItem(buyingGen.getSlot(), generator);
			}
		}

		// Haste is drawn for levels 0, 1 and 2 only, and level 2 shows the maxed lore.
		if(team.getHasteLevel() == 0){
			ItemStack haste = new ItemStack(bHaste.getIcon());
			ItemMeta mHaste = haste.getItemMeta();
			mHaste.setDisplayName(bHaste.getBaseName());
			mHaste.setLore(bHaste.getBaseLore());
			haste.setItemMeta(mHaste);
			upgrades.setItem(bHaste.getSlot(), haste);
		}else if(team.getHasteLevel() == 1){
			ItemStack haste = new ItemStack(bHaste.getIcon());
			ItemMeta mHaste = haste.getItemMeta();
			mHaste.setDisplayName(bHaste.getTier1Name());
			mHaste.setLore(bHaste.getTier1Lore());
			haste.setItemMeta(mHaste);
			upgrades.setItem(bHaste.getSlot(), haste);
		}else if(team.getHasteLevel() == 2){
			ItemStack haste = new ItemStack(bHaste.getIcon());
			ItemMeta mHaste = haste.getItemMeta();
			mHaste.setDisplayName(bHaste.getTier1Name());
			mHaste.setLore(bHaste.getMaxedLore());
			haste.setItemMeta(mHaste);
			upgrades.setItem(bHaste.getSlot(), haste);
		}

		// Sharpness, trap, fatigue and heal pool are single purchases: they keep the base name,
		// and their lore switches from base to maxed once owned.
		if(team.hasSharpness() == false){
			ItemStack sharp = new ItemStack(bSharp.getIcon());
			ItemMeta mSharp = sharp.getItemMeta();
			mSharp.setDisplayName(bSharp.getBaseName());
			mSharp.setLore(bSharp.getBaseLore());
			sharp.setItemMeta(mSharp);
			upgrades.setItem(bSharp.getSlot(), sharp);
		}else{
			ItemStack sharp = new ItemStack(bSharp.getIcon());
			ItemMeta mSharp = sharp.getItemMeta();
			mSharp.setDisplayName(bSharp.getBaseName());
			mSharp.setLore(bSharp.getMaxedLore());
			sharp.setItemMeta(mSharp);
			upgrades.setItem(bSharp.getSlot(), sharp);
		}

		// Protection levels 0 to 3 show the base and tier texts in turn, and level 4 shows the
		// tier-3 name with the maxed lore.
		if(team.getProtectionLevel() == 0){
			ItemStack armor = new ItemStack(bArmor.getIcon());
			ItemMeta mArmor = armor.getItemMeta();
			mArmor.setDisplayName(bArmor.getBaseName());
			mArmor.setLore(bArmor.getBaseLore());
			armor.setItemMeta(mArmor);
			upgrades.setItem(bArmor.getSlot(), armor);
		}else if(team.getProtectionLevel() == 1){
			ItemStack armor = new ItemStack(bArmor.getIcon());
			ItemMeta mArmor = armor.getItemMeta();
			mArmor.setDisplayName(bArmor.getTier1Name());
			mArmor.setLore(bArmor.getTier1Lore());
			armor.setItemMeta(mArmor);
			upgrades.setItem(bArmor.getSlot(), armor);
		}else if(team.getProtectionLevel() == 2){
			ItemStack armor = new ItemStack(bArmor.getIcon());
			ItemMeta mArmor = armor.getItemMeta();
			mArmor.setDisplayName(bArmor.getTier2Name());
			mArmor.setLore(bArmor.getTier2Lore());
			armor.setItemMeta(mArmor);
			upgrades.setItem(bArmor.getSlot(), armor);
		}else if(team.getProtectionLevel() == 3){
			ItemStack armor = new ItemStack(bArmor.getIcon());
			ItemMeta mArmor = armor.getItemMeta();
			mArmor.setDisplayName(bArmor.getTier3Name());
			mArmor.setLore(bArmor.getTier3Lore());
			armor.setItemMeta(mArmor);
			upgrades.setItem(bArmor.getSlot(), armor);
		}else if(team.getProtectionLevel() == 4){
			ItemStack armor = new ItemStack(bArmor.getIcon());
			ItemMeta mArmor = armor.getItemMeta();
			mArmor.setDisplayName(bArmor.getTier3Name());
			mArmor.setLore(bArmor.getMaxedLore());
			armor.setItemMeta(mArmor);
			upgrades.setItem(bArmor.getSlot(), armor);
		}
		if(team.hasTrap() == false){
			ItemStack trap = new ItemStack(bTrap.getIcon());
			ItemMeta mTrap = trap.getItemMeta();
			mTrap.setDisplayName(bTrap.getBaseName());
			mTrap.setLore(bTrap.getBaseLore());
			trap.setItemMeta(mTrap);
			upgrades.setItem(bTrap.getSlot(), trap);
		}else{
			ItemStack trap = new ItemStack(bTrap.getIcon());
			ItemMeta mTrap = trap.getItemMeta();
			mTrap.setDisplayName(bTrap.getBaseName());
			mTrap.setLore(bTrap.getMaxedLore());
			trap.setItemMeta(mTrap);
			upgrades.setItem(bTrap.getSlot(), trap);
		}
		if(team.hasFatigue() == false){
			ItemStack fatigue = new ItemStack(bFatigue.getIcon());
			ItemMeta mFatigue = fatigue.getItemMeta();
			mFatigue.setDisplayName(bFatigue.getBaseName());
			mFatigue.setLore(bFatigue.getBaseLore());
			fatigue.setItemMeta(mFatigue);
			upgrades.setItem(bFatigue.getSlot(), fatigue);
		}else{
			ItemStack fatigue = new ItemStack(bFatigue.getIcon());
			ItemMeta mFatigue = fatigue.getItemMeta();
			mFatigue.setDisplayName(bFatigue.getBaseName());
			mFatigue.setLore(bFatigue.getMaxedLore());
			fatigue.setItemMeta(mFatigue);
			upgrades.setItem(bFatigue.getSlot(), fatigue);
		}
		if(team.hasHealPool() == false){
			ItemStack heal = new ItemStack(bHeal.getIcon());
			ItemMeta mHeal = heal.getItemMeta();
			mHeal.setDisplayName(bHeal.getBaseName());
			mHeal.setLore(bHeal.getBaseLore());
			heal.setItemMeta(mHeal);
			upgrades.setItem(bHeal.getSlot(), heal);
		}else{
			ItemStack heal = new ItemStack(bHeal.getIcon());
			ItemMeta mHeal = heal.getItemMeta();
			mHeal.setDisplayName(bHeal.getBaseName());
			mHeal.setLore(bHeal.getMaxedLore());
			heal.setItemMeta(mHeal);
			upgrades.setItem(bHeal.getSlot(), heal);
		}

		return upgrades;
	}
}
