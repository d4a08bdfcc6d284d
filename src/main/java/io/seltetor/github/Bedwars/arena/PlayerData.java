package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.scoreboard.PlayerScoreboard;

import org.bukkit.inventory.ItemStack;

/**
 * One player's stats, cosmetics and the state saved on joining an arena. The stored fields are
 * those of the probedwars table and SQL.User.
 */
public class PlayerData {

	private final String name;
	private int kills, deaths, wins, losses, coins, souls, projectilesLaunched, projectilesHit, blocksPlaced, blocksBroken, bedsBroken;
	private String selectedKit, selectedCage, selectedTrail;
	private String unlockedKits = "Default", unlockedCages = "Default", unlockedTrails = "Default", unlockedPerks = "Default";
	// What the player had before joining an arena; given back on leaving.
	private int savedLevel, savedFoodLevel;
	private float savedExp, savedExhaustion;
	private ItemStack[] savedInventory, savedArmor;
	private Team2 team;
	private Party party;
	private PlayerScoreboard scoreboard;
	private Arena arena;

	public PlayerData(String name) {
		this.name = name;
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
		return arena == null ? null : this;
	}

	public void leave() {
		arena.removePlayerFromArena(name);
	}
}
