/*
 * Shows one of the player's filters, letting the player switch it between BLACKLIST and WHITELIST
 * and open its categories. The layout comes from filter.yml, while the title and the {type}
 * placeholder in lore come from the player's data under players.<id>.<filter>. Clicking a "type"
 * item flips the stored mode, saves and redraws in place; clicking a "filter" item opens a
 * CategoryGUI for the category file stored in that item's NBT. Closing returns the player to
 * MenuGUI a tick later unless a CategoryGUI opened meanwhile, which onInventoryOpen records in the
 * cancel list.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;
import com.dalmerix.auraitemfilter.utils.ItemStackAPI;
import com.dalmerix.auraitemfilter.utils.NBTEditor;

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
	private String filter;
	
	public FilterGUI(AuraItemFilterPlugin plugin, Player p, String filter) {
		this.plugin = plugin;
		this.filter = filter;
		
		// With a missing player or filter the constructor returns early and inv stays null.
		if (p == null || filter == null) return;
		
		// The title is the filter's stored name, not a configured title, so each filter menu is
		// labelled with the player's own name for it.
		inv = Bukkit.createInventory(this, plugin.getMenu("filter.yml").getInt("size"), AuraAPI.color(plugin.getData().getString("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + "." + filter + ".name")));
        initializeItems(p);
	}
	
    public Inventory getInventory() {
        return inv;
    }

    public void initializeItems(Player p) {
        ConfigurationSection items = plugin.getMenu("filter.yml").getConfigurationSection("items");
        // Each direct key under items is one menu entry.
        for (String itemID : items.getKeys(false)) {
        	ConfigurationSection item = items.getConfigurationSection(itemID);
        	 
        	// Get item type if the item is a custom item
        	String type = item.getString("type");
        	
        	// Create itemstack object
        	ItemStack guiItem = new ItemStackAPI(item.getString("item.material").toUpperCase(), item.getInt("item.data"), (item.getInt("item.amount") > 0 && item.getInt("item.amount") <= 64 ? item.getInt("item.amount") : 1)).setName(item.getString("name")).setLore(AuraAPI.colorList(item.getStringList("lore"), "{type}", plugin.getData().getString("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + "." + filter + ".type"))).setGlowing(item.getBoolean("item.glow")).setUnbreakable(item.getBoolean("item.unbreakable")).addEnchants(item.getStringList("enchants")).addFlagsAsString(item.getStringList("flags")).getItem();
            
            // Only typed entries get the NBT tag, so untagged items are ignored by the click
            // handler.
            if (type != null) {
            	// Set itemfilter NBT tag
            	guiItem = NBTEditor.set(guiItem, type, "type", "item", "itemfilter");
            	
            	// A "filter" entry also stores its configured filter value, which the click
            	// handler passes to CategoryGUI as the category file to load.
            	if (type.equals("filter")) {
                	// Set itemfilter NBT tag for which filter to open
                	guiItem = NBTEditor.set(guiItem, item.getString("filter"), "filter", "item", "itemfilter");
            	}
            }
            
            // Slots are one-based, and a non-empty slots list places the item in every listed slot
            // instead of the single slot.
            if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty()) {
            	inv.setItem(item.getInt("slot") - 1, guiItem);
            } else {
            	for (String slot : item.getStringList("slots")) inv.setItem(Integer.parseInt(slot) - 1, guiItem);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	// The holder check limits this shared listener to FilterGUI inventories.
    	if (!(event.getInventory().getHolder() instanceof FilterGUI)) return;
    	
    	// Ignore clicks outside the top inventory, but cancel shift-clicks and double-clicks there,
    	// which would move items into the menu or collect its items
    	if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) event.setCancelled(true);
    	// Clicks with differing raw and local slots are left uncancelled so the player's own
    	// inventory stays usable.
    	if (event.getRawSlot() != event.getSlot()) return;
    	
    	// prevent moving items in the inventory
    	event.setCancelled(true);
    	
    	Player p = (Player) event.getWhoClicked();
    	ItemStack item = event.getCurrentItem();
    	
    	// Empty slots give null or AIR and carry no tag.
    	if (item == null || item.getType().name() == "AIR") return;
    	
    	String type = NBTEditor.getString(item, "type", "item", "itemfilter");
    	
    	// Untagged items are decoration and do nothing beyond the cancel.
    	if (type == null) return;
    	
    	// The filter comes from the clicked inventory's holder because one listener serves every
    	// open FilterGUI.
    	FilterGUI gui = (FilterGUI) event.getInventory().getHolder();
    	ConfigurationSection data = plugin.getData().getConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
    	
    	if (type.equals("type")) {
        	// BLACKLIST becomes WHITELIST and any other stored value becomes BLACKLIST; the redraw
        	// that follows refreshes the {type} lore to show the new mode.
        	data.set(gui.filter + ".type", (data.get(gui.filter + ".type").equals("BLACKLIST") ? "WHITELIST" : "BLACKLIST"));
        	
        	// save player data
	        plugin.saveData();
        	
	        // reinitialize filter gui
	        gui.initializeItems(p);
	        
	        // change top inv to the new gui
	        p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
    	} else if (type.equals("filter")) {
        	// Opening the category closes this menu, which fires onInventoryClose and then
        	// onInventoryOpen; the latter puts the player in cancel so the scheduled task does not
        	// pull them back to MenuGUI.
        	p.openInventory(new CategoryGUI(plugin, p, gui.filter, NBTEditor.getString(item, "filter", "item", "itemfilter")).getInventory());
    	}
    }

	// Players whose menu should not reopen because they moved on to a category
	private List<Player> cancel = new ArrayList<Player>();
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
    	// Only closes of FilterGUI menus schedule the return to the main menu.
    	if (!(event.getInventory().getHolder() instanceof FilterGUI)) return;
    	
    	// Make a BukkitRunnable so it opens the menu a tick later
		new BukkitRunnable() {
		    @Override
		    public void run() {
		    	// The task runs a tick after the close, after onInventoryOpen has had the chance
		    	// to record a CategoryGUI opening.
		    	if (!cancel.contains(event.getPlayer())) {
		    		event.getPlayer().openInventory(new MenuGUI(plugin, (Player) event.getPlayer()).getInventory());
		    	}
		    	// Removing after the check clears the one-shot mark, so a later close of this menu
		    	// reopens MenuGUI again.
		    	cancel.remove(event.getPlayer());
		    }
		}.runTaskLater(plugin, 1);
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
    	// Only CategoryGUI openings are recorded, since moving from here into a category should
    	// not bounce the player back to MenuGUI.
    	if (!(event.getInventory().getHolder() instanceof CategoryGUI)) return;
    	
    	cancel.add((Player) event.getPlayer());
    }
}
