/*
 * Checks what players can do in a running game of the example arena. startGame joins Steve and
 * Alex and ticks 700 times, 35 seconds and past the 31-second countdown. It then takes Steve's
 * team as red. The helpers fire Bukkit events straight at the plugin manager and return them so a
 * test can check whether they were cancelled. click can name a separate clicked inventory to act
 * in the player's own inventory while a shop is open. Tests buy from the shop and upgrades, throw
 * a fireball, use the compass and ender chest, and check the protections that cancel events.
 */
package io.seltetor.github.Bedwars.gui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.HostEntity;
import host.HostInventory;
import host.HostItemMeta;
import host.HostPlayer;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.GameState;
import io.seltetor.github.Bedwars.arena.ShopItem;
import io.seltetor.github.Bedwars.arena.Team2;
import io.seltetor.github.Bedwars.arena.UpgradeTier;
import io.seltetor.github.Bedwars.util.GameMenus;

/** J18–J23 in a running game of the example arena: Steve plays red, Alex blue. */
class InGameActionsTest extends HostTest {

	private HostPlayer steve, alex;
	private Arena arena;
	private Team2 red;

	@BeforeEach
	void startGame() {
		steve = server.connect("Steve", false);
		alex = server.connect("Alex", false);
		steve.performCommand("bw join example");
		alex.performCommand("bw join example");
		// 35 seconds of ticks, enough for the 31-second countdown to start the game.
		server.tick(700);
		arena = plugin.getArenaManager().getArena("example");
		assertEquals(GameState.INGAME, arena.getState());
		red = plugin.getPlayerManager().getPlayerData(steve).getTeam();
	}

	private PlayerInteractEvent use(HostPlayer player, Action action, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private InventoryClickEvent click(HostPlayer player, Inventory inventory, int slot) {
		return click(player, inventory, inventory, slot);
	}

	/** A click in the window of top: in clicked, which is top or the player's own inventory. */
	private InventoryClickEvent click(HostPlayer player, Inventory top, Inventory clicked, int slot) {
		InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, slot, InventoryAction.PICKUP_ALL);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private void rightClick(HostPlayer player, Entity entity) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, entity));
		// Two ticks pass after the interaction, so a window opened on a later tick is already open
		// when the test checks it.
		server.tick(2);
	}

	private String last(HostPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}

	private int count(HostPlayer player, Material material) {
		int n = 0;
		for (ItemStack item : player.getInventory().getContents()) {
			// Adds up the amounts of all stacks of the material; empty slots add nothing.
			n += item != null && item.getType() == material ? item.getAmount() : 0;
		}
		return n;
	}

	private int level(ItemStack item, Enchantment enchantment) {
		Integer level = ((HostItemMeta) item.getItemMeta()).enchants.get(enchantment);
		// An item without the enchantment reports level 0.
		return level == null ? 0 : level;
	}

	/** Opens the shop at the red villager, then the category at that shop slot. */
	private void openCategory(int category) {
		rightClick(steve, red.getShopVillager());
		assertEquals("§8Item Shop", steve.getOpenTop().getName());
		// The category is a slot of the Item Shop, such as 0 for blocks or 2 for armour.
		click(steve, steve.getOpenTop(), category);
	}

	@Test
	void shopSellsTeamWoolArmourAndSharpSwordsForItsPriceAndGoesBack() {
		openCategory(0);
		assertEquals("§aBlocks", steve.getOpenTop().getName());
		click(steve, steve.getOpenTop(), 10);
		assertTrue(last(steve).endsWith("You do not have enough iron ingot!"));
		// Five iron split over two stacks; after the wool, 1 is left, so the price of 4 is taken
		// across both stacks.
		steve.getInventory().setItem(20, new ItemStack(Material.IRON_INGOT, 2));
		steve.getInventory().setItem(21, new ItemStack(Material.IRON_INGOT, 3));
		click(steve, steve.getOpenTop(), 10);
		assertTrue(last(steve).endsWith("You bought §6§fWool§a!"));
		assertEquals(1, count(steve, Material.IRON_INGOT));
		ItemStack wool = steve.getInventory().getItem(1);
		assertEquals(16, wool.getAmount());
		// The wool comes in red's colour, data value 14.
		assertEquals(14, wool.getData().getData());

		// Slot 22 leads back to the Item Shop.
		click(steve, steve.getOpenTop(), 22);
		assertEquals("§8Item Shop", steve.getOpenTop().getName());
		red.setArmorEnchant("PROTECTION_ENVIRONMENTAL:2");
		red.setSharpness(true);
		// 19 gold pays for the armour and sword below; none is left after both.
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 19));
		click(steve, steve.getOpenTop(), 2);
		click(steve, steve.getOpenTop(), 11);
		// The bought armour carries the team's protection level and is unbreakable.
		for (ItemStack piece : steve.getInventory().getArmorContents()) {
			assertTrue(piece.getType().name().startsWith("IRON_"));
			assertEquals(2, level(piece, Enchantment.PROTECTION_ENVIRONMENTAL));
			assertTrue(((HostItemMeta) piece.getItemMeta()).unbreakable);
		}
		click(steve, steve.getOpenTop(), 22);
		click(steve, steve.getOpenTop(), 1);
		click(steve, steve.getOpenTop(), 11);
		assertEquals(0, count(steve, Material.GOLD_INGOT));
		assertEquals(1, level(steve.getInventory().getItem(2), Enchantment.DAMAGE_ALL));

		steve.closeInventory();
		Inventory own = steve.getInventory();
		// Slot 38 is in the armour range 36 to 39, so moving armour is cancelled; an ordinary slot
		// is not.
		assertTrue(click(steve, own, 38).isCancelled());
		assertFalse(click(steve, own, 2).isCancelled());
	}

	@Test
	void halfArmourReplacesOnlyLeggingsAndBoots() {
		steve.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 40));
		openCategory(2);
		click(steve, steve.getOpenTop(), 10);
		ItemStack[] armour = steve.getInventory().getArmorContents();
		// Index 0 is the boots: only boots and leggings become chainmail, the leather chestplate
		// and helmet stay.
		assertEquals(Arrays.asList(Material.CHAINMAIL_BOOTS, Material.CHAINMAIL_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET),
				Arrays.asList(armour[0].getType(), armour[1].getType(), armour[2].getType(), armour[3].getType()));
	}

	@Test
	void onlyAClickOnAShopOrUpgradeIconBuysIt() {
		plugin.getShopManager().getCategory("Blocks").getItems()
				.add(new ShopItem("§fLadder", 0, new ItemStack(Material.LADDER), new ItemStack(Material.LADDER), new ItemStack(Material.IRON_INGOT), null));
		Inventory own = steve.getInventory();
		own.setItem(10, new ItemStack(Material.IRON_INGOT, 10));
		openCategory(0);
		Inventory blocks = steve.getOpenTop();
		// A click on slot 10 of the player's own inventory must not buy the item at top slot 10.
		click(steve, blocks, own, 10);
		assertDoesNotThrow(() -> new GuiListener(plugin).onShopClick(new InventoryClickEvent(steve, blocks, null, -999, InventoryAction.NOTHING)));
		assertEquals(10, count(steve, Material.IRON_INGOT));
		assertEquals(0, count(steve, Material.LADDER) + count(steve, Material.WOOL));

		own.setItem(10, new ItemStack(Material.DIAMOND, 10));
		rightClick(steve, red.getUpgradeVillager());
		Inventory upgrades = steve.getOpenTop();
		// The same for the upgrades menu: clicks in Steve's own inventory buy nothing and leave
		// his diamonds.
		assertDoesNotThrow(() -> new GuiListener(plugin).onShopClick(new InventoryClickEvent(steve, upgrades, own, 0, InventoryAction.PICKUP_ALL)));
		click(steve, upgrades, own, 10);
		assertNull(red.getGeneratorTier());
		assertEquals(10, count(steve, Material.DIAMOND));
	}

	private void buyUpgrade(int slot) {
		rightClick(steve, red.getUpgradeVillager());
		assertEquals("§8Team Upgrades", steve.getOpenTop().getName());
		click(steve, steve.getOpenTop(), slot);
		// Each click on an upgrade closes the window, bought or not.
		assertNull(steve.getOpenTop());
	}

	@Test
	void upgradesCostDiamondsAcrossStacksClimbTheirTiersAndStopMaxed() {
		buyUpgrade(10);
		assertTrue(last(steve).endsWith("You do not have enough diamonds!"));
		assertNull(red.getGeneratorTier());
		steve.getInventory().setItem(20, new ItemStack(Material.DIAMOND, 1));
		steve.getInventory().setItem(21, new ItemStack(Material.DIAMOND, 1));
		// Two single diamonds in separate stacks pay the first tier, 2 diamonds.
		buyUpgrade(10);
		assertEquals(UpgradeTier.TIER1, red.getGeneratorTier());
		assertEquals(0, count(steve, Material.DIAMOND));
		steve.getInventory().addItem(new ItemStack(Material.DIAMOND, 64));
		buyUpgrade(10);
		buyUpgrade(10);
		assertTrue(red.hasEmeraldForge());
		buyUpgrade(10);
		assertTrue(red.isGeneratorMaxed());
		// The next three tiers cost 4, 6 and 8, leaving 64 - 18 = 46.
		assertEquals(64 - 4 - 6 - 8, count(steve, Material.DIAMOND));
		buyUpgrade(10);
		// Once maxed, a further click gives a message and takes no diamonds.
		assertTrue(last(steve).endsWith("§aIron Forge I is already at its highest level!"));
		assertEquals(46, count(steve, Material.DIAMOND));

		buyUpgrade(11);
		assertEquals(1, steve.effects.get(PotionEffectType.SPEED).getAmplifier());
		buyUpgrade(11);
		// The two speed tiers give amplifiers 1 and 2.
		assertEquals(2, steve.effects.get(PotionEffectType.SPEED).getAmplifier());
		buyUpgrade(11);
		assertTrue(last(steve).contains("already at its highest level"));

		// The sharpness upgrade also enchants a sword already held in the inventory.
		steve.getInventory().setItem(3, new ItemStack(Material.STONE_SWORD));
		buyUpgrade(12);
		assertEquals(1, level(steve.getInventory().getItem(3), Enchantment.DAMAGE_ALL));
		assertTrue(red.hasSharpness());

		buyUpgrade(13);
		buyUpgrade(13);
		assertEquals(2, red.getProtectionLevel());
		assertEquals("PROTECTION_ENVIRONMENTAL:2", red.getArmorEnchant());
		// Protection II is put on the worn helmet, in slot 39.
		assertEquals(2, level(steve.getInventory().getItem(39), Enchantment.PROTECTION_ENVIRONMENTAL));

		buyUpgrade(14);
		buyUpgrade(15);
		buyUpgrade(16);
		assertTrue(red.hasTrap() && red.hasFatigue() && red.hasHealPool());
		int left = count(steve, Material.DIAMOND);
		// The maxed heal pool takes no diamonds on a second buy.
		buyUpgrade(16);
		assertEquals(left, count(steve, Material.DIAMOND));
		assertTrue(last(steve).endsWith("§aHeal Pool is already at its highest level!"));
	}

	@Test
	void fireballIsThrownFromTheHandAndItsBlastKeepsOnlyPlacedBlocks() {
		steve.getInventory().setItem(0, new ItemStack(Material.FIREBALL, 2));
		steve.getInventory().setHeldItemSlot(0);
		Block map = server.getWorld("world").getBlockAt(21, 64, 1), placed = server.getWorld("world").getBlockAt(21, 65, 1);
		// A fireball used on a block is cancelled and not used up; used on air it is thrown and
		// one is taken.
		assertTrue(use(steve, Action.RIGHT_CLICK_BLOCK, map).isCancelled());
		assertEquals(2, count(steve, Material.FIREBALL));
		use(steve, Action.RIGHT_CLICK_AIR, null);
		assertEquals(1, count(steve, Material.FIREBALL));
		HostEntity.Ball ball = null;
		for (Entity e : server.getWorld("world").getEntities()) {
			if (e.getType() == EntityType.FIREBALL) {
				ball = (HostEntity.Ball) e;
			}
		}
		// The fireball is Steve's and sets no fires.
		assertTrue(ball.shooter == steve && !ball.incendiary);
		// The block at 21,65,1 is recorded as placed by a player; the map block below is not.
		Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(steve, placed));
		EntityExplodeEvent blast = new EntityExplodeEvent(ball, new ArrayList<>(Arrays.asList(map, placed)));
		Bukkit.getPluginManager().callEvent(blast);
		// The listener keeps only player-placed blocks in the blast list.
		assertEquals(Arrays.asList(placed), blast.blockList());
	}

	@Test
	void compassTracksTheNearestPlayerThenWaitsForItsCooldown() {
		steve.getInventory().setHeldItemSlot(8);
		use(steve, Action.RIGHT_CLICK_AIR, null);
		// The compass points at Alex, the nearest player, 40 blocks away.
		assertEquals(alex.getLocation(), steve.compassTarget);
		assertEquals("§aTracking §eAlex §7(40 blocks)", steve.getInventory().getItem(8).getItemMeta().getDisplayName());
		use(steve, Action.RIGHT_CLICK_AIR, null);
		// A second use inside the cooldown gives the remaining 2 or 3 seconds with one decimal.
		assertTrue(last(steve).matches(".*Wait §e[23]\\.\\d §cseconds before tracking again!"));
		assertFalse(GameMenus.checkCooldown(alex, 0, "x"));
		// With a cooldown of 0, checkCooldown returns false both on the first call and on a
		// repeat.
		assertFalse(GameMenus.checkCooldown(alex, 0, "x"));
	}

	@Test
	void enderChestIsEachPlayersOwn() {
		Block chest = server.getWorld("world").getBlockAt(21, 64, 2);
		chest.setType(Material.ENDER_CHEST);
		use(steve, Action.RIGHT_CLICK_BLOCK, chest);
		use(alex, Action.RIGHT_CLICK_BLOCK, chest);
		assertEquals("Ender Chest", steve.getOpenTop().getName());
		// Two players get separate ender chest windows from the same block.
		assertNotSame(steve.getOpenTop(), alex.getOpenTop());
	}

	@Test
	void passiveProtectionsHold() {
		Block bed = server.getWorld("world").getBlockAt(17, 64, 0);
		// Right-clicking a bed is cancelled.
		assertTrue(use(steve, Action.RIGHT_CLICK_BLOCK, bed).isCancelled());

		// Opening a villager trade window is cancelled.
		InventoryOpenEvent trade = new InventoryOpenEvent(steve, new HostInventory(InventoryType.MERCHANT, 3, "Villager"));
		Bukkit.getPluginManager().callEvent(trade);
		assertTrue(trade.isCancelled());

		Entity stand = server.getWorld("world").spawnEntity(steve.getLocation(), EntityType.ARMOR_STAND);
		PlayerInteractAtEntityEvent touch = new PlayerInteractAtEntityEvent(steve, stand);
		Bukkit.getPluginManager().callEvent(touch);
		assertTrue(touch.isCancelled());

		// Once the stand is one of the arena's living entities, burning it is cancelled.
		arena.getLivingEntities().add((LivingEntity) stand);
		EntityCombustEvent fire = new EntityCombustEvent(stand);
		Bukkit.getPluginManager().callEvent(fire);
		assertTrue(fire.isCancelled());

		HostPlayer bob = server.connect("Bob", false);
		// A player joining the server during the game is hidden from both players in it.
		assertTrue(steve.hidden.contains(bob) && alex.hidden.contains(bob));

		arena.getPlayers().remove("Alex");
		// Alex is moved to the spectators by hand, so the chest click below is refused.
		arena.getSpectators().add("Alex");
		Block chest = server.getWorld("world").getBlockAt(-20, 64, 3);
		chest.setType(Material.CHEST);
		assertTrue(use(alex, Action.RIGHT_CLICK_BLOCK, chest).isCancelled());

		// In END no inventory opens: openInventory returns null and no window is left open.
		arena.setState(GameState.END);
		assertNull(steve.openInventory(new HostInventory(9, "Chest")));
		assertNull(steve.getOpenTop());
	}
}
