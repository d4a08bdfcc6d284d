// Host: the console start; runs plugin.yml's plugin on the host server and reads the lines listed in main's comment.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Start {
	private static final String[] ARMOUR = {"boots", "leggings", "chestplate", "helmet"};

	private Start() {
	}

	/**
	 * Lines: {@code <console command>} · {@code connect NAME [op]} · {@code NAME: <command>} · {@code tick N} ·
	 * {@code click NAME SLOT} · {@code hold NAME SLOT} · {@code use NAME [X Y Z]} · {@code useentity NAME [X Y Z]} ·
	 * {@code setblock X Y Z TYPE [DATA]} · {@code place NAME X Y Z TYPE} · {@code sign X Y Z LINE|LINE|…} · {@code give NAME MATERIAL N} ·
	 * {@code block X Y Z} · {@code show NAME} · {@code stop}. The data folder is plugins/NAME, or -Dhost.data.
	 */
	public static void main(String[] args) throws IOException {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		HostServer server = new HostServer();
		String data = System.getProperty("host.data");
		try {
			server.loadPlugin(data != null ? new File(data) : new File("plugins", String.valueOf(HostServer.pluginYml().get("name"))));
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (server.isRunning() && (line = in.readLine()) != null) {
			System.out.println("> " + line);
			line = line.trim();
			if (line.equals("stop")) {
				break;
			}
			try {
				if (!line.isEmpty()) {
					run(server, line, line.split(" +"));
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
		System.exit(0);
	}

	private static void run(HostServer server, String line, String[] w) {
		switch (w[0]) {
		case "connect":
			server.connect(w[1], w.length > 2 && w[2].equals("op"));
			return;
		case "tick":
			server.tick(Integer.parseInt(w[1]));
			return;
		case "click":
			Inventory top = player(w[1]).getOpenTop();
			if (top == null) {
				System.out.println("[Server] " + w[1] + " has no open inventory");
			} else {
				Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player(w[1]), top, Integer.parseInt(w[2]), InventoryAction.PICKUP_ALL));
			}
			return;
		case "hold":
			player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			return;
		case "use":
			HostPlayer user = player(w[1]);
			Block block = w.length > 4 ? user.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])) : null;
			Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(user, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
			return;
		case "useentity":
			HostPlayer player = player(w[1]);
			Location near = w.length > 4 ? new Location(player.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])) : player.getLocation();
			Entity nearest = null;
			// The nearest entity at any distance is chosen, whereas a real player can only reach
			// entities close by.
			for (Entity entity : player.getWorld().getEntities()) {
				if (entity != player && (nearest == null || entity.getLocation().distance(near) < nearest.getLocation().distance(near))) {
					nearest = entity;
				}
			}
			if (nearest == null) {
				System.out.println("[Server] no entity near " + w[1]);
			} else {
				Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, nearest));
			}
			return;
		case "setblock":
			Block target = Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			target.setType(Material.valueOf(w[4].toUpperCase()));
			if (w.length > 5) {
				target.setData(Byte.parseByte(w[5]));
			}
			return;
		case "place":
			Block placed = Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			placed.setType(Material.valueOf(w[5].toUpperCase()));
			// The block is set before the event and stays set if a handler cancels it, whereas a
			// server reverts a cancelled placement.
			Bukkit.getPluginManager().callEvent(new org.bukkit.event.block.BlockPlaceEvent(player(w[1]), placed));
			return;
		case "show":
			show(player(w[1]));
			return;
		case "give":
			player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])));
			return;
		case "sign":
			Sign sign = (Sign) Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).getState();
			String[] text = line.split(" +", 5)[4].split("\\|", 4);
			for (int i = 0; i < text.length; i++) {
				sign.setLine(i, text[i]);
			}
			sign.update();
			return;
		case "block":
			Block b = Bukkit.getWorld("world").getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			String[] lines = ((HostWorld) b.getWorld()).signs.get(((HostBlock) b).key);
			System.out.println("[Server] " + b.getType() + ":" + b.getData() + (lines == null ? "" : " " + String.join(" | ", lines)));
			return;
		default:
			if (w[0].endsWith(":")) {
				String command = line.substring(line.indexOf(':') + 1).trim();
				// No PlayerCommandPreprocessEvent is fired first, as a server does for a command a
				// player types.
				player(w[0].substring(0, w[0].length() - 1)).performCommand(command.startsWith("/") ? command.substring(1) : command);
			} else {
				// No ServerCommandEvent is fired first, as a server does for a line typed on its
				// console.
				Bukkit.dispatchCommand(server.getConsoleSender(), line);
			}
		}
	}

	private static HostPlayer player(String name) {
		HostPlayer player = (HostPlayer) Bukkit.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("No player " + name + " is connected");
		}
		return player;
	}

	/** The sidebar as shown (title, then entries from the highest score down), inventory, armour and location. */
	private static void show(HostPlayer player) {
		String name = "[" + player.getName() + "] ";
		List<String> sidebar = ((HostScoreboard) player.getScoreboard()).sidebar();
		for (int i = 0; i < sidebar.size(); i++) {
			System.out.println(i == 0 ? name + "sidebar: " + sidebar.get(0) : "  " + sidebar.get(i));
		}
		PlayerInventory inventory = player.getInventory();
		System.out.println(name + "inventory, held slot " + inventory.getHeldItemSlot() + ":");
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null && contents[i].getType() != Material.AIR) {
				System.out.println("  slot " + i + ": " + describe(contents[i]));
			}
		}
		ItemStack[] armour = inventory.getArmorContents();
		for (int i = 0; i < armour.length; i++) {
			if (armour[i] != null && armour[i].getType() != Material.AIR) {
				System.out.println("  " + ARMOUR[i] + ": " + describe(armour[i]));
			}
		}
		Location at = player.getLocation();
		System.out.println(name + "location: " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
	}

	private static String describe(ItemStack item) {
		boolean named = item.hasItemMeta() && item.getItemMeta().hasDisplayName();
		return item.getType() + " x" + item.getAmount() + (named ? " \"" + item.getItemMeta().getDisplayName() + "\"" : "");
	}
}
