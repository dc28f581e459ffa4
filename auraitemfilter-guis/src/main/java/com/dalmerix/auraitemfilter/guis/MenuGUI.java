/*
 * Builds and runs a player's main menu: an enabled toggle plus one button per filter.
 * initializeItems first creates any missing player data, with the filter switched off and filter-1
 * selected. It then fills each configured filter slot and creates default settings from the plugin
 * config for any filter seen for the first time. Clicks toggle the enabled flag, or, on a filter
 * button, select, edit, rename or re-icon that filter, depending on which click type the config
 * maps to each action. A rename records the player and takes their next chat message as the name,
 * applied on the main thread.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraapi.builders.ItemStackBuilder;
import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class MenuGUI implements InventoryHolder, Listener {

	private AuraItemFilterPlugin plugin;
	private Inventory inv;

	public MenuGUI(AuraItemFilterPlugin plugin, Player p) {
		this.plugin = plugin;
		inv = Bukkit.createInventory(this, plugin.getMenu("menu.yml").getInt("size"),
				AuraAPI.color(plugin.getMenu("menu.yml").getString("title")));
		initializeItems(p);
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}

	public void initializeItems(Player p) {
		// Without a player nothing is drawn, and the inventory the constructor created stays
		// empty.
		if (p == null)
			return;

		// Player data is keyed by UUID in online mode and by name otherwise. A missing section
		// gets defaults and is saved before anything below reads it.
		if (!plugin.getData().isConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()))) {
			plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + ".enabled", false);
			plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + ".filter", "filter-1");
			plugin.saveData();
		}

		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		ConfigurationSection items = plugin.getMenu("menu.yml").getConfigurationSection("items");
		for (String itemID : items.getKeys(false)) {
			ConfigurationSection item = items.getConfigurationSection(itemID);
			String type = item.getString("type");

			ItemStackBuilder guiItem = new ItemStackBuilder(item);
			guiItem.setLore(AuraAPI.colorList(guiItem.getLore(),
					"{enabled}", String.valueOf(data.getBoolean("enabled"))));

			if (type != null) guiItem.getTag().setString("auraitemfilter.type", type).save(guiItem);

			if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty())
				inv.setItem(item.getInt("slot") -1, guiItem.getItem());
			else
				for (String slot : item.getStringList("slots"))
					inv.setItem(Integer.parseInt(slot) -1, guiItem.getItem());
		}

		// filters lists the 1-based slots of the filter buttons, and a slot's position gives its
		// filter number. For example, with filters 11, 13, 15, the entry 13 is index 1 and shows
		// filter-2.
		List<String> filters = plugin.getMenu("menu.yml").getStringList("filters");
		for (String slot : filters) {
			// indexOf returns the first match, so a slot listed twice gets the number of its first
			// position.
			int filter = filters.indexOf(slot) +1;
			// A new filter gets a name from config with {#} replaced by its number, the BLACKLIST
			// type, the configured default icon and an empty materials list.
			if (!data.isConfigurationSection("filter-" + filter)) {
				data.set("filter-" + filter + ".name", plugin.getConfig().getString("general.filters.default.name").replace("{#}", String.valueOf(filter)));
				data.set("filter-" + filter + ".type", "BLACKLIST");
				data.set("filter-" + filter + ".icon.material", plugin.getConfig().getString("general.filters.default.icon.material"));
				data.set("filter-" + filter + ".icon.data", plugin.getConfig().getInt("general.filters.default.icon.data"));
				data.set("filter-" + filter + ".materials", new ArrayList<String>());

				plugin.saveData();
			}
			// The icon comes from stored data, so a choice made in IconsGUI shows here. The button
			// glows when this filter is the selected one.
			ItemStackBuilder builder = new ItemStackBuilder(false, data.getString("filter-" + filter + ".icon.material").toUpperCase(), data.getInt("filter-" + filter + ".icon.data"))
					.setName(data.getString("filter-" + filter + ".name"))
					.setLore(AuraAPI.colorList(plugin.getConfig().getStringList("general.filters.default.lore"),
							"{enabled}", String.valueOf(data.getBoolean("enabled"))))
					.setGlowing(("filter-" + filter).equals(data.getString("filter")));
			// Every filter button carries the same filter tag; the click handler tells buttons
			// apart by the clicked slot, not by the tag.
			inv.setItem(Integer.parseInt(slot) -1, builder.setTag(builder.getTag().setString("auraitemfilter.type", "filter"))
					.getItem());
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof MenuGUI)) return;
		// Shift-clicks and double-clicks in the player's own inventory would move items into the menu
		// or collect its items, so they are cancelled; other clicks there return uncancelled.
		if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) event.setCancelled(true);
		if (event.getRawSlot() != event.getSlot()) return;
		event.setCancelled(true);
		Player p = (Player) event.getWhoClicked();

		ItemStack item = event.getCurrentItem();
		if (item == null || item.getType().name() == "AIR")
			return;

		String type = new ItemStackBuilder(item).getTag().getString("auraitemfilter.type");
		if (type == null)
			return;

		MenuGUI gui = (MenuGUI) event.getInventory().getHolder();
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		if (type.equals("toggle")) {
			// Flips the stored enabled flag, then redraws so the lore shows the new value.
			data.set("enabled", !data.getBoolean("enabled"));
			plugin.saveData();
			gui.initializeItems(p);
			p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
		} else if (type.equals("filter")) {
			// The clicked raw slot is turned back into a 1-based string and looked up in filters.
			// For example, raw slot 12 gives 13, which is index 1, so filter-2.
			int filter = plugin.getMenu("menu.yml").getStringList("filters").indexOf(String.valueOf(event.getRawSlot() +1)) +1;
			// The click type's name, such as LEFT or SHIFT_RIGHT, is compared case-insensitively
			// against each configured action in turn. The first match wins, and a click that
			// matches no action does nothing.
			if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.select"))) {
				data.set("filter", "filter-" + filter);
				plugin.saveData();
				gui.initializeItems(p);
				p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
			} else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.edit")))
				p.openInventory(new FilterGUI(plugin, p, "filter-" + filter).getInventory());
			else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.rename"))) {
				// The pending rename is recorded before the menu closes, so the player's next chat
				// message is caught.
				rename.put(p, "filter-" + filter);
				p.sendMessage(AuraAPI.color(plugin.getLang().getString("general.rename")));
				p.closeInventory();
			} else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.icon"))) {
				p.openInventory(new IconsGUI(plugin, p, "filter-" + filter).getInventory());
			}
		}
	}

	// Players whose next chat message becomes the new name of the given filter
	private Map<Player, String> rename = new ConcurrentHashMap<>();

	@EventHandler
	public void playerChat(AsyncPlayerChatEvent event) {
		// The map is concurrent because click handling writes it and this handler reads it on the
		// asynchronous chat thread.
		if (rename.containsKey(event.getPlayer())) {
			event.setCancelled(true);
			// remove both returns the filter key and clears the pending rename, so only one
			// message is used as the name.
			String path = "players." + (AuraAPI.isOnlineMode() ? event.getPlayer().getUniqueId() : event.getPlayer().getName()) + "." + rename.remove(event.getPlayer()) + ".name";

			// The name is stored and the inventory opened on the main thread via runTask, because
			// the chat event is asynchronous.
			new BukkitRunnable() {
				@Override
				public void run() {
					plugin.getData().set(path, event.getMessage());
					plugin.saveData();
					// A fresh MenuGUI is built so the filter button shows the new name.
					event.getPlayer().openInventory(new MenuGUI(plugin, event.getPlayer()).getInventory());
				}
			}.runTask(plugin);
		}
	}

}
