// Stand-in for the Bukkit 1.9.4 API (org.bukkit.command.CommandExecutor).
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
