/*
 * Sets up the plugin when the server enables it. It copies the bundled YAML files into the data
 * folder when they are missing, loads them, registers the pickup listener, the four GUI listeners
 * and the command. The language and data files are each one File and FileConfiguration pair. Menus
 * and filters are kept in two maps each, one of File and one of FileConfiguration, and both maps
 * are keyed by the same file name. The saveDefault methods must run before the reload and save
 * methods, because only they set the File fields and fill the maps.
 */
package com.dalmerix.auraitemfilter;

import com.dalmerix.auraitemfilter.commands.AuraItemFilterCommand;
import com.dalmerix.auraitemfilter.guis.CategoryGUI;
import com.dalmerix.auraitemfilter.guis.FilterGUI;
import com.dalmerix.auraitemfilter.guis.IconsGUI;
import com.dalmerix.auraitemfilter.guis.MenuGUI;
import com.dalmerix.auraitemfilter.utils.AuraAPI;
import com.tchristofferson.configupdater.ConfigUpdater;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class AuraItemFilterPlugin extends JavaPlugin{
	
	public static AuraItemFilterPlugin getPlugin() {
		return AuraItemFilterPlugin.getPlugin(AuraItemFilterPlugin.class);
	}
	
	@Override
	public void onEnable() {
		@SuppressWarnings("unused")
		Metrics metrics = new Metrics(this, 8708);
		// Writes config.yml if it is missing, merges bundled keys into it, then rereads it so
		// getConfig sees the merged file; the update needs the file to exist first.
		saveDefaultConfig();
		updateConfig();
		reloadConfig();
		saveDefaultLang();
		saveDefaultData();
		saveDefaultMenus();
		saveDefaultFilters();
		getServer().getPluginManager().registerEvents(new ItemFilterListener(this), this);
		// These GUI objects are built with null arguments only to receive events; the command
		// builds its own MenuGUI with a player when it opens an inventory.
		getServer().getPluginManager().registerEvents(new MenuGUI(this, null), this);
		getServer().getPluginManager().registerEvents(new IconsGUI(this, null, null), this);
		getServer().getPluginManager().registerEvents(new FilterGUI(this, null, null), this);
		getServer().getPluginManager().registerEvents(new CategoryGUI(this, null, null, null), this);
		getCommand("auraitemfilter").setExecutor(new AuraItemFilterCommand(this));
		getCommand("auraitemfilter").setTabCompleter(new AuraItemFilterCommand(this));
		Bukkit.getLogger().info(AuraAPI.color("&b-----------------------------------"));
		Bukkit.getLogger().info(AuraAPI.color(" "));
		Bukkit.getLogger().info(AuraAPI.color("     &3&n" + this.getDescription().getName() + " v" + this.getDescription().getVersion() + "&a Enabled!"));
		Bukkit.getLogger().info(AuraAPI.color("     &eServer Version Detected: " + AuraAPI.getServerVersion()));
		Bukkit.getLogger().info(AuraAPI.color(" "));
		Bukkit.getLogger().info(AuraAPI.color("&b-----------------------------------"));
	}
	
	@Override
	public void onDisable() {
		// The reload command calls onDisable and then onEnable, so without this unregister every
		// listener would be registered a second time.
		HandlerList.unregisterAll(this);
		Bukkit.getLogger().info(AuraAPI.color("&b-----------------------------------"));
		Bukkit.getLogger().info(AuraAPI.color(" "));
		Bukkit.getLogger().info(AuraAPI.color("     &3&n" + this.getDescription().getName() + " v" + this.getDescription().getVersion() + "&c Disabled!"));
		Bukkit.getLogger().info(AuraAPI.color(" "));
		Bukkit.getLogger().info(AuraAPI.color("&b-----------------------------------"));
	}
	
	private File langFile;
	private FileConfiguration lang;
	
	public FileConfiguration getLang() {
		return lang;
	}
	
	/**
	 * langFile is assigned only in saveDefaultLang, so that method must have run before this one.
	 */
	public void reloadLang() {
		lang = YamlConfiguration.loadConfiguration(langFile);
	}
	
	public void saveLang() {
		try {
			lang.save(langFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The bundled lang.yml is copied only when absent, so edits already on disk are kept; if
	 * loading fails, the error is printed and lang stays an empty configuration.
	 */
	public void saveDefaultLang() {
		langFile = new File(getDataFolder(), "lang.yml");
		if(!langFile.exists()) {
			langFile.getParentFile().mkdirs();
			saveResource("lang.yml", false);
		}
		lang = new YamlConfiguration();
		try {
			lang.load(langFile);
		} catch(IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	private File dataFile;
	private FileConfiguration data;
	
	public FileConfiguration getData() {
		return data;
	}
	
	public void reloadData() {
		data = YamlConfiguration.loadConfiguration(dataFile);
	}
	
	public void saveData() {
		try {
			data.save(dataFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * data.yml holds one section per player under "players.", which the pickup listener reads and
	 * the toggle command writes.
	 */
	public void saveDefaultData() {
		dataFile = new File(getDataFolder(), "data.yml");
		if(!dataFile.exists()) {
			dataFile.getParentFile().mkdirs();
			saveResource("data.yml", false);
		}
		data = new YamlConfiguration();
		try {
			data.load(dataFile);
		} catch(IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Keys are file names such as "menu.yml", and menuFiles and menus use the same key for the
	 * same file.
	 */
	private Map<String, File> menuFiles = new ConcurrentHashMap<>();
	private Map<String, FileConfiguration> menus = new ConcurrentHashMap<>();

	public Map<String, FileConfiguration> getMenus() {
		return menus;
	}
	
	public FileConfiguration getMenu(String menu) {
		return menus.get(menu);
	}
	
	/**
	 * replace only changes keys that already exist, so a reload never adds a menu; file.getName()
	 * matches the key because saveDefaultMenus stored each file under its own name.
	 */
	public void reloadMenus() {
		for(File file : menuFiles.values())
			menus.replace(file.getName(), YamlConfiguration.loadConfiguration(file));
	}
	
	/**
	 * menu must be a key set by saveDefaultMenus, such as "icons.yml".
	 */
	public void reloadMenu(String menu) {
		menus.replace(menu, YamlConfiguration.loadConfiguration(menuFiles.get(menu)));
	}
	
	public void saveMenus() {
		for(File file : menuFiles.values())
			try {
				// An IOException on one file is printed and the loop goes on to the remaining
				// files.
				menus.get(file.getName()).save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public void saveMenu(String menu) {
		try {
			menus.get(menu).save(menuFiles.get(menu));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only these three menu names are ever loaded; each is copied from the bundled menus folder if
	 * missing and then loaded.
	 */
	public void saveDefaultMenus() {
		for(String menu : new String[]{"menu.yml", "filter.yml", "icons.yml"}) {
			File file = new File(getDataFolder() + "/menus", menu);
			menuFiles.put(menu, file);
			if(!file.exists()) {
				file.getParentFile().mkdirs();
				saveResource("menus/" + menu, false);
			}
			menus.put(menu, new YamlConfiguration());
			try {
				menus.get(menu).load(file);
			} catch(IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private Map<String, File> filterFiles = new ConcurrentHashMap<>();
	private Map<String, FileConfiguration> filters = new ConcurrentHashMap<>();

	public Map<String, FileConfiguration> getFilters() {
		return filters;
	}
	
	public FileConfiguration getFilter(String filter) {
		return filters.get(filter);
	}
	
	public void reloadFilters() {
		for(File file: filterFiles.values())
			filters.replace(file.getName(), YamlConfiguration.loadConfiguration(file));
	}
	
	public void reloadFilter(String filter) {
		filters.replace(filter, YamlConfiguration.loadConfiguration(filterFiles.get(filter)));
	}
	
	public void saveFilters() {
		for(File file: filterFiles.values())
			try {
				filters.get(file.getName()).save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public void saveFilter(String filter) {
		try {
			filters.get(filter).save(filterFiles.get(filter));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike menus, every entry in the filters folder is loaded and keyed by its file name, so
	 * extra files placed there become filters. listFiles returns null when the folder does not
	 * exist, and only then are the three bundled filters copied. If the folder exists but is
	 * empty, listFiles returns an empty array, no defaults are copied and no filters are loaded.
	 */
	public void saveDefaultFilters() {
		File folder = new File(getDataFolder() + "/filters");
		// The folder does not exist yet: copy the bundled filters
		if(folder.listFiles() == null) {
			folder.mkdirs();
			for(String filter: new String[] {"blocks.yml", "interactables.yml", "extras.yml"})
				saveResource("filters/" + filter, false);
		}
		
		for(File filter: folder.listFiles()) {
			filterFiles.put(filter.getName(),  filter);
			filters.put(filter.getName(), new YamlConfiguration());
			try {
				filters.get(filter.getName()).load(filter);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void updateConfig() {
		try {
			// Passes an empty list of ignored sections, so the whole config.yml is merged against
			// the bundled copy.
			ConfigUpdater.update(this, "config.yml", new File(getDataFolder() + "/config.yml"), Arrays.asList());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
