// Stand-in for Bukkit's listener: a holder of methods marked with EventHandler.
package org.bukkit.event;

public interface Listener {
}
