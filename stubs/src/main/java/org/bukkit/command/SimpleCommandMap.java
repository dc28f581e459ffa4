// Stand-in for Bukkit's command map: commands by name, and the dispatch of typed lines to them.
package org.bukkit.command;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class SimpleCommandMap {

	private final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

	/**
	 * Keeps a command already registered under the same name.
	 */
	public boolean register(String fallbackPrefix, Command command) {
		return knownCommands.putIfAbsent(command.getName().toLowerCase(), command) == null;
	}

	/**
	 * Registers each command that the plug-in's plugin.yml declares.
	 */
	public void registerAll(Plugin plugin) {
		for (String name : plugin.getDescription().getCommands().keySet())
			register(plugin.getDescription().getName(), new PluginCommand(name, plugin));
	}

	public Command getCommand(String name) {
		return knownCommands.get(name.toLowerCase());
	}

	/**
	 * A live view: removing a command from it unregisters the command.
	 */
	public Collection<Command> getCommands() {
		return knownCommands.values();
	}

	/**
	 * Gives false when no command has the line's first word as its name.
	 */
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = getCommand(words[0]);
		if (command == null)
			return false;
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	/**
	 * The line keeps a trailing space as an empty last argument, as a client sends it.
	 */
	public List<String> tabComplete(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		Command command = getCommand(words[0]);
		return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
