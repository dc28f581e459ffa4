/*
 * Lets a player choose the icon shown for one of their filters. Items and their type tags come
 * from icons.yml. Clicking a tagged icon stores its material and data value as the filter's icon
 * under players.<id>.<filter>.icon, saves, and closes the menu. Any close, whether from a pick or
 * by the player, reopens MenuGUI one tick later, and MenuGUI reads the stored icon back to draw
 * the filter button.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraapi.builders.ItemStackBuilder;
import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;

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

public class IconsGUI implements InventoryHolder, Listener {

	private AuraItemFilterPlugin plugin;
	private Inventory inv;
	/**
	 * Key of the filter whose icon is being chosen, such as filter-3.
	 */
	private String filter;

	public IconsGUI(AuraItemFilterPlugin plugin, Player p, String filter) {
		this.plugin = plugin;
		this.filter = filter;
		// If either argument is null, no inventory is built and getInventory returns null.
		if (p == null || filter == null)
			return;
		inv = Bukkit.createInventory(this, plugin.getMenu("icons.yml").getInt("size"),
				AuraAPI.color(plugin.getMenu("icons.yml").getString("title")));
		initializeItems(p);
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}

	public void initializeItems(Player p) {
		ConfigurationSection items = plugin.getMenu("icons.yml").getConfigurationSection("items");
		for (String itemID : items.getKeys(false)) {
			ConfigurationSection item = items.getConfigurationSection(itemID);
			String type = item.getString("type");

			ItemStackBuilder guiItem = new ItemStackBuilder(item);

			// Only items with a type in icons.yml get the tag the click handler looks for;
			// untagged items are ignored when clicked.
			if (type != null) guiItem.getTag().setString("auraitemfilter.type", type).save(guiItem);

			// A non-empty slots list places the item in every listed slot; otherwise the single
			// 1-based slot key is used.
			if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty())
				inv.setItem(item.getInt("slot") -1, guiItem.getItem());
			else
				for (String slot : item.getStringList("slots"))
					inv.setItem(Integer.parseInt(slot) -1, guiItem.getItem());
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getInventory().getHolder() instanceof IconsGUI)) return;
		// Clicks in the player's own inventory return here without being cancelled, save
		// shift-clicks and double-clicks, which would move items into the menu or collect its items.
		if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) event.setCancelled(true);
		if (event.getRawSlot() != event.getSlot()) return;
		// Every click in the top inventory is cancelled, so the icon items can't be taken even
		// though they are real item stacks.
		event.setCancelled(true);
		Player p = (Player) event.getWhoClicked();

		ItemStack item = event.getCurrentItem();
		if (item == null || item.getType().name() == "AIR")
			return;

		String type = new ItemStackBuilder(item).getTag().getString("auraitemfilter.type");
		if (type == null)
			return;

		IconsGUI gui = (IconsGUI) event.getInventory().getHolder();
		ConfigurationSection data = plugin.getData().getConfigurationSection("players."
				+ (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
		if (type.equals("icon")) {
			// MenuGUI passes the stored name and durability to ItemStackBuilder when it draws this
			// filter, so a clicked WOOL with data 14 becomes that filter's button.
			data.set(gui.filter + ".icon.material", item.getType().name());
			data.set(gui.filter + ".icon.data", item.getDurability());
			plugin.saveData();
			// The close handler below returns the player to the main menu.
			p.closeInventory();
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (!(event.getInventory().getHolder() instanceof IconsGUI)) return;
		// Deferring by one tick opens MenuGUI after the close event has completed, for a pick and
		// a manual close alike.
		new BukkitRunnable() {
			@Override
			public void run() {
				event.getPlayer().openInventory(new MenuGUI(plugin, (Player) event.getPlayer()).getInventory());
			}
		}.runTaskLater(plugin, 1l);
	}

}
