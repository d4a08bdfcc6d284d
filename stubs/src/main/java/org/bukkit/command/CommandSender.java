// Stand-in for the Bukkit 1.9.4 API (org.bukkit.command.CommandSender): called members only.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean hasPermission(String name);
}
