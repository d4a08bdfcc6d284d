// Stand-in for CraftBukkit's player: prints "[Name] ..." for everything it is shown and records it for tests.
package host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class HostPlayer extends HostEntity.Living implements Player {
	private final String name;
	private final boolean op;
	private boolean online = true;
	private final Set<String> permissions = new HashSet<>();
	private final HostPlayerInventory inventory = new HostPlayerInventory();
	private Inventory openTop;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	public final List<String> messages = new ArrayList<>(), titles = new ArrayList<>(), sounds = new ArrayList<>();
	public final Set<Player> hidden = new HashSet<>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public int level, foodLevel = 20;
	public float exp, walkSpeed = 0.2f;
	public boolean allowFlight, flying;
	public String displayName, listName;
	public Location compassTarget;

	public HostPlayer(String name, boolean op) {
		super(EntityType.PLAYER);
		this.name = name;
		this.op = op;
		displayName = listName = name;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		location = new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5);
	}

	private void show(String text) {
		System.out.println("[" + name + "] " + text);
	}

	public String getName() { return name; }

	public boolean isOnline() { return online; }

	public void setOnline(boolean online) { this.online = online; }

	public Player getPlayer() { return this; }

	public boolean hasPermission(String node) { return permissions.contains(node) || ((HostServer) Bukkit.getServer()).permissionDefault(node, op); }

	public void grant(String node) { permissions.add(node); }

	public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

	public void sendMessage(String message) {
		messages.add(message);
		show(message);
	}

	/** Plugin messages sent to this player's connection (a proxy would read them); unregistered channels are refused as a server does. */
	public final List<String> pluginMessages = new ArrayList<String>();

	public void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message) {
		if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) throw new IllegalArgumentException("Channel not registered: " + channel);
		// Every message on a registered outgoing channel is recorded here, whereas CraftBukkit
		// sends one only if the client has registered that channel.
		pluginMessages.add(channel + ":" + new String(message, StandardCharsets.UTF_8));
		show("plugin message " + channel);
	}

	public void sendTitle(String title, String subtitle) {
		titles.add(title + " / " + subtitle);
		show("title: " + title + " / " + subtitle);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound.name());
		show("sound: " + sound);
	}

	public PlayerInventory getInventory() { return inventory; }

	public ItemStack getItemInHand() {
		ItemStack held = inventory.getItem(inventory.held);
		return held == null ? new ItemStack(Material.AIR) : held;
	}

	public Inventory getOpenTop() { return openTop; }

	public InventoryView openInventory(Inventory inv) {
		closeInventory();
		InventoryOpenEvent event = new InventoryOpenEvent(this, inv);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return null;
		openTop = inv;
		show("opens \"" + inv.getName() + "\"" + ((HostInventory) inv).describe());
		// Always null here, whereas CraftBukkit returns the view of the window it opened.
		return null;
	}

	public void closeInventory() {
		if (openTop == null)
			return;
		Inventory inv = openTop;
		openTop = null;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inv));
	}

	/**
	 * No PlayerGameModeChangeEvent is fired here, whereas CraftBukkit fires one and keeps the old
	 * mode when a handler cancels it.
	 */
	public void setGameMode(GameMode mode) { gameMode = mode; }

	public Scoreboard getScoreboard() { return scoreboard; }

	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	public int getLevel() { return level; }

	public void setLevel(int level) { this.level = level; }

	public float getExp() { return exp; }

	public void setExp(float exp) { this.exp = exp; }

	public void setFoodLevel(int value) { foodLevel = value; }

	public void setAllowFlight(boolean flight) { allowFlight = flight; }

	public void setFlying(boolean value) { flying = value; }

	/**
	 * Any value is stored here, whereas CraftBukkit throws IllegalArgumentException for a speed
	 * outside -1 to 1.
	 */
	public void setWalkSpeed(float value) { walkSpeed = value; }

	public void setDisplayName(String name) { displayName = name; }

	public void setPlayerListName(String name) { listName = name; }

	public void setCompassTarget(Location location) { compassTarget = location.clone(); }

	public void hidePlayer(Player player) { hidden.add(player); }

	public void showPlayer(Player player) { hidden.remove(player); }

	public Spigot spigot() { return new Spigot(); }
}
