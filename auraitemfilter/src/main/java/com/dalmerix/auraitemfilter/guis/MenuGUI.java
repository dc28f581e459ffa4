/*
 * Builds a chest menu from menu.yml that shows a player's enabled state and their filters, and
 * handles clicks and renames in it. The constructor makes this object the inventory holder, which
 * lets the click handler recognise the menu. It then fills the slots from the player's data
 * section, creating default data first when none exists. Each item carries an NBT "type" tag:
 * "toggle" flips the enabled flag, and "filter" selects, edits, renames or changes the icon,
 * depending on which click type the config maps. A rename puts the player in a shared map, and
 * their next chat message becomes the filter's name.
 */
package com.dalmerix.auraitemfilter.guis;

import com.dalmerix.auraitemfilter.AuraItemFilterPlugin;
import com.dalmerix.auraitemfilter.utils.AuraAPI;
import com.dalmerix.auraitemfilter.utils.ItemStackAPI;
import com.dalmerix.auraitemfilter.utils.NBTEditor;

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

    /**
     * Used for menu.yml, the player data file, config and lang lookups, and for scheduling the
     * rename task.
     */
    private AuraItemFilterPlugin plugin;
    /**
     * Rebuilt in place by initializeItems; clicks copy its contents into the viewer's open top
     * inventory.
     */
    private Inventory inv;

    /**
     * The inventory must be assigned before initializeItems runs, because that method writes into
     * it. Size comes from menu.yml and the title has '&' colour codes translated.
     */
    public MenuGUI(AuraItemFilterPlugin plugin, Player p) {
        this.plugin = plugin;
        inv = Bukkit.createInventory(this,
                plugin.getMenu("menu.yml").getInt("size"),
                AuraAPI.color(plugin.getMenu("menu.yml").getString("title")));
        initializeItems(p);
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    /**
     * Safe to call again on the same menu: it rewrites every configured slot from the current
     * data. A null player leaves the inventory empty.
     */
    public void initializeItems(Player p) {

        if (p == null) {
            return;
        }

        //Create the player data if it doesn't exist
        if (!plugin.getData().isConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()))) {
            // Data is keyed by UUID when isOnlineMode is true, otherwise by player name. New
            // players start disabled with filter-1 selected, and the data is saved at once.
            plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + ".enabled", false);
            plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()) + ".filter", "filter-1");
            plugin.saveData();
        }

        //Get the player data
        ConfigurationSection data = plugin.getData()
                .getConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));

        //Loop through all items in the menu.yml
        ConfigurationSection items = plugin.getMenu("menu.yml").getConfigurationSection("items");
        // Each key under "items" is one button; only its "type" decides what a click on it does.
        for (String itemID : items.getKeys(false)) {
            ConfigurationSection item = items.getConfigurationSection(itemID);
            String type = item.getString("type");

            // An amount outside 1..64 falls back to 1, so 0 or 100 become 1. {enabled} in the lore
            // is replaced by the lang text for the current state.
            ItemStack guiItem = new ItemStackAPI(item.getString("item.material").toUpperCase(),
                    item.getInt("item.data"), item.getInt("item.amount") > 0 && item.getInt("item.amount") <= 64 ? item.getInt("item.amount") : 1)
                    .setName(item.getString("name"))
                    .setLore(AuraAPI.colorList(item.getStringList("lore"),
                            "{enabled}", data.getBoolean("enabled") ? plugin.getLang().getString("general.toggled.true")
                                    : plugin.getLang().getString("general.toggled.false")))
                    .setGlowing(item.getBoolean("item.glow"))
                    .setUnbreakable(item.getBoolean("item.unbreakable"))
                    .addEnchants(item.getStringList("enchants"))
                    .addFlagsAsString(item.getStringList("flags"))
                    .getItem();

            // Items without a type get no tag, so the click handler ignores them.
            if (type != null) {
                guiItem = NBTEditor.set(guiItem,
                        type,
                        "type",
                        "item", "itemfilter");
            }

            // Slots in the config are 1-based, so slot 1 is index 0. A non-empty "slots" list
            // takes precedence over the single "slot" key.
            if (item.getStringList("slots") != null && !item.getStringList("slots").isEmpty()) {
                for (String slot : item.getStringList("slots")) {
                    inv.setItem(Integer.parseInt(slot) - 1, guiItem);
                }
            } else {
                inv.setItem(item.getInt("slot") - 1, guiItem);
            }
        }

        //Loop through all filters
        List<String> filters = plugin.getMenu("menu.yml").getStringList("filters");
        // Each entry is a 1-based slot; its position in the list gives the filter number. For
        // ["11","13"], entry "13" is filter-2 and is placed at index 12.
        for (String slot : filters) {
            int filter = filters.indexOf(slot) + 1;

            // A missing filter gets a name from the config default with {#} set to its number,
            // BLACKLIST, the default icon and an empty material list. The data is saved once per
            // filter created.
            if (!data.isConfigurationSection("filter-" + filter)) {
                data.set("filter-" + filter + ".name",
                        plugin.getConfig().getString("general.filters.default.name")
                        .replace("{#}", String.valueOf(filter)));
                data.set("filter-" + filter + ".type",
                        "BLACKLIST");
                data.set("filter-" + filter + ".icon.material",
                        plugin.getConfig().getString("general.filters.default.icon.material"));
                data.set("filter-" + filter + ".icon.data",
                        plugin.getConfig().getInt("general.filters.default.icon.data"));
                data.set("filter-" + filter + ".materials",
                        new ArrayList<String>());
                plugin.saveData();
            }

            // The glow marks the selected filter. Here {enabled} is replaced with the raw "true"
            // or "false", not the lang text the buttons use.
            ItemStack guiItem = new ItemStackAPI(data.getString("filter-" + filter + ".icon.material").toUpperCase(), data.getInt("filter-" + filter + ".icon.data"))
                    .setName(data.getString("filter-" + filter + ".name"))
                    .setLore(AuraAPI.colorList(plugin.getConfig().getStringList("general.filters.default.lore"),
                            "{enabled}",
                            String.valueOf(data.getBoolean("enabled"))))
                    .setGlowing(("filter-" + filter).equals(data.getString("filter")))
                    .getItem();

            // Every filter item gets the same tag; the click handler works out which filter it is
            // from the slot.
            guiItem = NBTEditor.set(guiItem,
                    "filter", "type", "item", "itemfilter");

            inv.setItem(Integer.parseInt(slot) - 1, guiItem);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof MenuGUI) {
            // Raw slot equals slot only inside the top inventory, so clicks in the player's own
            // inventory return here. They are left uncancelled, save shift-clicks and
            // double-clicks, which would move items into the menu or collect its items.
            if (event.getRawSlot() != event.getSlot() && (event.isShiftClick() || event.getClick() == ClickType.DOUBLE_CLICK)) {
                event.setCancelled(true);
            }
            if (event.getRawSlot() != event.getSlot()) {
                return;
            }
            // Cancelling every click in the top inventory stops any menu item from being taken.
            event.setCancelled(true);

            Player p = (Player) event.getWhoClicked();
            ItemStack item = event.getCurrentItem();

            if (item == null || item.getType().name() == "AIR") return;

            // Reads the tag written by initializeItems; any other item returns on the next line.
            String type = NBTEditor.getString(item, "type", "item", "itemfilter");

            if (type == null) return;


            // The holder is the menu instance itself, so rebuilding it and copying its contents
            // updates what the player sees without reopening.
            MenuGUI gui = (MenuGUI) event.getInventory().getHolder();
            ConfigurationSection data = plugin.getData()
                    .getConfigurationSection("players." + (AuraAPI.isOnlineMode() ? p.getUniqueId() : p.getName()));

            if (type.equals("toggle")) {
                data.set("enabled", !data.getBoolean("enabled"));
                plugin.saveData();
                gui.initializeItems(p);
                p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
            } else if (type.equals("filter")) {
                // Maps the clicked slot back to a filter number. Raw slot 12 becomes "13", which
                // is list index 1, so the filter is filter-2.
                int filter = plugin.getMenu("menu.yml").getStringList("filters").indexOf(String.valueOf(event.getRawSlot() + 1)) + 1;
                // Click type names are compared case-insensitively with the config values. They
                // are checked in the order select, edit, rename, icon, and a click that matches
                // none does nothing.
                if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.select"))) {
                    data.set("filter", "filter-" + filter);
                    plugin.saveData();
                    gui.initializeItems(p);
                    p.getOpenInventory().getTopInventory().setContents(gui.getInventory().getContents());
                } else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.edit"))) {
                    p.openInventory(new FilterGUI(plugin, p, "filter-" + filter).getInventory());
                } else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.rename"))) {
                    // Remembers which filter to rename and closes the menu so the player can type
                    // in chat.
                    rename.put(p, "filter-" + filter);
                    p.sendMessage(AuraAPI.color(plugin.getLang().getString("general.rename")));
                    p.closeInventory();
                } else if (event.getClick().name().equalsIgnoreCase(plugin.getConfig().getString("general.filters.click-types.icon"))) {
                    p.openInventory(new IconsGUI(plugin, p, "filter-" + filter).getInventory());
                }
            }
        }
    }

    /**
     * Written by the click handler on the main thread and read on the async chat thread, which is
     * why a concurrent map is used.
     */
    private Map<Player, String> rename = new ConcurrentHashMap<>();

    @EventHandler
    public void playerChat(AsyncPlayerChatEvent event) {
        if (rename.get(event.getPlayer()) != null) {
            // Cancelling keeps the new name out of public chat. The raw message is stored and the
            // menu reopens with the name applied, both on the main thread, where the player data
            // is read and saved.
            event.setCancelled(true);
            // Removing the entry means only the first message after the click is taken as the
            // name.
            String filter = rename.remove(event.getPlayer());
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The message is stored as typed, and the menu built on the next line shows
                    // it.
                    plugin.getData().set("players." + (AuraAPI.isOnlineMode() ? event.getPlayer().getUniqueId() : event.getPlayer().getName()) + "." + filter + ".name",
                            event.getMessage());
                    plugin.saveData();
                    event.getPlayer().openInventory(new MenuGUI(plugin, event.getPlayer()).getInventory());
                }
            }.runTask(plugin);
        }
    }
}
