// Stand-in for CraftBukkit's scheduler: ticks advance only when the server runs them.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	/**
	 * A delay below one tick runs the task on the next tick.
	 */
	@Override
	public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		Task scheduled = new Task(task, currentTick + Math.max(1, delay));
		tasks.add(scheduled);
		return scheduled;
	}

	/**
	 * Runs the ticks one after another, each with the tasks due in it in the order they were
	 * scheduled; a task that throws is logged.
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			List<Task> due = new ArrayList<>();
			synchronized (this) {
				currentTick++;
				for (Task task : tasks)
					if (task.due <= currentTick)
						due.add(task);
				tasks.removeAll(due);
			}
			for (Task task : due) {
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					Bukkit.getLogger().log(Level.WARNING, "A scheduled task threw an exception", e);
				}
			}
		}
	}

	private static final class Task implements BukkitTask {

		final Runnable runnable;
		final long due;

		Task(Runnable runnable, long due) {
			this.runnable = runnable;
			this.due = due;
		}
	}
}
