// Stand-in for Bukkit's YAML configuration, read and written through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	private final YamlConfigurationOptions options = new YamlConfigurationOptions();
	private final MemorySection defaults = new MemorySection();

	public YamlConfigurationOptions options() {
		return options;
	}

	/**
	 * Defaults are not read back; with copyDefaults on, saving writes those that are not set.
	 */
	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	public boolean isSet(String path) {
		return contains(path);
	}

	private static Yaml yaml() {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(new YamlConstructor(), new YamlRepresenter(), dumperOptions);
	}

	@Override
	public String saveToString() {
		if (options.copyDefaults())
			for (String path : defaults.getKeys(true))
				if (!(defaults.get(path) instanceof ConfigurationSection) && !contains(path))
					set(path, defaults.get(path));
		StringBuilder text = new StringBuilder();
		if (options.header() != null)
			for (String line : options.header().split("\n"))
				text.append("# ").append(line).append('\n');
		Map<String, Object> values = toMap();
		return text.append(values.isEmpty() ? "" : yaml().dump(values)).toString();
	}

	/**
	 * An empty text is an empty configuration; anything but a map at the top is refused.
	 */
	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			root = yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if (root == null)
			return;
		if (!(root instanceof Map))
			throw new InvalidConfigurationException("Top level is not a Map.");
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet())
			set(String.valueOf(entry.getKey()), entry.getValue());
	}

	/**
	 * A missing file gives an empty configuration; one that cannot be read is logged and gives
	 * what was read of it.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// nothing to read yet
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}
}
