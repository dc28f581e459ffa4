/*
 * Shows one category of items for a player's filter and lets the player add or remove materials by
 * clicking them. The item layout, size and title come from the section that plugin.getFilter(file)
 * returns. The player's chosen materials live under players.<id>.<filter>.materials, where the id
 * is the UUID in online mode and the name otherwise. Clicking a tagged filter item toggles its
 * entry, saves, and redraws the menu so that chosen items glow. Closing the menu reopens the
 * FilterGUI for the same filter one tick later.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraapi.builders.ItemStackBuilder;
import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CategoryGUI implements InventoryHolder, Listener {

	private AuraItemFilterPlugin plugin;
	private Inventory inv;
	/**
	 * Key of the player's filter section being edited, such as filter-2.
	 */
	private String filter;
	/**
	 * Name passed to plugin.getFilter to find this category's layout, size and title.
	 */
	private String file;

	public CategoryGUI(AuraItemFilterPlugin plugin, Player p, String filter, String file) {
		this.plugin = plugin;
		this.filter = filter;
		this.file = file;
		// If any argument is null, no inventory is built, so getInventory then returns null.
		if (p == null || file == null || filter == null)
			return;
		inv = Bukkit.createInventory(this, plugin.getFilter(file).getInt("size"),
				AuraAPI.color(plugin.getFilter(file).getString("title")));
		initializeItems(p);
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}

	public void initializeItems(Player p) {
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		ConfigurationSection items = plugin.getFilter(file).getConfigurationSection("items");
		for (String itemID : items.getKeys(false)) {
			ConfigurationSection item = items.getConfigurationSection(itemID);
			String type = item.getString("type");

			ItemStackBuilder guiItem = new ItemStackBuilder(item);
			// Stored entries are the material name and data value joined by a colon, e.g. WOOL:14,
			// so an item glows only when both parts match.
			if (data.getStringList(filter + ".materials").contains(guiItem.getMaterial().name() + ":" + guiItem.getData()))
				guiItem.setGlowing(true);

			// The click handler reads this type tag back; an item with no type in config gets no
			// tag and does nothing when clicked.
			if (type != null) guiItem.getTag().setString("auraitemfilter.type", type).save(guiItem);

			// A non-empty slots list places the same item in every listed slot and takes priority
			// over the single slot key. Config slots count from 1, so slot 1 becomes index 0.
			if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty())
				inv.setItem(item.getInt("slot") -1, guiItem.getItem());
			else
				for (String slot : item.getStringList("slots"))
					inv.setItem(Integer.parseInt(slot) -1, guiItem.getItem());
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof CategoryGUI)) return;
		// Raw and plain slot only match in the top inventory, so clicks in the player's own
		// inventory return uncancelled, save shift-clicks and double-clicks, which would move items
		// into the menu or collect its items.
		if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) event.setCancelled(true);
		if (event.getRawSlot() != event.getSlot()) return;
		// Every click in the menu itself is cancelled so items can't be taken out, even when the
		// click triggers nothing else.
		event.setCancelled(true);
		Player p = (Player) event.getWhoClicked();

		ItemStack item = event.getCurrentItem();
		if (item == null || item.getType().name() == "AIR")
			return;

		String type = new ItemStackBuilder(item).getTag().getString("auraitemfilter.type");
		if (type == null)
			return;

		CategoryGUI gui = (CategoryGUI) event.getInventory().getHolder();
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		if (type.equals("filter")) {
			List<String> materials = data.getStringList(gui.filter + ".materials");
			// The key is built from the clicked item, e.g. STONE:0. It is removed if present and
			// added otherwise, so a second click undoes the first.
			if (materials.contains(item.getType().name() + ":" + item.getDurability()))
				materials.remove(item.getType().name() + ":" + item.getDurability());
			else
				materials.add(item.getType().name() + ":" + item.getDurability());
			data.set(gui.filter + ".materials", materials);
			plugin.saveData();
			// Rebuilding the holder's inventory recomputes which items glow. Its contents are then
			// copied into the open top inventory so the player sees the change without reopening
			// the menu.
			gui.initializeItems(p);
			p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (!(event.getInventory().getHolder() instanceof CategoryGUI)) return;
		// The reopen is deferred by one tick through runTaskLater so that it runs after the close
		// event has finished, not inside it.
		new BukkitRunnable() {
			@Override
			public void run() {
				event.getPlayer().openInventory(new FilterGUI(plugin, (Player) event.getPlayer(), ((CategoryGUI) event.getInventory().getHolder()).filter).getInventory());
			}
		}.runTaskLater(plugin, 1l);
	}

}
