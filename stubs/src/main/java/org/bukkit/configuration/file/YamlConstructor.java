// Stand-in for Bukkit's YAML constructor: snakeyaml's safe one, with default loader options.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConstructor extends SafeConstructor {

	public YamlConstructor() {
		super(new LoaderOptions());
	}
}
