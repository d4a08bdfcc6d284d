/*
 * Holds one team's fixed places, parsed from arenas.yml by ArenaManager, next to its per-game
 * state: member names, whether the bed stands, the two shopkeeper villagers, the bed hologram and
 * the upgrades bought. The bed flag changes in three ways: it is set directly, re-read from the
 * world by refreshBed, or cleared together with the blocks by clearBed. reset returns the per-game
 * state to its defaults and removes the spawned villagers and hologram, so the same object can
 * serve the next game.
 */
package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.util.Symbols;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

/**
 * One team of an arena, named by its colour ("red"). Its places come from arenas.yml; members,
 * bed, shopkeepers and bought upgrades live for one game and reset() clears them.
 */
public class Team2 {

	private final String name;
	private final int maxPlayers;
	private final Location spawn, bedLocation, shopLocation, upgradeLocation, generatorLocation;
	private final String bedFacing;
	/**
	 * Player names, not Player objects; only reset clears them here, though getMembers hands out
	 * this live list to callers.
	 */
	private final List<String> members = new ArrayList<>();
	/**
	 * Only bed starts true; active and alive start false, which matches what reset sets.
	 */
	private boolean active, alive, bed = true;
	private Hologram bedHologram;
	public boolean bedHologramHidden;
	private Villager shopVillager, upgradeVillager;
	/**
	 * Null means the generator has no upgrade, as UpgradeTier describes.
	 */
	private UpgradeTier generatorTier;
	private boolean emeraldForge, tier4Generator, sharpness, trap, fatigue, healPool;
	/**
	 * Zero means the upgrade is not bought; reset sets both back to 0.
	 */
	private int hasteLevel, protectionLevel;
	private String armorEnchant;

	/**
	 * bedFacing is a BlockFace name or null; maxPlayers is the arena's team size.
	 */
	public Team2(String name, int maxPlayers, Location spawn, Location bedLocation, String bedFacing, Location shopLocation,
			Location upgradeLocation, Location generatorLocation) {
		this.name = name;
		this.maxPlayers = maxPlayers;
		this.spawn = spawn;
		this.bedLocation = bedLocation;
		this.bedFacing = bedFacing;
		this.shopLocation = shopLocation;
		this.upgradeLocation = upgradeLocation;
		this.generatorLocation = generatorLocation;
	}

	public String getName() {
		return name;
	}

	public List<String> getMembers() {
		return members;
	}

	/**
	 * Nothing checks maxPlayers or duplicates here; a name added twice counts twice in
	 * getAlivePlayerCount.
	 */
	public void addPlayer(String player) {
		members.add(player);
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	/**
	 * The end of the team's sidebar line: the check mark while the bed stands, else the members
	 * left.
	 */
	public String getScoreStatus() {
		// Example: with the bed gone and two names in members, the line ends in "2".
		return bed ? Symbols.CHECK : "" + getAlivePlayerCount();
	}

	public int getAlivePlayerCount() {
		// Counts every name in members, with no check of whether that player is still alive.
		return members.size();
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public Location getBedLocation() {
		return bedLocation;
	}

	public String getBedFacing() {
		return bedFacing;
	}

	public boolean hasBed() {
		return bed;
	}

	public void setBedEnabled(boolean bed) {
		this.bed = bed;
	}

	/**
	 * The bed counts as standing while its head block is a bed.
	 */
	public void refreshBed() {
		// Only the block at bedLocation is checked, not the foot half; any other type, air
		// included, marks the bed as gone.
		bed = bedLocation.getBlock().getType() == Material.BED_BLOCK;
	}

	/**
	 * Removes both halves of the bed; the foot lies behind the head, against the facing.
	 */
	public void clearBed() {
		bed = false;
		Block head = bedLocation.getBlock();
		if (bedFacing != null) {
			// Example: with bedFacing NORTH the block to the south of the head is cleared;
			// BlockFace.valueOf throws on a name that is not a BlockFace constant, and a null
			// facing clears only the head.
			head.getRelative(BlockFace.valueOf(bedFacing).getOppositeFace()).setType(Material.AIR);
		}
		head.setType(Material.AIR);
	}

	public Hologram getBedHologram() {
		return bedHologram;
	}

	public void setBedHologram(Hologram bedHologram) {
		this.bedHologram = bedHologram;
	}

	public Villager getShopVillager() {
		return shopVillager;
	}

	public void spawnShopkeeper() {
		// Each call spawns a new villager and keeps only the latest reference, the one
		// getShopVillager and reset use.
		shopVillager = shopLocation.getWorld().spawn(shopLocation, Villager.class);
	}

	public Location getShopkeeperLocation() {
		return shopLocation;
	}

	public Villager getUpgradeVillager() {
		return upgradeVillager;
	}

	public void spawnUpgradeShopkeeper() {
		upgradeVillager = upgradeLocation.getWorld().spawn(upgradeLocation, Villager.class);
	}

	public Location getUpgradeShopkeeperLocation() {
		return upgradeLocation;
	}

	/**
	 * The same object as getShopVillager, so it is null until spawnShopkeeper runs.
	 */
	public LivingEntity getEntity() {
		return shopVillager;
	}

	public Location getGeneratorLocation() {
		return generatorLocation;
	}

	public UpgradeTier getGeneratorTier() {
		return generatorTier;
	}

	public void setGeneratorTier(UpgradeTier generatorTier) {
		this.generatorTier = generatorTier;
	}

	/**
	 * Sets the flag that hasEmeraldForge reads.
	 */
	public void setTier3Unlocked(boolean emeraldForge) {
		this.emeraldForge = emeraldForge;
	}

	public boolean hasEmeraldForge() {
		return emeraldForge;
	}

	public boolean hasTier4Generator() {
		return tier4Generator;
	}

	public void setTier4Generator(boolean tier4Generator) {
		this.tier4Generator = tier4Generator;
	}

	/**
	 * The maxed state follows the tier 4 flag alone, not generatorTier.
	 */
	public boolean isGeneratorMaxed() {
		return tier4Generator;
	}

	public int getHasteLevel() {
		return hasteLevel;
	}

	public void setHasteLevel(int hasteLevel) {
		this.hasteLevel = hasteLevel;
	}

	public boolean hasSharpness() {
		return sharpness;
	}

	public void setSharpness(boolean sharpness) {
		this.sharpness = sharpness;
	}

	public int getProtectionLevel() {
		return protectionLevel;
	}

	public void setProtectionLevel(int protectionLevel) {
		this.protectionLevel = protectionLevel;
	}

	public String getArmorEnchant() {
		return armorEnchant;
	}

	public void setArmorEnchant(String armorEnchant) {
		this.armorEnchant = armorEnchant;
	}

	public boolean hasTrap() {
		return trap;
	}

	public void setTrap(boolean trap) {
		this.trap = trap;
	}

	public boolean hasFatigue() {
		return fatigue;
	}

	public void setFatigue(boolean fatigue) {
		this.fatigue = fatigue;
	}

	public boolean hasHealPool() {
		return healPool;
	}

	public void setHealPool(boolean healPool) {
		this.healPool = healPool;
	}

	/**
	 * Back to the state of a freshly loaded team: no members, bed standing, no shopkeepers or
	 * bed hologram, nothing bought.
	 */
	public void reset() {
		members.clear();
		active = alive = false;
		// Only the flag is set back; blocks removed by clearBed are not placed again here, and
		// refreshBed would read the world as it now is.
		bed = true;
		// delete runs only on a hologram that was set, and the field is nulled afterwards, so a
		// second reset does not delete it again.
		if (bedHologram != null) {
			bedHologram.delete();
		}
		bedHologram = null;
		bedHologramHidden = false;
		if (shopVillager != null) {
			shopVillager.remove();
		}
		if (upgradeVillager != null) {
			upgradeVillager.remove();
		}
		// Both references are dropped after removal, so a later reset skips them.
		shopVillager = upgradeVillager = null;
		generatorTier = null;
		emeraldForge = tier4Generator = sharpness = trap = fatigue = healPool = false;
		hasteLevel = protectionLevel = 0;
		armorEnchant = null;
	}
}
