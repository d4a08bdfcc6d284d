package io.seltetor.github.Bedwars.arena;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Builds and removes a block shell around a location, and strips colour codes from text; the
 * height accessors read and write countdownSeconds.
 */
public class Arena implements Listener {
    private arena arena;

    private List<Location> locations;

    private List<ArmorStand> armorStands;
    private int countdownSeconds;

    private List<Team2> activeTeams;

    // Encloses the location in a 3x5x3 shell of the item's block; fences get a wooden floor and roof centre.
    public void buildBase(Location center, ItemStack stack) {
        // The branch depends on the display name, not the material. The match is case-sensitive,
        // so a fence item whose name lacks "Fence" takes the full-shell path. The stack's type is
        // placed as a block in both branches, so it has to be a placeable block material.
        if (!(stack.getItemMeta().getDisplayName().contains("Fence"))) {

            // getBlockX/Y/Z floor the coordinates, so the shell lines up with whole blocks.
            // Example: a centre at (10.7, 64.2, -4.3) gives x=10, y=64, z=-5.
            int x = center.getBlockX();
            int y = center.getBlockY();
            int z = center.getBlockZ();

            // Floor (y-1) and roof (y+3) are full 3x3 layers of 9 blocks each. For the centre (10,
            // 64, -5), the floor spans x 9..11 and z -6..-4 at y=63, and the roof spans the same
            // area at y=67.
            center.getWorld().getBlockAt(x, y - 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 3, z).setType(stack.getType());
            center.getWorld().getBlockAt(x, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y - 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 3, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z).setType(stack.getType());

            // Some coordinates are written twice with the same type. The second write leaves the
            // world unchanged, so dropping a duplicate does not change the shape.
            center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(stack.getType());


            // Walls run from y to y+2 as a ring of 8 blocks per layer. The centre column (x,
            // y..y+2, z) is never written, so whatever occupies it stays put. Together with floor
            // and roof this is 9+9+24 = 34 positions.
            center.getWorld().getBlockAt(x + 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(stack.getType());

            // The side-centre wall blocks are written here and below, and the corner columns are
            // written above. Every layer from y to y+2 needs all 8 ring positions, or the shell
            // has a gap.
            center.getWorld().getBlockAt(x, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z + 1).setType(stack.getType());

            center.getWorld().getBlockAt(x, y + 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y, z).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 1, z).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 2, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z).setType(stack.getType());

            center.getWorld().getBlockAt(x + 1, y, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z).setType(stack.getType());
        } else {
            // Only the floor centre and roof centre use wood. Every other position still takes the
            // fence item's type, so the ring and the rest of the floor and roof are fence blocks.
            ItemStack wood = new ItemStack(Material.WOOD);

            int x = center.getBlockX();
            int y = center.getBlockY();
            int z = center.getBlockZ();

            // These two wood blocks are the only difference from the other branch. The remaining
            // 32 positions match it exactly, so clearPlatform removes either variant.
            center.getWorld().getBlockAt(x, y - 1, z).setType(wood.getType());
            center.getWorld().getBlockAt(x, y + 3, z).setType(wood.getType());
            center.getWorld().getBlockAt(x, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y - 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 3, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x, y, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y, z - 1).setType(stack.getType());


            center.getWorld().getBlockAt(x, y + 1, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z + 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z + 1).setType(stack.getType());

            center.getWorld().getBlockAt(x, y + 1, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z - 1).setType(stack.getType());
            center.getWorld().getBlockAt(x, y + 2, z - 1).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y, z).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 1, z).setType(stack.getType());

            center.getWorld().getBlockAt(x - 1, y + 2, z).setType(stack.getType());
            center.getWorld().getBlockAt(x - 1, y + 2, z).setType(stack.getType());

            center.getWorld().getBlockAt(x + 1, y, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 1, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z).setType(stack.getType());
            center.getWorld().getBlockAt(x + 1, y + 2, z).setType(stack.getType());
        }
    }

    // Removes the shell placed by buildBase.
    public void clearPlatform(Location center) {
        // Writes air to the same 34 positions that buildBase fills. It must get the same centre
        // (after flooring) to line up with the shell. It replaces whatever is at those positions,
        // not only blocks that buildBase placed. The centre column is left untouched here as well.
        ItemStack air = new ItemStack(Material.AIR);

        int x = center.getBlockX();
        int y = center.getBlockY();
        int z = center.getBlockZ();

        // Floor and roof layers at y-1 and y+3.
        center.getWorld().getBlockAt(x, y - 1, z).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 3, z).setType(air.getType());
        center.getWorld().getBlockAt(x, y - 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y - 1, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y - 1, z).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y - 1, z).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 3, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 3, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 3, z).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 3, z).setType(air.getType());

        center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y - 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y - 1, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y - 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y - 1, z - 1).setType(air.getType());


        // Wall ring from y to y+2. The order of removal does not matter, because every write sets
        // air.
        center.getWorld().getBlockAt(x + 1, y, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y, z - 1).setType(air.getType());


        center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 1, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y + 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 1, z - 1).setType(air.getType());


        center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 2, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 2, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y + 2, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 2, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 3, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 3, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y + 3, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 3, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x, y, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y, z - 1).setType(air.getType());


        center.getWorld().getBlockAt(x, y + 1, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 2, z + 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 2, z + 1).setType(air.getType());

        center.getWorld().getBlockAt(x, y + 1, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 2, z - 1).setType(air.getType());
        center.getWorld().getBlockAt(x, y + 2, z - 1).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y, z).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y + 1, z).setType(air.getType());

        center.getWorld().getBlockAt(x - 1, y + 2, z).setType(air.getType());
        center.getWorld().getBlockAt(x - 1, y + 2, z).setType(air.getType());

        center.getWorld().getBlockAt(x + 1, y, z).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 1, z).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 2, z).setType(air.getType());
        center.getWorld().getBlockAt(x + 1, y + 2, z).setType(air.getType());
    }

    /**
     * Returns countdownSeconds. No other field backs this value.
     */
    public int getHeight() {
        return countdownSeconds;
    }

    /**
     * Stores the value in countdownSeconds without any range check, so zero or negative values are
     * kept as given.
     */
    public void setHeight(int h) {
        countdownSeconds = h;
    }

    /**
     * Removes only the lowercase codes listed below. Uppercase forms such as "&C", and codes not
     * in the list, stay in the text. Each code is removed in a single pass, in the order shown, so
     * a code formed by an earlier removal survives if its own pass has already run. Example:
     * "&&c4" loses "&c" and becomes "&4", but the "&4" pass ran first, so "&4" remains.
     */
    public String stripColorCodes(String str) {
        str = str.replace("&4", "");
        str = str.replace("&c", "");
        str = str.replace("&6", "");
        // This repeats the "&6" pass. After the previous line no "&6" can be left, unless removing
        // nothing could create one, so this pass changes nothing.
        str = str.replace("&6", "");
        str = str.replace("&e", "");
        str = str.replace("&2", "");
        str = str.replace("&a", "");
        str = str.replace("&b", "");
        str = str.replace("&3", "");
        str = str.replace("&1", "");
        str = str.replace("&9", "");
        str = str.replace("&d", "");
        str = str.replace("&5", "");
        str = str.replace("&f", "");
        str = str.replace("&7", "");
        str = str.replace("&8", "");
        str = str.replace("&0", "");
        // Format codes are handled here too. Only "&l" and "&n" are removed; other format codes
        // pass through unchanged.
        str = str.replace("&l", "");
        str = str.replace("&n", "");

        return str;
    }

}
