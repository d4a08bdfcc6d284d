package io.seltetor.github.Bedwars;

import io.seltetor.github.Bedwars.SQL.MongoDBConnection;
import io.seltetor.github.Bedwars.arena.Arena;
import io.seltetor.github.Bedwars.arena.ArenaManager;
import io.seltetor.github.Bedwars.arena.PlayerDataManager;
import io.seltetor.github.Bedwars.arena.ShopManager;
import io.seltetor.github.Bedwars.arena.UpgradeManager;
import io.seltetor.github.Bedwars.command.BedwarsCommand;
import io.seltetor.github.Bedwars.command.PartyCommand;
import io.seltetor.github.Bedwars.gui.GuiListener;
import io.seltetor.github.Bedwars.gui.PlayerListener;
import io.seltetor.github.Bedwars.util.HologramManager;
import io.seltetor.github.Bedwars.util.Messages;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main holds the shared managers and lists. Every class here reaches them through getInstance(),
 * so instance must be set before any manager is built.
 */
public class Main extends JavaPlugin {

	private static Main instance;
	private PlayerDataManager playerManager;
	private MongoDBConnection mongoConnection;
	private ArenaManager arenaManager;
	private ShopManager shopManager;
	private UpgradeManager upgradeManager;
	private HologramManager hologramManager;
	private final List<Player> queue = new ArrayList<Player>();
	private final List<Player> lobbyPlayers = new ArrayList<Player>();
	/**
	 * Filled by onEnable with the 28 inner slots of the arena menu: 10–16, 19–25, 28–34 and 37–43.
	 */
	private final List<Integer> arenaSlots = new ArrayList<Integer>();
	public boolean titlesEnabled = true;

	public static Main getInstance() {
		return instance;
	}

	public static Main getPlugin() {
		return instance;
	}

	@Override
	public void onEnable() {
		// This is set first, because ShopManager and the arena loading call Main.getInstance()
		// while they are being built.
		instance = this;
		// The defaults are copied only on first start, so an admin's edits are kept.
		for (String name : new String[] { "config.yml", "messages.yml", "arenas.yml", "signs.yml" }) {
			if (!new File(getDataFolder(), name).exists()) {
				saveResource(name, false);
			}
		}
		// Config and messages are loaded before anything that reads them in a field or constructor.
		Messages.load(getDataFolder());
		// The connection is built only when MongoDB is enabled. Otherwise it stays null, and
		// PlayerData reads that null as "no MongoDB".
		if (getConfig().getBoolean("MongoDB.enabled")) {
			mongoConnection = new MongoDBConnection();
		}
		playerManager = new PlayerDataManager();
		shopManager = new ShopManager();
		upgradeManager = new UpgradeManager();
		hologramManager = new HologramManager();
		// The arena constructor registers each arena with the manager, so it must exist first.
		arenaManager = new ArenaManager();
		arenaManager.loadArenas();
		// The arena menu is a framed 6x9 grid: its inner slots hold the arenas.
		for (int i = 10; i < 44; i++) {
			if (i % 9 != 0 && i % 9 != 8) arenaSlots.add(i);
		}
		// sendToLobby writes to this channel, and the channel is registered only in Bungee mode.
		if (isBungeeMode()) {
			getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		}
		BedwarsCommand command = new BedwarsCommand(this);
		getCommand("bw").setExecutor(command);
		getCommand("party").setExecutor(new PartyCommand());
		// The same BedwarsCommand object serves as both the executor and an event listener, so
		// both share one state.
		getServer().getPluginManager().registerEvents(command, this);
		getServer().getPluginManager().registerEvents(new GuiListener(this), this);
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
	}

	@Override
	public void onDisable() {
		playerManager.saveAll();
	}

	/**
	 * Only the config, messages and arenas are read again. The shop and upgrades are read from
	 * shop.yml once, in their constructors.
	 */
	public void reloadPlugin() {
		reloadConfig();
		Messages.load(getDataFolder());
		arenaManager.loadArenas();
	}

	/**
	 * Clears the generator tiers of every arena that waits for players again and refreshes its signs.
	 */
	public void refreshArenas() {
		for (Arena arena : arenaManager.getArenas()) {
			arena.setDiamondTier(null);
			arena.setEmeraldTier(null);
			arena.updateJoinSigns();
		}
	}

	public boolean isBungeeMode() {
		return getConfig().getBoolean("Bungee-Mode.enabled");
	}

	/**
	 * Sends the player to the lobby server through the BungeeCord channel.
	 */
	public void sendToLobby(Player player) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// This is BungeeCord's "Connect" message: the subchannel first, then the target
			// server's name.
			out.writeUTF("Connect");
			out.writeUTF(getConfig().getString("Bungee-Mode.lobby-server"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendPluginMessage(this, "BungeeCord", bytes.toByteArray());
	}

	public String color(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * Reads "world,x,y,z" or "world,x,y,z,yaw,pitch", the form serializeLocation writes. The
	 * form has no ':', so it can stand inside the arena's "worldborder:location:size" string.
	 */
	public Location parseLocation(String s) {
		// Four parts leave yaw and pitch at 0. Yaw and pitch are read only when there are six
		// parts. Example: "world,10.5,64.0,-3.5,90.0,0.0".
		String[] p = s.split(",");
		Location loc = new Location(Bukkit.getWorld(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]));
		if (p.length > 5) {
			loc.setYaw(Float.parseFloat(p[4]));
			loc.setPitch(Float.parseFloat(p[5]));
		}
		return loc;
	}

	public String serializeLocation(Location loc) {
		// The output always has six parts, so parseLocation reads yaw and pitch back.
		return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch();
	}

	public PlayerDataManager getPlayerManager() {
		return playerManager;
	}

	public ArenaManager getArenaManager() {
		return arenaManager;
	}

	public ShopManager getShopManager() {
		return shopManager;
	}

	public UpgradeManager getUpgradeManager() {
		return upgradeManager;
	}

	public HologramManager getHologramManager() {
		return hologramManager;
	}

	public List<Player> getQueue() {
		return queue;
	}

	public List<Player> getLobbyPlayers() {
		return lobbyPlayers;
	}

	public List<Integer> getArenaSlots() {
		return arenaSlots;
	}

	public MongoDBConnection getMongoConnection() {
		return mongoConnection;
	}
}
