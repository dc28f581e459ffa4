// Stand-in for Bukkit's plug-in interface: the members that the plug-in, bStats and ConfigUpdater call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	Logger getLogger();

	InputStream getResource(String filename);
}
