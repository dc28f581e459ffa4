/*
 * Checks the plug-in's file methods. The menu and filter maps are keyed by file name. Each trio of
 * get, save and reload, whether it acts on one named file or on every file of a kind, must write a
 * value set in memory to disk and read a value edited on disk back into memory.
 */
package com.dalmerix.auraitemfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Supplier;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PluginFilesTest extends ConsoleTest {

	@Test
	void fileCallsSaveAndReloadTheirFiles() throws IOException {
		AuraItemFilterPlugin plugin = AuraItemFilterPlugin.getPlugin();
		assertEquals(new HashSet<>(Arrays.asList("menu.yml", "filter.yml", "icons.yml")), plugin.getMenus().keySet());
		assertEquals(new HashSet<>(Arrays.asList("blocks.yml", "interactables.yml", "extras.yml")), plugin.getFilters().keySet());
		roundTrip(plugin::getLang, plugin::saveLang, plugin::reloadLang, "lang.yml");
		roundTrip(plugin::getData, plugin::saveData, plugin::reloadData, "data.yml");
		roundTrip(() -> plugin.getMenu("menu.yml"), () -> plugin.saveMenu("menu.yml"), () -> plugin.reloadMenu("menu.yml"), "menus/menu.yml");
		// saveMenus and reloadMenus take no file name, so checking icons.yml through them shows
		// they reach every menu file, not just one.
		roundTrip(() -> plugin.getMenus().get("icons.yml"), plugin::saveMenus, plugin::reloadMenus, "menus/icons.yml");
		roundTrip(() -> plugin.getFilter("blocks.yml"), () -> plugin.saveFilter("blocks.yml"), () -> plugin.reloadFilter("blocks.yml"),
				"filters/blocks.yml");
		roundTrip(() -> plugin.getFilters().get("extras.yml"), plugin::saveFilters, plugin::reloadFilters, "filters/extras.yml");
	}

	/**
	 * A value set in memory reaches the file on save, and one edited in the file reaches memory on
	 * reload.
	 */
	private void roundTrip(Supplier<FileConfiguration> config, Runnable save, Runnable reload, String path) throws IOException {
		// The key is named test, so the text that replace looks for below is test: saved.
		config.get().set("test", "saved");
		save.run();
		assertEquals("saved", YamlConfiguration.loadConfiguration(file(path)).getString("test"));
		// The edit is made only in the file text, so nothing but the reload can bring edited into
		// memory.
		replace(path, "test: saved", "test: edited");
		reload.run();
		// config.get() is called again because a reload may put a new configuration object in
		// place of the one fetched before.
		assertEquals("edited", config.get().getString("test"));
	}
}
