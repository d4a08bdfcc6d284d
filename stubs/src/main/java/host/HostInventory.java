// Stand-in for CraftBukkit's inventories: slots holding item stacks, a title and a type.
package host;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HostInventory implements Inventory {
	final ItemStack[] items;
	final String title;
	final InventoryType type;
	int storage;

	public HostInventory(int size, String title) {
		this(InventoryType.CHEST, size, title);
	}

	public HostInventory(InventoryType type, int size, String title) {
		this.type = type;
		this.title = title;
		items = new ItemStack[size];
		storage = size;
	}

	public int getSize() { return items.length; }

	public String getName() { return title; }

	public InventoryType getType() { return type; }

	public ItemStack getItem(int index) { return items[index]; }

	public void setItem(int index, ItemStack item) { items[index] = item == null ? null : new ItemStack(item); }

	/**
	 * Fills every stack up to 64, unlike CraftBukkit, which caps each at the item's own maximum
	 * stack size, such as 1 for swords or 16 for ender pearls.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			int n = add[i].getAmount();
			for (int s = 0; s < storage && n > 0; s++)
				if (add[i].isSimilar(items[s]) && items[s].getAmount() < 64) {
					int m = Math.min(n, 64 - items[s].getAmount());
					items[s].setAmount(items[s].getAmount() + m);
					n -= m;
				}
			for (int s = 0; s < storage && n > 0; s++)
				if (items[s] == null) {
					setItem(s, add[i]);
					items[s].setAmount(Math.min(n, 64));
					n -= items[s].getAmount();
				}
			if (n > 0) {
				left.put(i, new ItemStack(add[i]));
				left.get(i).setAmount(n);
			}
		}
		return left;
	}

	public ItemStack[] getContents() { return items.clone(); }

	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}

	public void clear() { Arrays.fill(items, null); }

	public void clear(int index) { items[index] = null; }

	public String describe() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null) {
				b.append("\n  slot ").append(i).append(": ").append(items[i].getType()).append(" x").append(items[i].getAmount());
				if (items[i].getItemMeta().hasDisplayName())
					b.append(" \"").append(items[i].getItemMeta().getDisplayName()).append('"');
			}
		return b.toString();
	}
}
