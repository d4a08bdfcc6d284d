package io.seltetor.github.Bedwars.arena;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Arena implements Listener {

    private List<Location> locations;
    private List<ArmorStand> armorStands2;

    private class BlockPos {
        int x, y, z;

        private BlockPos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Takes block coordinates from the Location, so two positions inside the same block give
         * equal x, y and z.
         */
        private BlockPos(Location location) {
            this.x = location.getBlockX();
            this.y = location.getBlockY();
            this.z = location.getBlockZ();
        }

        /**
         * Equality is by block coordinates only; the world is not compared.
         */
        @Override
        public boolean equals(Object obj) {
            BlockPos other = (BlockPos) obj;
            return this.x == other.x
                    && this.y == other.y
                    && this.z == other.z;
        }
    }

    public void buildFrame(ItemStack block) {
        for (Location location : getGlassBlocks()) {
            int x = location.getBlockX();
            int y = location.getBlockY();
            int z = location.getBlockZ();
            // Encloses a 3x3 column from y-1 to y+3 around each location. The floor (y-1) and roof
            // (y+3) are full 3x3 layers. Layers y to y+2 get only the eight surrounding blocks, so
            // (x, y..y+2, z) stays as it was, leaving a 1x1, three-high pocket.
            location.getWorld().getBlockAt(x, y - 1, z).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 3, z).setType(block.getType());
            location.getWorld().getBlockAt(x, y - 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y - 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y - 1, z).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y - 1, z).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 3, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 3, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 3, z).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 3, z).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 1, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 2, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 2, z + 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 1, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 2, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x, y + 2, z - 1).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y, z).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 1, z).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 2, z).setType(block.getType());
            location.getWorld().getBlockAt(x - 1, y + 2, z).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y, z).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 1, z).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 2, z).setType(block.getType());
            location.getWorld().getBlockAt(x + 1, y + 2, z).setType(block.getType());
        }
    }

    /**
     * Builds a 5x5x5 shell of the item's type and data around the one list entry that is the same
     * object as block2. Another Location at the same coordinates does not match, and with no match
     * nothing is placed.
     */
    public void buildBase(ItemStack item, Location block2) {
        for (Location block : getGlassBlocks()) {
            if (block == block2) {
                World world = block.getWorld();
                // The shell origin sits two blocks out on x and z and one block below. For a block
                // at (10, 64, 10) the shell spans (8, 63, 8) to (12, 67, 12), and the untouched
                // interior is (9..11, 64..66, 9..11).
                double x = block.getX() - 2;
                double y = block.getY() - 1;
                double z = block.getZ() - 2;
                Material type = item.getType();
                for (int xc = 0; xc < 5; xc++) {
                    for (int zc = 0; zc < 5; zc++) {
                        // The bounds include 4, so yc runs 0..4 and covers five layers.
                        for (int yc = 0; yc <= 4; yc++) {
                            Location location = new Location(world, x + xc, y + yc, z + zc);
                            // Layers yc 1 to 3 are walls. The xc >= 0 and zc >= 0 terms are always
                            // true, so the test reduces to "on the outer ring of the 5x5".
                            if (yc != 4 && yc != 0) {
                                if ((xc >= 0 && zc == 0) || (xc >= 0 && zc == 4) || (xc == 0 && zc >= 0) || (xc == 4 && zc >= 0)) {
                                    location.getBlock().setType(type);
                                }
                                location.getBlock().setData(item.getData().getData());
                            } else {
                                // The bottom (yc 0) and top (yc 4) layers are filled across the
                                // whole 5x5.
                                location.getBlock().setType(type);
                                location.getBlock().setData(item.getData().getData());
                            }
                        }
                    }
                }
                // This runs after the shell so it overwrites the floor layer. Offsets 1..3 on x
                // and z are the nine floor blocks under the hollow interior, at the original y -
                // 1.
                if (item.getItemMeta().getDisplayName().contains("Fence")) {
                    ItemStack woodBlock = new ItemStack(Material.WOOD);
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z).setType(woodBlock.getType());
                }
                // Iron fence items repave the same nine floor blocks with iron. This check comes
                // after the name check, so when both match, iron is what remains.
                if (item.getType().equals(Material.IRON_FENCE)) {
                    ItemStack woodBlock = new ItemStack(Material.IRON_BLOCK);
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z + 1).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 2, (int) y, (int) z).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 3, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z + 2).setType(woodBlock.getType());
                    block.getWorld().getBlockAt((int) x + 1, (int) y, (int) z).setType(woodBlock.getType());
                }

            }
        }
    }

}
