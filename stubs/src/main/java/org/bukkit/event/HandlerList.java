// Stand-in for Bukkit's handler lists: only the removal of all of a plug-in's handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {

	public static void unregisterAll(Plugin plugin) {
		Bukkit.getPluginManager().unregisterEvents(plugin);
	}
}
