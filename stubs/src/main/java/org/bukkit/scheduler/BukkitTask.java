// Stand-in for Bukkit's scheduled task; nothing here asks anything of it.
package org.bukkit.scheduler;

public interface BukkitTask {
}
