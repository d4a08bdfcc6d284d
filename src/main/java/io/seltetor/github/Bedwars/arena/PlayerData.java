package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.SQL.MongoDBConnection;
import io.seltetor.github.Bedwars.SQL.MySQL;
import io.seltetor.github.Bedwars.SQL.User;
import io.seltetor.github.Bedwars.scoreboard.PlayerScoreboard;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One player's stats, cosmetics and the state saved on joining an arena. The stored fields are
 * those of the probedwars table and SQL.User.
 */
public class PlayerData {

	private final Player player;
	/**
	 * Counters start at 0 and stay there for a player with no stored data.
	 */
	private int kills, deaths, wins, losses, coins, souls, projectilesLaunched, projectilesHit, blocksPlaced, blocksBroken, bedsBroken;
	private String selectedKit, selectedCage, selectedTrail;
	/**
	 * Unlocked lists default to "Default" until load() reads stored values.
	 */
	private String unlockedKits = "Default", unlockedCages = "Default", unlockedTrails = "Default", unlockedPerks = "Default";
	// What the player had before joining an arena; given back on leaving.
	private int savedLevel, savedFoodLevel;
	private float savedExp, savedExhaustion;
	private ItemStack[] savedInventory, savedArmor;
	private Team2 team;
	private Party party;
	private PlayerScoreboard scoreboard;
	private Arena arena;

	public PlayerData(Player player) {
		this.player = player;
	}

	private static boolean mysql() {
		// MySQL.enabled is compared as text, so only "true" in any letter case turns MySQL on.
		return Main.getInstance().getConfig().getString("MySQL.enabled").equalsIgnoreCase("true");
	}

	/**
	 * Reads the stored stats: from MySQL when MySQL.enabled is "true" (a new player gets a row first), from MongoDB
	 * when it is enabled (a new player gets a document), else the defaults stay.
	 */
	void load() {
		MongoDBConnection mongo = Main.getInstance().getMongoConnection();
		// MySQL is checked first, so it is used even when MongoDB is enabled too.
		if (mysql()) {
			if (!MySQL.playerDataContainsPlayer(player)) {
				MySQL.genRow(player);
			}
			load(MySQL.getAll(player));
		} else if (mongo != null) {
			User u = mongo.getUser(player);
			if (u == null) {
				// A new MongoDB player's document is saved from getUserByPlayer, and the stats
				// keep their defaults. This data is already in the manager's map, so that call
				// finds it rather than loading again.
				mongo.saveUser(mongo.getUserByPlayer(player));
			} else {
				// The values are listed in MySQL.getAll's order so one load(List) serves both
				// stores. eggs_breaked at index 16 becomes bedsBroken.
				load(Arrays.asList(u.kills, u.deaths, u.wins, u.cage, u.kit, u.money, u.souls, u.projectiles_launched, u.projectiles_hit, u.blocks_placed, u.blocks_breaked, u.unlocked_kits, u.unlocked_cages, u.trail, u.unlocked_trails, u.unlocked_perks, u.eggs_breaked));
			}
		}
	}

	/**
	 * Takes the values in MySQL.getAll's order; an empty list (no row, failed query) keeps the defaults.
	 */
	private void load(List<?> v) {
		if (v.isEmpty()) {
			return;
		}
		// Parsing via toString accepts an Integer or a String: 12 and "12" both give 12.
		// Non-numeric text throws NumberFormatException.
		kills = Integer.parseInt(v.get(0).toString());
		deaths = Integer.parseInt(v.get(1).toString());
		wins = Integer.parseInt(v.get(2).toString());
		// A value at a String index that is not a String throws ClassCastException. A null value
		// stays null.
		selectedCage = (String) v.get(3);
		selectedKit = (String) v.get(4);
		coins = Integer.parseInt(v.get(5).toString());
		souls = Integer.parseInt(v.get(6).toString());
		projectilesLaunched = Integer.parseInt(v.get(7).toString());
		projectilesHit = Integer.parseInt(v.get(8).toString());
		blocksPlaced = Integer.parseInt(v.get(9).toString());
		blocksBroken = Integer.parseInt(v.get(10).toString());
		unlockedKits = (String) v.get(11);
		unlockedCages = (String) v.get(12);
		selectedTrail = (String) v.get(13);
		unlockedTrails = (String) v.get(14);
		unlockedPerks = (String) v.get(15);
		bedsBroken = Integer.parseInt(v.get(16).toString());
	}

	/**
	 * Writes the stats back where load read them; the row or document exists since load.
	 */
	void save() {
		if (mysql()) {
			// The arguments keep the same order as load's list.
			MySQL.updateAll(player, kills, deaths, wins, selectedCage, selectedKit, coins, souls, projectilesLaunched, projectilesHit, blocksPlaced, blocksBroken, unlockedKits, unlockedCages, selectedTrail, unlockedTrails, unlockedPerks, bedsBroken);
		} else if (Main.getInstance().getMongoConnection() != null) {
			Main.getInstance().getMongoConnection().getUserByPlayer(player);
		}
	}

	public int getKills() {
		return kills;
	}

	public int getDeaths() {
		return deaths;
	}

	public int getWins() {
		return wins;
	}

	public void addWins(int amount) {
		wins += amount;
	}

	public void addLosses(int amount) {
		losses += amount;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int amount) {
		coins = amount;
	}

	public void addCoins(int amount) {
		coins += amount;
	}

	/**
	 * Nothing here stops the balance from going below zero.
	 */
	public void removeCoins(int amount) {
		coins -= amount;
	}

	public int getSouls() {
		return souls;
	}

	public void setSouls(int amount) {
		souls = amount;
	}

	public void addSouls(int amount) {
		souls += amount;
	}

	public void removeSouls(int amount) {
		souls -= amount;
	}

	public int getProjectilesLaunched() {
		return projectilesLaunched;
	}

	public int getProjectilesHit() {
		return projectilesHit;
	}

	public int getBlocksPlaced() {
		return blocksPlaced;
	}

	public int getBlocksBroken() {
		return blocksBroken;
	}

	public int getBedsBroken() {
		return bedsBroken;
	}

	public String getSelectedKit() {
		return selectedKit;
	}

	public String getSelectedCage() {
		return selectedCage;
	}

	public String getSelectedTrail() {
		return selectedTrail;
	}

	public String getUnlockedKits() {
		return unlockedKits;
	}

	public String getUnlockedCages() {
		return unlockedCages;
	}

	public String getUnlockedTrails() {
		return unlockedTrails;
	}

	public String getUnlockedPerks() {
		return unlockedPerks;
	}

	public int getSavedLevel() {
		return savedLevel;
	}

	public void setSavedLevel(int level) {
		savedLevel = level;
	}

	public float getSavedExp() {
		return savedExp;
	}

	public void setSavedExp(float exp) {
		savedExp = exp;
	}

	public ItemStack[] getSavedInventory() {
		return savedInventory;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setSavedInventory(ItemStack[] contents) {
		savedInventory = contents;
	}

	public ItemStack[] getSavedArmor() {
		return savedArmor;
	}

	public void setSavedArmor(ItemStack[] armor) {
		savedArmor = armor;
	}

	public void setSavedFoodLevel(int level) {
		savedFoodLevel = level;
	}

	public void setSavedExhaustion(float exhaustion) {
		savedExhaustion = exhaustion;
	}

	public Team2 getTeam() {
		return team;
	}

	public void setTeam(Team2 team) {
		this.team = team;
	}

	public Party getParty() {
		return party;
	}

	public void setParty(Party party) {
		this.party = party;
	}

	public PlayerScoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(PlayerScoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void setArena(Arena arena) {
		this.arena = arena;
	}

	/**
	 * The player's stay in an arena: null when no arena is set, else this data, whose leave()
	 * takes the player out of that arena.
	 */
	public PlayerData getSession() {
		// Setting or clearing the arena is what makes a session exist or end.
		return arena == null ? null : this;
	}

	public void leave() {
		// This needs an arena to be set. The field is not cleared here, so getSession stays
		// non-null until setArena(null).
		arena.removePlayerFromArena(player.getName());
	}
}
