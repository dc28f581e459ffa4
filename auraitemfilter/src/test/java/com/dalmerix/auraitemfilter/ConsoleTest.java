package com.dalmerix.auraitemfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder with the plug-in of the test classpath, and
 * types console lines into it.
 */
public abstract class ConsoleTest {

	@TempDir
	protected File folder;
	protected CraftServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	protected void start() throws Exception {
		server = new CraftServer(folder, new PrintStream(out, true, "UTF-8"));
		server.loadPlugin(getClass().getClassLoader());
		server.enablePlugins();
	}

	/**
	 * Types the lines and gives what the server printed since the last call.
	 */
	protected String console(String... lines) {
		for (String line : lines)
			server.console(line);
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	/**
	 * The line that the view command printed for a slot, or null.
	 */
	protected static String slot(String output, int slot) {
		for (String line : output.split("\n"))
			if (line.startsWith("  " + slot + " "))
				return line;
		return null;
	}

	protected void replace(String path, String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
		Files.write(file(path).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	protected File file(String path) {
		return new File(folder, "plugins/AuraItemFilter/" + path);
	}

	/**
	 * The online player's section of data.yml as it is on disk.
	 */
	protected ConfigurationSection data(String name) {
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml"));
		for (Player player : Bukkit.getOnlinePlayers())
			if (player.getName().equals(name))
				return data.getConfigurationSection("players." + player.getUniqueId());
		return null;
	}
}
