/*
 * Builds a chest menu from one category file of a player's filter and lets the player toggle which
 * materials that filter holds. The constructor sizes and titles the inventory from the category
 * file, then fills it through initializeItems, which makes an entry glow when its "MATERIAL:data"
 * key is already in players.<id>.<filter>.materials. A click on an item tagged "filter" adds or
 * removes that key, saves the data and redraws the open menu in place. Closing the menu opens the
 * filter menu for the same filter one tick later.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;
import com.dalmerix.auraitemfilter.utils.ItemStackAPI;
import com.dalmerix.auraitemfilter.utils.NBTEditor;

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
	 * filter names the player's filter whose data is edited; file names the category file passed
	 * to plugin.getFilter for the layout.
	 */
	private String filter, file;
	
	public CategoryGUI(AuraItemFilterPlugin plugin, Player p, String filter, String file) {
		this.plugin = plugin;
		this.filter = filter;
		this.file = file;
		
		// With a missing player, file or filter the constructor returns early, inv stays null and
		// getInventory returns null.
		if (p == null || file == null || filter == null) return;
		
		// Size is taken straight from the category file, so it must be one Bukkit accepts for a
		// chest inventory, a multiple of nine.
		inv = Bukkit.createInventory(this, plugin.getFilter(file).getInt("size"), AuraAPI.color(plugin.getFilter(file).getString("title")));
        initializeItems(p);
	}
	
    public Inventory getInventory() {
        return inv;
    }

    public void initializeItems(Player p) {
        ConfigurationSection items = plugin.getFilter(file).getConfigurationSection("items");
        // getKeys(false) reads only the direct children of items, so each key is one menu entry
        // and nested sections such as item or lore are not treated as entries.
        for (String itemID : items.getKeys(false)) {
        	ConfigurationSection item = items.getConfigurationSection(itemID);
        	 
        	// Get item type if the item is a custom item
        	String type = item.getString("type");
        	
        	// Create itemstack object, glowing if the material is in the player's filter
        	ItemStack guiItem = new ItemStackAPI(item.getString("item.material").toUpperCase(), item.getInt("item.data"), (item.getInt("item.amount") > 0 && item.getInt("item.amount") <= 64 ? item.getInt("item.amount") : 1)).setName(item.getString("name")).setLore(item.getStringList("lore")).setGlowing(plugin.getData().getStringList("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + "." + filter + ".materials").contains(item.getString("item.material").toUpperCase() + ":" + item.getInt("item.data"))).setUnbreakable(item.getBoolean("item.unbreakable")).addEnchants(item.getStringList("enchants")).addFlagsAsString(item.getStringList("flags")).getItem();
            
            // Only entries with a type get the itemfilter NBT tag; the click handler ignores
            // untagged items, so plain entries act as decoration.
            if (type != null) {
            	// Set itemfilter NBT tag
            	guiItem = NBTEditor.set(guiItem, type, "type", "item", "itemfilter");
            }
            
            // Configured slots are one-based: slot 1 goes to index 0. A non-empty slots list takes
            // precedence over slot and places the same item in each listed slot, e.g. ["1", "9"]
            // fills indices 0 and 8.
            if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty()) {
            	inv.setItem(item.getInt("slot") - 1, guiItem);
            } else {
            	for (String slot : item.getStringList("slots")) inv.setItem(Integer.parseInt(slot) - 1, guiItem);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	// One listener sees every click on the server, so the holder check limits it to
    	// inventories created by this class.
    	if (!(event.getInventory().getHolder() instanceof CategoryGUI)) return;
    	
    	// Ignore clicks outside the top inventory, but cancel shift-clicks and double-clicks there,
    	// which would move items into the menu or collect its items
    	if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) event.setCancelled(true);
    	// Clicks whose raw slot differs from the local slot are left uncancelled, so the player's
    	// own inventory stays usable while the menu is open.
    	if (event.getRawSlot() != event.getSlot()) return;
    	
    	// prevent moving items in the inventory
    	event.setCancelled(true);
    	
    	Player p = (Player) event.getWhoClicked();
    	ItemStack item = event.getCurrentItem();
    	
    	// Empty slots give null or AIR and carry nothing to act on.
    	if (item == null || item.getType().name() == "AIR") return;
    	
    	String type = NBTEditor.getString(item, "type", "item", "itemfilter");
    	
    	// Only items tagged in initializeItems carry a type, so other items do nothing beyond the
    	// cancel above.
    	if (type == null) return;
    	
    	// The filter is read from the clicked inventory's holder, not from this listener, because
    	// one listener serves every open CategoryGUI.
    	CategoryGUI gui = (CategoryGUI) event.getInventory().getHolder();
    	// Player data is keyed by UUID in online mode and by name otherwise, the same key
    	// initializeItems uses when deciding glow.
    	ConfigurationSection data = plugin.getData().getConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
    	
    	if (type.equals("filter")) {
        	List<String> materials = data.getStringList(gui.filter + ".materials");
        	
        	// The key is rebuilt from the clicked item's type and durability, e.g. WOOL with
        	// durability 14 gives "WOOL:14", the form initializeItems checks, so a second click
        	// removes what the first added.
        	if (materials.contains(item.getType().name() + ":" + item.getDurability())) {
        		materials.remove(item.getType().name() + ":" + item.getDurability());
        	} else {
        		materials.add(item.getType().name() + ":" + item.getDurability());
        	}
        	
        	// The edited list is stored back with set before the save so the data file reflects
        	// the toggle.
        	data.set(gui.filter + ".materials", materials);
        	
        	// save player data
	        plugin.saveData();
        	
	        // reinitialize category gui
	        gui.initializeItems(p);
	        
	        // change top inv to the new gui
	        p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
    	}
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
    	// Only closes of this class's menus return the player to the filter menu.
    	if (!(event.getInventory().getHolder() instanceof CategoryGUI)) return;
    	
    	// Make a BukkitRunnable so it opens the menu a tick later
		new BukkitRunnable() {
		    @Override
		    public void run() {
            	// The one-tick delay keeps the new inventory from opening while the close is still
            	// being handled; the filter comes from the closed holder, so the player returns to
            	// the filter they came from.
            	event.getPlayer().openInventory(new FilterGUI(plugin, (Player) event.getPlayer(), ((CategoryGUI) event.getInventory().getHolder()).filter).getInventory());
		    }
		}.runTaskLater(plugin, 1);
    }

}
