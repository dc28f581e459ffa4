/*
 * Lets a player pick the icon for one filter from a menu laid out in icons.yml. Each configured
 * entry becomes an item, and entries with a type carry it in NBT so the click handler can
 * recognise them. Clicking an item tagged "icon" stores its material and durability under
 * players.<id>.<filter>.icon, saves and closes the menu. Every close, by that click or by the
 * player, reopens MenuGUI one tick later.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;
import com.dalmerix.auraitemfilter.utils.ItemStackAPI;
import com.dalmerix.auraitemfilter.utils.NBTEditor;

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
	private String filter;
	
	public IconsGUI(AuraItemFilterPlugin plugin, Player p, String filter) {
		this.plugin = plugin;
		this.filter = filter;
		
		// With a missing player or filter the constructor returns early and inv stays null.
		if (p == null || filter == null) return;
		
		// Size and title both come from icons.yml, so the size must be a multiple of nine for a
		// chest inventory.
		inv = Bukkit.createInventory(this, plugin.getMenu("icons.yml").getInt("size"), AuraAPI.color(plugin.getMenu("icons.yml").getString("title")));
        initializeItems(p);
	}
	
    public Inventory getInventory() {
        return inv;
    }

    public void initializeItems(Player p) {
        ConfigurationSection items = plugin.getMenu("icons.yml").getConfigurationSection("items");
        // Each direct key under items is one menu entry.
        for (String itemID : items.getKeys(false)) {
        	ConfigurationSection item = items.getConfigurationSection(itemID);
        	 
        	// Get item type if the item is a custom item
        	String type = item.getString("type");
        	
        	// Create itemstack object
        	ItemStack guiItem = new ItemStackAPI(item.getString("item.material").toUpperCase(), item.getInt("item.data"), (item.getInt("item.amount") > 0 && item.getInt("item.amount") <= 64 ? item.getInt("item.amount") : 1)).setName(item.getString("name")).setLore(item.getStringList("lore")).setGlowing(item.getBoolean("item.glow")).setUnbreakable(item.getBoolean("item.unbreakable")).addEnchants(item.getStringList("enchants")).addFlagsAsString(item.getStringList("flags")).getItem();
            
            // Only typed entries are tagged; the click handler ignores the rest.
            if (type != null) {
            	// Set itemfilter NBT tag
            	guiItem = NBTEditor.set(guiItem, type, "type", "item", "itemfilter");
            }
            
            // Slots are one-based, e.g. slot 5 goes to index 4, and a non-empty slots list repeats
            // the item in every listed slot.
            if (item.getStringList("slots") == null || item.getStringList("slots").isEmpty()) {
            	inv.setItem(item.getInt("slot") - 1, guiItem);
            } else {
            	for (String slot : item.getStringList("slots")) inv.setItem(Integer.parseInt(slot) - 1, guiItem);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	// The holder check limits this shared listener to IconsGUI inventories.
    	if (!(event.getInventory().getHolder() instanceof IconsGUI)) return;
    	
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
    	
    	// Empty slots give null or AIR and have nothing to store.
    	if (item == null || item.getType().name() == "AIR") return;
    	
    	String type = NBTEditor.getString(item, "type", "item", "itemfilter");
    	
    	if (type == null) return;
    	
    	// The filter comes from the holder because one listener serves every open IconsGUI.
    	IconsGUI gui = (IconsGUI) event.getInventory().getHolder();
    	// Data is keyed by UUID in online mode and by player name otherwise.
    	ConfigurationSection data = plugin.getData().getConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));
    	
    	if (type.equals("icon")) {
        	// The icon is copied from the clicked item itself, so the stored pair is whatever the
        	// entry in icons.yml built, e.g. DIAMOND_SWORD with data 0.
        	data.set(gui.filter + ".icon.material", item.getType().name());
        	data.set(gui.filter + ".icon.data", item.getDurability());
        	// save player data
	        plugin.saveData();
	        // The close handler below returns the player to the main menu
	        p.closeInventory();
    	}
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
    	// Only closes of IconsGUI menus schedule the return.
    	if (!(event.getInventory().getHolder() instanceof IconsGUI)) return;
    	
    	// Make a BukkitRunnable so it opens the menu a tick later
		new BukkitRunnable() {
		    @Override
		    public void run() {
            	// The one-tick delay keeps MenuGUI from opening while the close is still being
            	// handled.
            	event.getPlayer().openInventory(new MenuGUI(plugin, (Player) event.getPlayer()).getInventory());
		    }
		}.runTaskLater(plugin, 1);
    }

}
