package io.seltetor.github.Bedwars.arena;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.region.ArenaListener;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

public class Arena implements Listener {

    private PlayerManager arena;

    private String name;

    private List<Location> ironSpawns;
    private List<Location> generatorLocations;

    private List<ArmorStand> diamondHolograms;
    private List<ArmorStand> armorStands;

    private List<ArmorStand> armorStands2;
    private List<ArmorStand> diamondBlocks;

    private UpgradeTier spectatorSpawn;
    private UpgradeTier gameScoreboard;

    private String arenaName2;
    private List<String> players;

    private List<Location> locations;

    private List<Location> chestLocations;
    private int maxPlayers;
    private  int countdown;
    private Location lobbyLocation3;
    private ArenaListener region;
    private HashMap<Location, BlockData> blockData;

    private List<Sign> signs;
    private int teamCount;

    public List<Entity> entities;

    //Team Selector
    public Inventory createTeamSelector(Player player) {
        // The menu has 18 slots (two rows). addItem fills them in team order, so teams past the
        // eighteenth do not appear.
        Inventory inventory = Bukkit.createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', Messages.getInstance().getMessage("Items.lobby.team-selector-menu")));


        for (Team2 team : getAllTeams()) {
            int color = 0;
            ChatColor chatColor = ChatColor.WHITE;
            String teamname = "";

            // Color names match case-insensitively. An unknown color keeps wool data 0, white chat
            // color and an empty team name.
            if (team.getColor().equalsIgnoreCase("blue")){
                color = 11;
                chatColor = ChatColor.BLUE;
                teamname = Messages.getInstance().getMessage("TeamName.blue");
            } else if (team.getColor().equalsIgnoreCase("red")) {
                color = 14;
                chatColor = ChatColor.RED;
                teamname = Messages.getInstance().getMessage("TeamName.red");
            } else if (team.getColor().equalsIgnoreCase("yellow")){
                color = 4;
                chatColor = ChatColor.YELLOW;
                teamname = Messages.getInstance().getMessage("TeamName.yellow");
            } else if (team.getColor().equalsIgnoreCase("pink")) {
                color = 6;
                chatColor = ChatColor.LIGHT_PURPLE;
                teamname = Messages.getInstance().getMessage("TeamName.pink");
            } else if (team.getColor().equalsIgnoreCase("green")) {
                color = 13;
                chatColor = ChatColor.DARK_GREEN;
                teamname = Messages.getInstance().getMessage("TeamName.green");
            } else if (team.getColor().equalsIgnoreCase("purple")) {
                color = 10;
                chatColor = ChatColor.DARK_PURPLE;
                teamname = Messages.getInstance().getMessage("TeamName.purple");
            } else if (team.getColor().equalsIgnoreCase("black")){
                color = 15;
                chatColor = ChatColor.BLACK;
                teamname = Messages.getInstance().getMessage("TeamName.black");
            } else if (team.getColor().equalsIgnoreCase("gray")) {
                color = 7;
                chatColor = ChatColor.GRAY;
                teamname = Messages.getInstance().getMessage("TeamName.gray");
            } else if (team.getColor().equalsIgnoreCase("white")) {
                color = 0;
                chatColor = ChatColor.WHITE;
                teamname = Messages.getInstance().getMessage("TeamName.white");
            } else if (team.getColor().equalsIgnoreCase("orange")) {
                color = 1;
                chatColor = ChatColor.GOLD;
                teamname = Messages.getInstance().getMessage("TeamName.orange");
            } else if (team.getColor().equalsIgnoreCase("cyan")) {
                color = 9;
                chatColor = ChatColor.AQUA;
                teamname = Messages.getInstance().getMessage("TeamName.cyan");
            } else if (team.getColor().equalsIgnoreCase("brown")) {
                color = 12;
                chatColor = ChatColor.DARK_GRAY;
                teamname = Messages.getInstance().getMessage("TeamName.brown");
            } else if (team.getColor().equalsIgnoreCase("lime")) {
                color = 5;
                chatColor = ChatColor.GREEN;
                teamname = Messages.getInstance().getMessage("TeamName.lime");
            } else if (team.getColor().equalsIgnoreCase("magenta")) {
                color = 2;
                chatColor = ChatColor.LIGHT_PURPLE;
                teamname = Messages.getInstance().getMessage("TeamName.magenta");
            }

            // A stack cannot show zero items, so an empty team still shows one wool. Otherwise the
            // stack size equals the member count, e.g. 3 players show 3 wool.
            int teamSizeAmount = team.getPlayers().size() == 0 ? 1 : team.getPlayers().size();

            // The damage value picks the wool dye chosen above.
            ItemStack teamItem = new ItemStack(Material.WOOL, teamSizeAmount, (short) (byte) color);
            ItemMeta meta = teamItem.getItemMeta();
            meta.setDisplayName(chatColor + teamname + ChatColor.GRAY + " - " + team.getPlayers().size() + "/" + team.getMaxPlayers());

            List<String> lore = new ArrayList<>();
            // Every member is listed. The viewing player, matched by name ignoring case, is green
            // and the others are yellow.
            for (String teamPlayer : team.getPlayers()){
                if (teamPlayer.equalsIgnoreCase(player.getName())){
                    lore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + teamPlayer);
                }else {
                    lore.add(ChatColor.GRAY + "- " + ChatColor.YELLOW + teamPlayer);
                }
            }

            meta.setLore(lore);
            teamItem.setItemMeta(meta);
            inventory.addItem(teamItem);
        }
        return inventory;
    }

    //Clear all Teams
    public void clearTeams() {
        // Only teams still alive are touched. Each is marked dead and its hologram deleted.
        for (Team2 team : getAliveTeams()) {
            team.setAlive(false);
            team.getHologram().delete();
        }
    }

    /**
     * Whole-block coordinates of a location. Equality compares x, y and z only.
     */
    private class BlockPos {
        int x;
        int y;
        int z;

        private BlockPos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private BlockPos(Location loc) {
            this.x = loc.getBlockX();
            this.y = loc.getBlockY();
            this.z = loc.getBlockZ();
        }

        @Override
        public boolean equals(Object o) {
            BlockPos blockPos = (BlockPos)o;
            return x == blockPos.x && y == blockPos.y && z == blockPos.z;
        }
    }

    /**
     * The saved type id and data byte of one block, used by the reset methods.
     */
    private class BlockData {
        int blockId;
        byte blockData;

        private BlockData(int blockId, byte blockData) {
            this.blockId = blockId;
            this.blockData = blockData;
        }
    }

    private List<Team2> activeTeams2;

    /**
     * Player spawns are kept in the chestLocations field.
     */
    public List<Location> getPlayerSpawns() {
        return chestLocations;
    }

    public void setPlayerSpawns(List<Location> chestLocations) {
        this.chestLocations = chestLocations;
    }

    // Signs
    public List<Sign> getSigns() {
        return signs;
    }

    public void setSigns(List<Sign> signs) {
        this.signs = signs;
    }




    //Generator
    public List<Location> getEmeraldSpawns() {
        return ironSpawns;
    }

    public void setEmeraldSpawns(List<Location> ironSpawns) {
        this.ironSpawns = ironSpawns;
    }

    public List<Location> getDiamondSpawns() {
        return generatorLocations;
    }

    public void setDiamondSpawns(List<Location> generatorLocations) {
        this.generatorLocations = generatorLocations;
    }



    /**
     * For each emerald spawn (ironSpawns), three invisible stands without gravity are spawned: one
     * wearing the block at +0.8, a resource label at +1.05 and a tier label at +1.3. For each
     * diamond spawn (generatorLocations), the same layout is spawned. The four lists are replaced
     * on every call; stands from an earlier call are not removed here.
     */
    public void spawnHolograms() {
        this.diamondHolograms = new ArrayList<>();
        this.armorStands = new ArrayList<>();
        this.armorStands2 = new ArrayList<>();
        this.diamondBlocks = new ArrayList<>();

        for (Location spawnLocation : ironSpawns) {
            double x;
            double y;
            double z;
            double x2;
            double y2;
            double z2;

            double x3;
            double y3;
            double z3;

            x = spawnLocation.getX();
            y = spawnLocation.getY() + 0.8;
            z = spawnLocation.getZ();

            x2 = spawnLocation.getX();
            y2 = spawnLocation.getY() + 1.3;
            z2 = spawnLocation.getZ();

            x3 = spawnLocation.getX();
            y3 = spawnLocation.getY() + 1.05;
            z3 = spawnLocation.getZ();


            Location armorStandLocation = new Location(spawnLocation.getWorld(), x, y, z);
            Location armorStandLocation2 = new Location(spawnLocation.getWorld(), x2, y2, z2);
            Location armorStandLocation3 = new Location(spawnLocation.getWorld(), x3, y3, z3);

            ArmorStand armorStand = (ArmorStand) armorStandLocation.getWorld().spawn(armorStandLocation, ArmorStand.class);
            armorStand.setVisible(false);
            armorStand.setCustomNameVisible(true);
            armorStand.setGravity(false);
            armorStand.setBasePlate(false);
            ItemStack item = new ItemStack(Material.EMERALD_BLOCK);
            armorStand.setHelmet(item);
            armorStand.setCanPickupItems(false);
            // EulerAngle takes radians: 1 rad is about 57°, tilting the helmet block on two axes.
            armorStand.setHeadPose(new EulerAngle(1, 0, 1));
            armorStands.add(armorStand);

            ArmorStand armorStand2 = (ArmorStand) armorStandLocation2.getWorld().spawn(armorStandLocation2, ArmorStand.class);
            armorStand2.setVisible(false);
            armorStand2.setCustomNameVisible(true);
            armorStand2.setGravity(false);
            armorStand2.setBasePlate(false);
            armorStand2.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.tier-1")));
            diamondHolograms.add(armorStand2);

            ArmorStand armorStand3 = (ArmorStand) armorStandLocation3.getWorld().spawn(armorStandLocation3, ArmorStand.class);
            armorStand3.setVisible(false);
            armorStand3.setCustomNameVisible(true);
            armorStand3.setGravity(false);
            armorStand3.setBasePlate(false);
            // This label stand is not kept in any list, so nothing in this class renames or
            // removes it afterwards.
            armorStand3.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.emerald")));
        }



        for (Location spawnLocation : generatorLocations) {
            double x6;
            double y6;
            double z6;
            double x5;
            double y5;
            double z5;

            double x4;
            double y4;
            double z4;

            x6 = spawnLocation.getX();
            y6 = spawnLocation.getY() + 0.8;
            z6 = spawnLocation.getZ();

            x5 = spawnLocation.getX();
            y5 = spawnLocation.getY() + 1.3;
            z5 = spawnLocation.getZ();

            x4 = spawnLocation.getX();
            y4 = spawnLocation.getY() + 1.05;
            z4 = spawnLocation.getZ();


            Location armorStandLocation4 = new Location(spawnLocation.getWorld(), x6, y6, z6);
            Location armorStandLocation5 = new Location(spawnLocation.getWorld(), x5, y5, z5);
            Location armorStandLocation6 = new Location(spawnLocation.getWorld(), x4, y4, z4);

            ArmorStand armorStand4 = (ArmorStand) armorStandLocation4.getWorld().spawn(armorStandLocation4, ArmorStand.class);
            armorStand4.setVisible(false);
            armorStand4.setCustomNameVisible(true);
            armorStand4.setGravity(false);
            armorStand4.setBasePlate(false);
            ItemStack item = new ItemStack(Material.DIAMOND_BLOCK);
            armorStand4.setHelmet(item);
            armorStand4.setCanPickupItems(false);
            armorStand4.setHeadPose(new EulerAngle(1, 0, 1));
            diamondBlocks.add(armorStand4);

            ArmorStand armorStand5 = (ArmorStand) armorStandLocation5.getWorld().spawn(armorStandLocation5, ArmorStand.class);
            armorStand5.setVisible(false);
            armorStand5.setCustomNameVisible(true);
            armorStand5.setGravity(false);
            armorStand5.setBasePlate(false);
            armorStand5.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.tier-1")));
            armorStands2.add(armorStand5);

            ArmorStand armorStand6 = (ArmorStand) armorStandLocation6.getWorld().spawn(armorStandLocation6, ArmorStand.class);
            armorStand6.setVisible(false);
            armorStand6.setCustomNameVisible(true);
            armorStand6.setGravity(false);
            armorStand6.setBasePlate(false);
            armorStand6.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.diamond")));
        }
    }

    /**
     * This writes the diamond countdown into the names of the block stands at +0.8. It needs
     * spawnHolograms to have run first so that diamondBlocks is set.
     */
    public void updateDiamondHolograms() {
        for (ArmorStand armorStand : diamondBlocks) {
            armorStand.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.spawn-time").replace("%time%", "" + getTimer().getDiamondTimer())));
        }
    }

    /**
     * This does the same for emerald spawns, using the emerald block stands in armorStands.
     */
    public void updateEmeraldHolograms() {
        for (ArmorStand armorStand : armorStands) {
            armorStand.setCustomName(Main.getInstance().colorize(Messages.getInstance().getMessage("Arena-Holograms.spawn-time").replace("%time%", "" + getTimer().getEmeraldTimer())));
        }
    }

    // Scoreboards
    public UpgradeTier getWaitingScoreboard() {
        return spectatorSpawn;
    }

    public void setWaitingScoreboard(UpgradeTier waitingScoreboard) {
        this.spectatorSpawn = waitingScoreboard;
    }

    public UpgradeTier getGameScoreboard() {
        return gameScoreboard;
    }

    public void setGameScoreboard(UpgradeTier scoreboard) {
        this.gameScoreboard = scoreboard;
    }

    // Restores the saved blocks of the region in batches, one batch per tick
    public void resetArenaAsync() {
        final World world = Bukkit.getWorld(region.worldName);

        final Iterator<Block> iterator = region.iterator();
        double size = region.getSize();
        final int amountPerTick = 10000;

        // The first batch runs 10 ticks after this call, then one batch runs every tick until the
        // iterator is exhausted.
        new BukkitRunnable() {
            int tickCount = 0;
            int totalProcessed = 0;

            int processedThisTick = 0;

            @Override
            public void run() {
                // Each run handles at most amountPerTick blocks. The iterator lives outside run(),
                // so the next tick resumes where this one stopped. A region of 25,000 blocks takes
                // three ticks: 10,000, 10,000 and 5,000.
                while (iterator.hasNext() && processedThisTick < amountPerTick) {
                    Block block = iterator.next();

                    BlockPos pos = new BlockPos(block.getLocation().getBlockX(), block.getLocation().getBlockY(), block.getLocation().getBlockZ());

                    // This key uses the block X and Z but the location's Y. It has to equal the
                    // keys stored in blockData, or every block falls through to the air branch.
                    Location loc = new Location(block.getWorld(), block.getLocation().getBlockX(), block.getLocation().getY(), block.getLocation().getBlockZ());


                    // Chests are emptied even when the block itself already matches the saved
                    // data, so loot never carries into the next game. getInventory can be the
                    // combined double-chest inventory, while getBlockInventory is only this half.
                    if (block.getType() == Material.CHEST){
                        Chest chest = (Chest) block.getState();

                        chest.getBlockInventory().clear();
                        chest.getInventory().clear();
                    }

                    // A saved block is rewritten only when its type id or data differs, so
                    // unchanged blocks cost no update. Physics is off so neighbours do not react
                    // while the region is half restored. Any block without an entry becomes air,
                    // so blockData must hold every non-air block the region should keep.
                    if (blockData.containsKey(loc)) {
                        BlockData data = blockData.get(loc);
                        if (data.blockId != block.getTypeId() || data.blockData != block.getData()) {
                            block.setTypeIdAndData(data.blockId, data.blockData, false);
                        }
                    } else {
                        if (block.getType() != Material.AIR) {
                            block.setType(Material.AIR);
                        }
                    }

                    processedThisTick++;
                }

                totalProcessed += processedThisTick;
                processedThisTick = 0;
                tickCount++;

                // Cleanup runs once, after the last batch. Every non-player entity inside the
                // region is removed. Then the state returns to LOBBY before the join signs are
                // redrawn, so the signs show the new state.
                if (!iterator.hasNext()) {
                    cancel();

                    List<Entity> entities = world.getEntities();

                    for (Entity entity : entities) {
                        if (region.contains(entity.getLocation())) {
                            if (!entity.getType().equals(EntityType.PLAYER)) {
                                entity.remove();
                            }
                        }
                    }

                    setState(GameState.LOBBY);
                    updateJoinSigns();
                }
            }

        }.runTaskTimer(Main.getInstance(), 10L, 1L);

    }

    /**
     * This restores the whole region within one call rather than over several ticks. It does not
     * update join signs.
     */
    public void resetArena2() {

        final World world = Bukkit.getWorld(region.worldName);

        final Iterator<Block> iterator = region.iterator();

        while (iterator.hasNext()) {
            Block block = iterator.next();

            Location loc = new Location(block.getWorld(), block.getLocation().getBlockX(), block.getLocation().getY(), block.getLocation().getBlockZ());


            if (block.getType() == Material.CHEST){
                Chest chest = (Chest) block.getState();

                chest.getBlockInventory().clear();
                chest.getInventory().clear();
            }

            if (blockData.containsKey(loc)) {
                BlockData data = blockData.get(loc);
                // An unchanged block is skipped, after its chest contents were already cleared
                // above.
                if (data.blockId == block.getTypeId() && data.blockData == block.getData()) continue;

                block.setTypeIdAndData(data.blockId, data.blockData, false);
            } else {
                if (block.getType() != Material.AIR) {
                    block.setType(Material.AIR);
                }
            }
        }

        // The loop above always exhausts the iterator, so this block always runs.
        if (!iterator.hasNext()) {
            List<Entity> entities = world.getEntities();

                for (Entity entity : entities) {
                    if (region.contains(entity.getLocation())) {
                        if (!entity.getType().equals(EntityType.PLAYER)) {
                            entity.remove();
                        }
                    }
                }

            }
        setState(GameState.LOBBY);
    }

    /**
     * The emerald lists are diamondHolograms (tier labels) and armorStands (blocks). The diamond
     * lists are armorStands2 (tier labels) and diamondBlocks (blocks). All four are filled by
     * spawnHolograms.
     */
    public List<ArmorStand> getEmeraldTierHolograms() {
        return diamondHolograms;
    }

    public void setEmeraldTierHolograms(List<ArmorStand> ironTierHolograms) {
        this.diamondHolograms = ironTierHolograms;
    }

    public List<ArmorStand> getEmeraldBlocks() {
        return armorStands;
    }

    public void setEmeraldBlocks(List<ArmorStand> emeraldBlocks) {
        this.armorStands = emeraldBlocks;
    }

    public List<ArmorStand> getDiamondTierHolograms() {
        return armorStands2;
    }

    public void setDiamondTierHolograms(List<ArmorStand> goldTierHolograms) {
        this.armorStands2 = goldTierHolograms;
    }

    public List<ArmorStand> getDiamondBlocks() {
        return diamondBlocks;
    }

    public void setDiamondBlocks(List<ArmorStand> goldBlocks) {
        this.diamondBlocks = goldBlocks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArenaListener getRegion() {
        return region;
    }

    private Map<String, Inventory> enderChests;

    /**
     * This creates one empty 27-slot (three-row) inventory per player name. The enderChests map
     * must be set beforehand, and a repeated name replaces the earlier inventory.
     */
    public void createEnderChests() {
        for (String player : players) {
            Inventory enderChestInventory = Bukkit.createInventory(null, 27, "Ender Chest");
            enderChests.put(player, enderChestInventory);
        }
    }

    public Map<String, Inventory> getEnderChests() {
        return enderChests;
    }

    public void setEnderChests(Map<String, Inventory> enderChests) {
        this.enderChests = enderChests;
    }

    public List<Team2> getTeams() {
        return activeTeams2;
    }

    public void setTeams(List<Team2> teams) {
        this.activeTeams2 = teams;
    }
}
