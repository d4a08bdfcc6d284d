/*
 * Runs the party subcommands for a player sender, reading and writing the Party stored in each
 * player's PlayerData. Each reply goes through send, which puts the configured prefix before a
 * message looked up by key and returns true, so each handled branch ends the command in one
 * statement. Membership lives both in the party's member list and in each member's PlayerData, and
 * invite and remove update the two together.
 */
package io.seltetor.github.Bedwars.command;

import io.seltetor.github.Bedwars.Main;
import io.seltetor.github.Bedwars.arena.Party;
import io.seltetor.github.Bedwars.arena.PlayerData;
import io.seltetor.github.Bedwars.util.Messages;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /party create|leave|invite NAME|kick NAME, the lines the party menus run. An invited player joins
 * at once; invite and kick are the leader's; a leader who leaves disbands the party.
 */
public class PartyCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false lets Bukkit show the command's usage, both for console senders and for a
		// bare /party.
		if (!(sender instanceof Player) || args.length == 0) return false;
		Player player = (Player) sender;
		PlayerData data = Main.getInstance().getPlayerManager().getPlayerData(player);
		Party party = data.getParty();
		if (args[0].equalsIgnoreCase("create")) {
			if (party != null) return send(player, "Party.in-party", player.getName());
			data.setParty(new Party(player));
			return send(player, "Party.created", player.getName());
		}
		// Every subcommand after create needs the sender to be in a party.
		if (party == null) return send(player, "Party.not-in-party", player.getName());
		if (args[0].equalsIgnoreCase("leave")) {
			remove(party, player);
			return true;
		}
		// invite and kick need a name; without one the usage is shown.
		if (args.length < 2) return false;
		// Compares the Player objects by reference.
		if (party.getLeader() != player) return send(player, "Party.not-leader", player.getName());
		Player target = Bukkit.getPlayer(args[1]);
		if (args[0].equalsIgnoreCase("invite")) {
			// Bukkit.getPlayer finds only online players, so an offline name gives null and this
			// reply.
			if (target == null) return send(player, "Party.not-found", args[1]);
			PlayerData targetData = Main.getInstance().getPlayerManager().getPlayerData(target);
			// Inviting oneself ends here too, since the leader already has a party.
			if (targetData.getParty() != null) return send(player, "Party.in-party", target.getName());
			party.getMembers().add(target);
			targetData.setParty(party);
			// The member list already holds the target, so the newcomer gets the joined message as
			// well.
			for (Player member : party.getMembers()) send(member, "Party.joined", target.getName());
			return true;
		}
		if (args[0].equalsIgnoreCase("kick")) {
			// With a null target, contains(null) is false, so an offline name also gets not-found.
			if (!party.getMembers().contains(target)) return send(player, "Party.not-found", args[1]);
			// A leader who kicks themselves disbands the party through remove.
			remove(party, target);
			return true;
		}
		return false;
	}

	// The member leaves; when it is the leader, every member does and the party is gone.
	private void remove(Party party, Player player) {
		boolean leader = party.getLeader() == player;
		// Messages go out before anyone is removed, so the leaving player sees them too.
		for (Player member : party.getMembers()) send(member, leader ? "Party.disbanded" : "Party.left", player.getName());
		// In the leader's case the loop runs over a copy, since removing from the list being
		// iterated would throw ConcurrentModificationException.
		for (Player member : leader ? new ArrayList<>(party.getMembers()) : Collections.singletonList(player)) {
			party.getMembers().remove(member);
			Main.getInstance().getPlayerManager().getPlayerData(member).setParty(null);
		}
	}

	private boolean send(Player player, String key, String name) {
		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
				Messages.getInstance().getString("Prefix") + Messages.getInstance().getString(key).replace("%player%", name)));
		return true;
	}
}
