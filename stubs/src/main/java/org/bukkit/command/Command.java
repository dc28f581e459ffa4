// Stand-in for Bukkit's command: a name that the command map dispatches to.
package org.bukkit.command;

import java.util.List;

public abstract class Command {

	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

	/**
	 * Null leaves completion to the server's default, the names of online players.
	 */
	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		return null;
	}
}
