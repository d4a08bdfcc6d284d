// Host: the console command sender; it prints what it is told and has every permission.
package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;

public class HostConsole implements ConsoleCommandSender {
	/** Everything the console was told, for tests. */
	public final List<String> messages = new CopyOnWriteArrayList<String>();

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[Console] " + message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}
}
