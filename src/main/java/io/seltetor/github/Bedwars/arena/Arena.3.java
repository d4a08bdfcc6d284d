package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.config.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the arena's menus and hotbar items from the config and message files, and holds the
 * arena's per-game state.
 */
public class Arena implements Listener {

    private int countdownSeconds;

    public Inventory createSpectatorMenu() {
        // Inventory sizes must be a multiple of 9, so 36 gives four rows. Slots 11 to 15 are the
        // middle five columns of the second row.
        Inventory inventory = Bukkit.createInventory(null, 36, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.spectators.spectators-settings-menu")));

        // Speed effect
        ItemStack speedEffect_0 = new ItemStack(Material.LEATHER_BOOTS);
        // The five boots go from no speed to the fourth speed tier, left to right, in slots 11 to
        // 15.
        ItemMeta speedEffect_0_itemMeta = speedEffect_0.getItemMeta();
        String nameMeta = Messages.getInstance().getMessage("Items.spectators.no-speed");
        speedEffect_0_itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nameMeta));
        speedEffect_0.setItemMeta(speedEffect_0_itemMeta);
        inventory.setItem(11, speedEffect_0);

        ItemStack speedEffect_1 = new ItemStack(Material.CHAINMAIL_BOOTS);
        ItemMeta speedEffect_1_itemMeta = speedEffect_1.getItemMeta();
        String nameMeta1 = Messages.getInstance().getMessage("Items.spectators.speed-1");
        speedEffect_1_itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nameMeta1));
        speedEffect_1.setItemMeta(speedEffect_1_itemMeta);
        inventory.setItem(12, speedEffect_1);

        ItemStack speedEffect_2 = new ItemStack(Material.IRON_BOOTS);
        ItemMeta speedEffect_2_itemMeta = speedEffect_2.getItemMeta();
        String nameMeta2 = Messages.getInstance().getMessage("Items.spectators.speed-2");
        speedEffect_2_itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nameMeta2));
        speedEffect_2.setItemMeta(speedEffect_2_itemMeta);
        inventory.setItem(13, speedEffect_2);

        ItemStack speedEffect_3 = new ItemStack(Material.GOLD_BOOTS);
        ItemMeta speedEffect_3_itemMeta = speedEffect_3.getItemMeta();
        String nameMeta3 = Messages.getInstance().getMessage("Items.spectators.speed-3");
        speedEffect_3_itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nameMeta3));
        speedEffect_3.setItemMeta(speedEffect_3_itemMeta);
        inventory.setItem(14, speedEffect_3);

        ItemStack speedEffect_4 = new ItemStack(Material.DIAMOND_BOOTS);
        ItemMeta speedEffect_4_itemMeta = speedEffect_4.getItemMeta();
        String nameMeta4 = Messages.getInstance().getMessage("Items.spectators.speed-4");
        speedEffect_4_itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nameMeta4));
        speedEffect_4.setItemMeta(speedEffect_4_itemMeta);
        inventory.setItem(15, speedEffect_4);

        return inventory;
    }

    public ItemStack createKitSelectorItem() {
        // The config value has the form "MATERIAL" or "MATERIAL:data". An unknown material name
        // makes Material.valueOf throw IllegalArgumentException.
        String[] spl = Main.getInstance().getConfig().getString("Arena-Items.kit-selector").split(":");
        // The data part is used only when there are exactly two parts. "WOOL:14:x" gives data 0.
        // The int is narrowed to byte before widening to short, so values wrap outside -128..127.
        // For example, 200 becomes -56.
        ItemStack kitSelector = new ItemStack(Material.valueOf(spl[0]), 1, (short) (byte) (spl.length == 2 ? Integer.valueOf(spl[1]) : 0));
        ItemMeta kitSelectorMeta = kitSelector.getItemMeta();
        kitSelectorMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.lobby.kit-selector")));
        kitSelector.setItemMeta(kitSelectorMeta);

        return kitSelector;
    }

    public ItemStack createTeamSelectorItem() {
        ItemStack kitSelector = new ItemStack(Material.NETHER_STAR);
        ItemMeta kitSelectorMeta = kitSelector.getItemMeta();
        kitSelectorMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.lobby.team-selector")));
        kitSelector.setItemMeta(kitSelectorMeta);

        return kitSelector;
    }

    public Inventory createShopMenu(Player p) {
        // 54 slots is six rows. The items go in slots 11, 13 and 15 (second row), 22 (third row,
        // centre), 40 (fifth row, centre) and 49 (bottom row, centre).
        Inventory inventory = createFrameInventory(54, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.shop-menu")));

        // Unlike the selector items, any second part is parsed with Byte.valueOf, so data above
        // 127 throws NumberFormatException instead of wrapping. A third part is ignored.
        String[] spl_1 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.kits").split(":");
        ItemStack kits = spl_1.length > 1 ? new ItemStack(Material.valueOf(spl_1[0]), 1, Byte.valueOf(spl_1[1])) : new ItemStack(Material.valueOf(spl_1[0]));
        ItemMeta kitsMeta = kits.getItemMeta();
        kitsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.kits")));
        // Each lore line is colour-translated separately, since '&' codes do not carry over
        // between lines.
        List<String> loreKits = Messages.getInstance().getMessageList("Items.shop.kits-lore");
        List<String> newLoreKits = new ArrayList<>();
        for (String s : loreKits)
            newLoreKits.add(ChatColor.translateAlternateColorCodes('&', s));
        kitsMeta.setLore(newLoreKits);
        kits.setItemMeta(kitsMeta);
        inventory.setItem(11, kits);

        String[] spl_2 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.trails").split(":");
        ItemStack trails = spl_2.length > 1 ? new ItemStack(Material.valueOf(spl_2[0]), 1, Byte.valueOf(spl_2[1])) : new ItemStack(Material.valueOf(spl_2[0]));
        ItemMeta trailsMeta = trails.getItemMeta();
        trailsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.trails")));
        List<String> loreTrails = Messages.getInstance().getMessageList("Items.shop.trails-lore");
        List<String> newLoreTrails = new ArrayList<>();
        for (String s : loreTrails)
            newLoreTrails.add(ChatColor.translateAlternateColorCodes('&', s));
        trailsMeta.setLore(newLoreTrails);
        trails.setItemMeta(trailsMeta);
        inventory.setItem(13, trails);

        String[] spl_3 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.cages").split(":");
        ItemStack cages = spl_3.length > 1 ? new ItemStack(Material.valueOf(spl_3[0]), 1, Byte.valueOf(spl_3[1])) : new ItemStack(Material.valueOf(spl_3[0]));
        ItemMeta cagesMeta = cages.getItemMeta();
        cagesMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.cages")));
        List<String> loreCages = Messages.getInstance().getMessageList("Items.shop.cages-lore");
        List<String> newLoreCages = new ArrayList<>();
        for (String s : loreCages)
            newLoreCages.add(ChatColor.translateAlternateColorCodes('&', s));
        cagesMeta.setLore(newLoreCages);
        cages.setItemMeta(cagesMeta);
        inventory.setItem(15, cages);

        String[] spl_4 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.perks").split(":");
        ItemStack perks = spl_4.length > 1 ? new ItemStack(Material.valueOf(spl_4[0]), 1, Byte.valueOf(spl_4[1])) : new ItemStack(Material.valueOf(spl_4[0]));
        ItemMeta perksMeta = perks.getItemMeta();
        perksMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.perks")));
        List<String> lorePerks = Messages.getInstance().getMessageList("Items.shop.perks-lore");
        List<String> newLorePerks = new ArrayList<>();
        for (String s : lorePerks)
            newLorePerks.add(ChatColor.translateAlternateColorCodes('&', s));
        perksMeta.setLore(newLorePerks);
        perks.setItemMeta(perksMeta);
        inventory.setItem(22, perks);

        String[] spl_5 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.stats").split(":");
        ItemStack stats = spl_5.length > 1 ? new ItemStack(Material.valueOf(spl_5[0]), 1, Byte.valueOf(spl_5[1])) : new ItemStack(Material.valueOf(spl_5[0]));
        ItemMeta statsMeta = stats.getItemMeta();
        statsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.stats")));
        List<String> loreStats = Messages.getInstance().getMessageList("Items.shop.stats-lore");
        List<String> newLoreStats = new ArrayList<>();
        // Colour codes are translated before the placeholders are filled, so the stat numbers are
        // inserted as plain text. The placeholder names, including "%blocks_breaked%", must match
        // the message file exactly.
        for (String s : loreStats)
            newLoreStats.add(ChatColor.translateAlternateColorCodes('&', s).replace("%kills%", Main.getInstance().getStatsManager().getPlayerStats(p).getKills() + "").replace("%deaths%", Main.getInstance().getStatsManager().getPlayerStats(p).getDeaths() + "").replace("%wins%", Main.getInstance().getStatsManager().getPlayerStats(p).getWins() + "")
                    .replace("%arrows_launched%", Main.getInstance().getStatsManager().getPlayerStats(p).getArrowsLaunched() + "").replace("%arrows_hit%", Main.getInstance().getStatsManager().getPlayerStats(p).getArrowsHit() + "").replace("%blocks_breaked%", Main.getInstance().getStatsManager().getPlayerStats(p).getBlocksBroken() + "").replace("%blocks_placed%", Main.getInstance().getStatsManager().getPlayerStats(p).getBlocksPlaced() + ""));
        statsMeta.setLore(newLoreStats);
        stats.setItemMeta(statsMeta);
        inventory.setItem(40, stats);

        String[] spl_6 = Main.getInstance().getConfig().getString("GUI-Inventories.Shop.coins-souls").split(":");
        ItemStack coins_souls = spl_6.length > 1 ? new ItemStack(Material.valueOf(spl_6[0]), 1, Byte.valueOf(spl_6[1])) : new ItemStack(Material.valueOf(spl_6[0]));
        ItemMeta coins_soulsMeta = coins_souls.getItemMeta();
        coins_soulsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.shop.coins")));
        List<String> lorecoins_souls = Messages.getInstance().getMessageList("Items.shop.coins-lore");
        List<String> newLorecoins_souls = new ArrayList<>();
        // Coins and souls are read from the same player stats object as the stats lore.
        for (String s : lorecoins_souls)
            newLorecoins_souls.add(ChatColor.translateAlternateColorCodes('&', s).replace("%coins%", Main.getInstance().getStatsManager().getPlayerStats(p).getCoins() + "").replace("%souls%", Main.getInstance().getStatsManager().getPlayerStats(p).getSouls() + ""));
        coins_soulsMeta.setLore(newLorecoins_souls);
        coins_souls.setItemMeta(coins_soulsMeta);
        inventory.setItem(49, coins_souls);

        return inventory;
    }

    /**
     * Same "MATERIAL" or "MATERIAL:data" format and byte wrapping as the kit selector item.
     */
    public ItemStack createCageSelectorItem() {
        String[] spl = Main.getInstance().getConfig().getString("Arena-Items.cage-selector").split(":");
        ItemStack cageSelector = new ItemStack(Material.valueOf(spl[0]), 1, (short) (byte) (spl.length == 2 ? Integer.valueOf(spl[1]) : 0));
        ItemMeta cageSelectorMeta = cageSelector.getItemMeta();
        cageSelectorMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.lobby.cage-selector")));
        cageSelector.setItemMeta(cageSelectorMeta);

        return cageSelector;
    }

    //Setters and getters

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    private List<Location> locations;
    private List<String> spectators;
    private List<Location> chestLocations;
    private List<Location> emeraldLocations;
    private int maxPlayers;
    private int countdown;
    /**
     * Evaluated when the Arena is constructed, so Messages must already be loaded. Later message
     * reloads do not change an existing arena's prefix.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Prefix"));
    private List<Sign> signs;
    private List<Team2> teams;
    private int teamSize;
    private List<Location> generatorLocations;
    private List<ArmorStand> diamondHolograms;
    private List<ArmorStand> armorStands;
    private List<Location> ironSpawns;
    private PlayerManager arena;

    /**
     * Block-grid key for a location. It keeps only the integer block coordinates.
     */
    private class BlockPos {
        int x, y, z;

        private BlockPos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * getBlockX/Y/Z floor the coordinates, so x = -0.5 maps to block -1, not 0.
         */
        private BlockPos(Location loc) {
            this.x = loc.getBlockX();
            this.y = loc.getBlockY();
            this.z = loc.getBlockZ();
        }

        /**
         * Two positions are equal when all three block coordinates match. The world is not part of
         * the comparison.
         */
        @Override
        public boolean equals(Object obj) {
            BlockPos other = (BlockPos) obj;
            return this.x == other.x && this.y == other.y && this.z == other.z;
        }
    }
}
