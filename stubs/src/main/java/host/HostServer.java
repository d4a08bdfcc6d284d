// Host: the one small server behind Bukkit's static methods (worlds, players, the plugin, its commands, the scheduler).
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class HostServer implements Server {
	/** The data folder of the plugin being constructed: JavaPlugin takes it, as from a server's class loader. */
	public static File loadingDataFolder;

	private final Map<String, HostWorld> worlds = new LinkedHashMap<String, HostWorld>();
	private final Map<String, HostPlayer> players = new LinkedHashMap<String, HostPlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final HostScheduler scheduler = new HostScheduler();
	private final HostPluginManager pluginManager = new HostPluginManager(scheduler);
	private final HostScoreboardManager scoreboardManager = new HostScoreboardManager();
	private final HostConsole console = new HostConsole();
	private volatile boolean running = true;

	public HostServer() {
		Bukkit.setServer(this);
		addWorld("world");
	}

	public HostWorld addWorld(String name) {
		HostWorld world = new HostWorld(name);
		worlds.put(name, world);
		return world;
	}

	public HostPlayer connect(String name, boolean op) {
		HostPlayer player = new HostPlayer(name, op);
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** plugin.yml from the class path. */
	public static Map<String, Object> pluginYml() {
		try (InputStream in = HostServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalStateException("No plugin.yml on the class path");
			}
			return new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Constructs plugin.yml's main class as a server does, registers its commands and enables it. */
	public JavaPlugin loadPlugin(File dataFolder) {
		Map<String, Object> description = pluginYml();
		loadingDataFolder = dataFolder;
		JavaPlugin plugin;
		try {
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + description.get("main"), e);
		}
		Object commandsYml = description.get("commands");
		for (Map.Entry<?, ?> entry : (commandsYml instanceof Map ? (Map<?, ?>) commandsYml : Collections.emptyMap()).entrySet()) {
			PluginCommand command = new PluginCommand(String.valueOf(entry.getKey()));
			Map<?, ?> options = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
			if (options.get("usage") != null) {
				command.setUsage(String.valueOf(options.get("usage")));
			}
			commands.put(command.getName().toLowerCase(), command);
			Object aliases = options.get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? Collections.emptyList() : Arrays.asList(aliases)) {
				commands.put(String.valueOf(alias).toLowerCase(), command);
			}
		}
		Object permissions = description.get("permissions");
		for (Map.Entry<?, ?> entry : (permissions instanceof Map ? (Map<?, ?>) permissions : Collections.emptyMap()).entrySet()) {
			if (entry.getValue() instanceof Map) {
				// Only each node's default is read; unlike a server, the node's children are not
				// registered.
				permissionDefaults.put(String.valueOf(entry.getKey()).toLowerCase(), ((Map<?, ?>) entry.getValue()).get("default"));
			}
		}
		plugins.add(plugin);
		// onLoad is never called here, whereas a server calls it when it loads the plugin, before
		// onEnable.
		plugin.onEnable();
		return plugin;
	}

	/** plugin.yml's default of a permission node (true, false, op, not op); an unlisted node is for ops only. */
	public boolean permissionDefault(String node, boolean op) {
		Object value = permissionDefaults.get(node.toLowerCase());
		String def = value == null ? "op" : String.valueOf(value).toLowerCase();
		// Any text other than true or false counts as op unless it starts with "not", so "!op"
		// means op here, whereas Bukkit reads it as not op.
		return def.equals("true") || !def.equals("false") && (def.startsWith("not") ? !op : op);
	}

	/** Advances the scheduler n ticks (fewer once shutdown() was called). */
	public void tick(int n) {
		for (int i = 0; i < n && running; i++) {
			scheduler.tick();
		}
	}

	/** Disables the plugins, last loaded first. */
	public void stop() {
		running = false;
		for (int i = plugins.size() - 1; i >= 0; i--) {
			pluginManager.disablePlugin(plugins.get(i));
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** As on a server, the plugins are disabled when the main loop ends: the start calls stop(). */
	@Override
	public void shutdown() {
		running = false;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	@Override
	public String getVersion() {
		// This fixed text is returned whatever server library is on the class path.
		return "git-Spigot-1.9.4 (MC: 1.9.4)";
	}

	@Override
	public Player getPlayer(String name) {
		HostPlayer player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (Player player : getOnlinePlayers()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		List<HostPlayer> online = new ArrayList<HostPlayer>();
		for (HostPlayer player : players.values()) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Outgoing plugin channels registered by each plugin. */
	private final Map<org.bukkit.plugin.Plugin, java.util.Set<String>> channels = new HashMap<org.bukkit.plugin.Plugin, java.util.Set<String>>();

	@Override
	public org.bukkit.plugin.messaging.Messenger getMessenger() {
		return new org.bukkit.plugin.messaging.Messenger() {
			public void registerOutgoingPluginChannel(org.bukkit.plugin.Plugin plugin, String channel) {
				if (!channels.containsKey(plugin)) channels.put(plugin, new java.util.HashSet<String>());
				channels.get(plugin).add(channel);
			}

			public boolean isOutgoingChannelRegistered(org.bukkit.plugin.Plugin plugin, String channel) {
				return channels.containsKey(plugin) && channels.get(plugin).contains(channel);
			}
		};
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Splits the line at spaces; the first word names the command (or an alias). */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		String label = args[0].toLowerCase();
		PluginCommand command = commands.get(label);
		if (command == null) {
			// A Spigot server sends the longer text that also points to /help.
			sender.sendMessage("Unknown command.");
			return false;
		}
		command.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
		return true;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The holder is ignored and no size is checked here, whereas CraftBukkit keeps the holder
		// and requires a multiple of 9.
		return new HostInventory(size, title);
	}
}
