package io.seltetor.github.Bedwars.arena;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Places and removes block cages around the locations returned by getGlassBlocks, and clears a
 * larger box around them.
 */
public class Arena implements Listener {

    private List<Location> glassBlocks;
    private List<ArmorStand> armorStands;

    /**
     * Whole-block coordinates of a location, with the fractional part dropped.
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

        /**
         * getBlockX floors rather than truncates, so x = -0.5 gives -1, not 0, and x = 10.7 gives
         * 10.
         */
        private BlockPos(Location location) {
            this.x = location.getBlockX();
            this.y = location.getBlockY();
            this.z = location.getBlockZ();
        }

        /**
         * Two positions are equal when all three block coordinates match. World and fractional
         * offsets play no part.
         */
        @Override
        public boolean equals(Object obj) {
            BlockPos other = (BlockPos)obj;
            return this.x == other.x &&
                    this.y == other.y &&
                    this.z == other.z;
        }
    }

    // Builds the cage around the given location out of the stack's block type and data
    public void buildStructure(ItemStack selectedBlockForStructure, Location loc) {
        // Only the list entry that matches loc is built. Every other location in the list is left
        // as it is, unlike clearStructure, which touches them all.
        for (Location blockLoc : getGlassBlocks()) {
            if (blockLoc == loc) {
                // Block coordinates come from the list entry, so the cage lines up with the whole
                // block the location sits in, whatever its fractional offset.
                int x = blockLoc.getBlockX();
                int y = blockLoc.getBlockY();
                int z = blockLoc.getBlockZ();
                // The shell spans x-1..x+1, y-1..y+3 and z-1..z+1. Floor (y-1) and ceiling (y+3)
                // are full 3x3 layers, and the side walls fill the outer ring at y..y+2. The only
                // space not set is the column (x, y..y+2, z). At y = 64 that is a floor at 63, a
                // ceiling at 67 and three open blocks from 64 to 66.
                blockLoc.getWorld().getBlockAt(x, y - 1, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 3, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y - 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y - 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 3, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 3, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
                // The side-wall edges are set here, each as a column from y to y+2. Together with
                // the corner columns above, they close the ring at every wall height.
                blockLoc.getWorld().getBlockAt(x, y, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 1, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 1, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setType(selectedBlockForStructure.getType());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setType(selectedBlockForStructure.getType());
                // Second pass over the same positions, in the same order. It gives each block the
                // stack's legacy data byte only after every block of the shell has its type, so
                // blocks of one type all share that data value.
                blockLoc.getWorld().getBlockAt(x, y - 1, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 3, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y - 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y - 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 3, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 3, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y - 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y - 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 3, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 3, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 1, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 1, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 1, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 1, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setData(selectedBlockForStructure.getData().getData());
                blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setData(selectedBlockForStructure.getData().getData());
                // The block under the open column is overridden after the data pass, so this
                // replacement is the last write to (x, y-1, z). It keeps whatever data the
                // previous pass left there.
                if (selectedBlockForStructure.getItemMeta().getDisplayName().contains("Fence")) {
                    ItemStack item = new ItemStack(Material.WOOD);
                    blockLoc.getWorld().getBlockAt(x, y - 1, z).setType(item.getType());
                }
                // This runs after the name check, so an IRON_FENCE stack whose name also contains
                // "Fence" ends with an iron block, not wood, beneath the column.
                if (selectedBlockForStructure.getType().equals(Material.IRON_FENCE)) {
                    ItemStack item = new ItemStack(Material.IRON_BLOCK);
                    blockLoc.getWorld().getBlockAt(x, y - 1, z).setType(item.getType());
                }
            }
        }
    }


    // Clears the floor, ceiling and outer walls of a 5x5x5 box around each location
    public void clearHollowCube() {
        // Every location in the list is cleared. The box is larger than the cage and shares its
        // vertical range, from y-1 to y+3.
        for (Location blocLoc : getGlassBlocks()) {
            World world = blocLoc.getWorld();
            // The offsets are taken from the raw double coordinates, not from the block
            // coordinates. getBlock floors each point afterwards. For x = 10.5, x1 = 8.5, the
            // points run from 8.5 to 12.5, and the blocks run from 8 to 12, centred on block 10 as
            // in the cage.
            double x1 = blocLoc.getX() - 2;
            double y1 = blocLoc.getY() - 1;
            double z1 = blocLoc.getZ() - 2;
            Material wall = Material.AIR;
            // A 5x5 footprint from x-2 to x+2 and z-2 to z+2, with 5 levels from y-1 to y+3.
            for (int x = 0; x < 5; x++) {
                for (int z = 0; z < 5; z++) {
                    for (int y = 0; y <= 4; y++) {
                        Location loc = new Location(world, x1 + x, y1 + y, z1 + z);
                        // Bottom and top levels are cleared across all 25 columns. The three
                        // middle levels clear only the 16 border columns, where x or z is 0 or 4.
                        // Since x and z are never negative, the ">= 0" parts always hold. That
                        // makes 2 × 25 + 3 × 16 = 98 blocks set to air per location. The inner 3x3
                        // at the middle levels is left alone, so this does not remove the cage's
                        // side walls. It does remove the cage's floor and ceiling, because those
                        // fall inside the cleared bottom and top levels.
                        if (y == 4 || y == 0) {
                            loc.getBlock().setType(wall);
                        } else if ((x >= 0 && z == 0) || (x >= 0 && z == 4) || (x == 0 && z >= 0) || (x == 4 && z >= 0)) {
                            loc.getBlock().setType(wall);
                        }
                    }
                }
            }
        }
    }

    // Replaces the cage around each location with air
    public void clearStructure() {
        // Unlike buildStructure, this clears the shell around every location in the list, whether
        // or not a cage was built there.
        for (Location blockLoc : getGlassBlocks()) {
            ItemStack selectedBlockForStructure = new ItemStack(Material.AIR);
            int x = blockLoc.getBlockX();
            int y = blockLoc.getBlockY();
            int z = blockLoc.getBlockZ();
            // These are the same positions buildStructure sets, taken from the same block
            // coordinates. Only the type is written, because no data pass follows for air. The
            // open column (x, y..y+2, z) is not touched, so anything standing in it stays.
            blockLoc.getWorld().getBlockAt(x, y - 1, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 3, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y - 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y - 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y - 1, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y - 1, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 3, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 3, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 3, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 3, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 1, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 2, z + 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 1, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x, y + 2, z - 1).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 1, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x - 1, y + 2, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 1, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setType(selectedBlockForStructure.getType());
            blockLoc.getWorld().getBlockAt(x + 1, y + 2, z).setType(selectedBlockForStructure.getType());
        }
    }

}
