// Stand-in for Bukkit's YAML representer: snakeyaml's, with default dumper options.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.representer.Representer;

public class YamlRepresenter extends Representer {

	public YamlRepresenter() {
		super(new DumperOptions());
	}
}
