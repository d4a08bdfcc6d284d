// Stand-in for the Bukkit 1.9.4 API (org.bukkit.Server): called members only.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	Logger getLogger();

	String getVersion();

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	PluginManager getPluginManager();

	org.bukkit.plugin.messaging.Messenger getMessenger();

	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	ConsoleCommandSender getConsoleSender();

	PluginCommand getPluginCommand(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);

	Inventory createInventory(InventoryHolder owner, int size, String title);

	void shutdown();
}
