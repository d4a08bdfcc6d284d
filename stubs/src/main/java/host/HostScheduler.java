// Host: the scheduler, advanced tick by tick by HostServer.tick; async tasks start on a thread at once.
package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class HostScheduler implements BukkitScheduler {
	private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
	private volatile long currentTick;

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(period, 1));
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		new Thread(task).start();
		// This task is never in the list, so cancelling it does not stop the thread already
		// started.
		return new Task(plugin, task, 0, 0);
	}

	/** A task runs at the earliest on the next tick, as on a server; period 0 runs once. */
	private Task schedule(Plugin plugin, Runnable run, long delay, long period) {
		Task task = new Task(plugin, run, currentTick + Math.max(delay, 1), period);
		tasks.add(task);
		return task;
	}

	/** One tick: runs the due tasks in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (Task task : tasks) {
			if (task.next <= currentTick && tasks.contains(task)) {
				if (task.period > 0) {
					task.next += task.period;
				} else {
					task.cancel();
				}
				try {
					task.run.run();
				} catch (Throwable e) {
					Bukkit.getLogger().log(Level.WARNING, "A task of " + task.plugin + " generated an exception", e);
				}
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : tasks) {
			if (task.plugin == plugin) {
				task.cancel();
			}
		}
	}

	private class Task implements BukkitTask {
		final Plugin plugin;
		final Runnable run;
		final long period;
		long next;

		Task(Plugin plugin, Runnable run, long next, long period) {
			this.plugin = plugin;
			this.run = run;
			this.next = next;
			this.period = period;
		}

		@Override
		public void cancel() {
			tasks.remove(this);
		}
	}
}
