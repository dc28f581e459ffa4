// Stand-in for Bukkit's plugin.yml reader: name, version, main class, commands and permissions.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConstructor;
import org.bukkit.configuration.file.YamlRepresenter;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

	private final String name, version, main;
	private final Map<String, Object> commands = new LinkedHashMap<>();
	private final List<Permission> permissions = new ArrayList<>();

	/**
	 * A permission's default is true, false or op, and op where none is given.
	 */
	public PluginDescriptionFile(InputStream stream) {
		Map<?, ?> map = (Map<?, ?>) new Yaml(new YamlConstructor(), new YamlRepresenter(), new DumperOptions()).load(stream);
		// A missing name, version or main becomes the text "null" here. Bukkit rejects such a file
		// with an InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		if (map.get("commands") instanceof Map)
			for (Map.Entry<?, ?> command : ((Map<?, ?>) map.get("commands")).entrySet())
				commands.put(String.valueOf(command.getKey()), command.getValue());
		if (map.get("permissions") instanceof Map)
			for (Map.Entry<?, ?> permission : ((Map<?, ?>) map.get("permissions")).entrySet()) {
				// Only true, false and op parse here. Bukkit also accepts notop and aliases such
				// as isop, which valueOf rejects with an IllegalArgumentException.
				Object value = permission.getValue() instanceof Map ? ((Map<?, ?>) permission.getValue()).get("default") : null;
				permissions.add(new Permission(String.valueOf(permission.getKey()),
						value == null ? PermissionDefault.OP : PermissionDefault.valueOf(value.toString().toUpperCase())));
			}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Object> getCommands() {
		return commands;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}
}
