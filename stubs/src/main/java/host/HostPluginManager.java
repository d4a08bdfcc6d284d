// Host: the plugin manager; each @EventHandler method gets the events of its parameter type (or subtypes).
package host;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class HostPluginManager implements PluginManager {
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	private final Set<Plugin> disabled = new HashSet<Plugin>();
	private final HostScheduler scheduler;

	public HostPluginManager(HostScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/** Public methods (also inherited) and the class's own private ones, as a server finds them. */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new HashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** A handler's exception is logged and the event goes on to the next handler, as on a server. */
	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order, ignoring priority and ignoreCancelled; Bukkit orders
		// them by EventPriority and can skip cancelled events.
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler.plugin, e.getCause());
				}
			}
		}
	}

	@Override
	public synchronized void disablePlugin(Plugin plugin) {
		if (disabled.add(plugin)) {
			plugin.onDisable();
			scheduler.cancelTasks(plugin);
			handlers.removeIf(handler -> handler.plugin == plugin);
		}
	}

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}
}
