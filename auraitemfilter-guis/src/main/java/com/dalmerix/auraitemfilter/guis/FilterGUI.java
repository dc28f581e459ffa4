/*
 * Shows the settings menu for one of a player's filters: a blacklist/whitelist switch and buttons
 * that lead to category menus. Size and items come from filter.yml, and the title is the filter's
 * stored name under players.<id>.<filter>.name. Clicking a type item flips the filter between
 * BLACKLIST and WHITELIST and redraws the menu. Clicking a filter item opens a CategoryGUI for the
 * category file named in that item's tag. Closing returns the player to MenuGUI one tick later,
 * unless the close came from opening a category menu; the open handler records that case in a
 * shared list.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraapi.builders.ItemStackBuilder;
import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FilterGUI implements InventoryHolder, Listener {

	private AuraItemFilterPlugin plugin;
	private Inventory inv;
	/**
	 * Key of the filter section being shown, such as filter-1.
	 */
	private String filter;

	public FilterGUI(AuraItemFilterPlugin plugin, Player p, String filter) {
		this.plugin = plugin;
		this.filter = filter;
		// If either argument is null, no inventory is built and getInventory returns null.
		if (p == null || filter == null)
			return;
		inv = Bukkit.createInventory(this, plugin.getMenu("filter.yml").getInt("size"),
				AuraAPI.color(plugin.getData().getString("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + "." + filter + ".name")));
		initializeItems(p);
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}

	public void initializeItems(Player p) {
		// Here data is the filter's own section, while the click handler works on the whole player
		// section and prefixes paths with the filter key.
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + "." + filter);
		ConfigurationSection items = plugin.getMenu("filter.yml").getConfigurationSection("items");
		for (String itemID : items.getKeys(false)) {
			ConfigurationSection item = items.getConfigurationSection(itemID);
			String type = item.getString("type");

			ItemStackBuilder guiItem = new ItemStackBuilder(item);
			// Each lore line has {type} replaced with the stored BLACKLIST or WHITELIST value.
			guiItem.setLore(AuraAPI.colorList(guiItem.getLore(),
					"{type}", data.getString("type")));

			if (type != null) {
				guiItem.getTag().setString("auraitemfilter.type", type).save(guiItem);
				// Filter buttons also carry the item's filter setting as a tag, which the click
				// handler passes to CategoryGUI as its file name.
				if (type.equals("filter"))
					guiItem.getTag().setString("auraitemfilter.filter", item.getString("filter")).save(guiItem);
			}

			// A non-empty slots list wins over the single slot key; both count from 1, hence the
			// minus one.
			if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty())
				inv.setItem(item.getInt("slot") -1, guiItem.getItem());
			else
				for (String slot : item.getStringList("slots"))
					inv.setItem(Integer.parseInt(slot) -1, guiItem.getItem());
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof FilterGUI)) return;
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

		FilterGUI gui = (FilterGUI) event.getInventory().getHolder();
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		if (type.equals("type")) {
			// Only an exact BLACKLIST turns into WHITELIST; any other stored value becomes
			// BLACKLIST.
			data.set(gui.filter + ".type", data.get(gui.filter + ".type").equals("BLACKLIST") ? "WHITELIST" : "BLACKLIST");
			plugin.saveData();
			gui.initializeItems(p);
			p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
		} else if (type.equals("filter")) {
			// Opening another inventory closes this one and triggers onInventoryClose;
			// onInventoryOpen has marked the player so that this close doesn't reopen the main
			// menu.
			p.openInventory(new CategoryGUI(plugin, p, gui.filter, new ItemStackBuilder(item).getTag().getString("auraitemfilter.filter")).getInventory());
		}
	}

	// Players moving on to a category menu; their close must not reopen the main menu
	private List<Player> cancel = new ArrayList<>();
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (!(event.getInventory().getHolder() instanceof FilterGUI)) return;
		// The check runs one tick later, so the open event of a following CategoryGUI has already
		// added the player. The entry is removed either way, so each mark suppresses only one
		// reopen.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (!cancel.contains(event.getPlayer()))
					event.getPlayer().openInventory(new MenuGUI(plugin, (Player) event.getPlayer()).getInventory());
				cancel.remove(event.getPlayer());
			}
		}.runTaskLater(plugin, 1l);
	}

	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent event) {
		// Any CategoryGUI that opens marks the player, whichever menu they came from.
		if (event.getInventory().getHolder() instanceof CategoryGUI)
			cancel.add((Player) event.getPlayer());
	}

}
