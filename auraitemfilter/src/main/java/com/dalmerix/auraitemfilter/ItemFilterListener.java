/*
 * Cancels an item pickup when the player's selected filter rejects the item, using the per-player
 * section of data.yml that the toggle command also writes.
 */
package com.dalmerix.auraitemfilter;

import com.dalmerix.auraitemfilter.utils.AuraAPI;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class ItemFilterListener implements Listener {

	private AuraItemFilterPlugin plugin;

	public ItemFilterListener(AuraItemFilterPlugin plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void itemPickup(PlayerPickupItemEvent event) {

		// The key is the UUID on online-mode servers and the name otherwise, the same key the
		// toggle command uses.
		ConfigurationSection data = plugin.getData().getConfigurationSection(
				"players." + (AuraAPI.isOnlineMode() ? event.getPlayer().getUniqueId() : event.getPlayer().getName()));
		if (data == null) {
			return;
		}
		// The "filter" value names a subsection of the player's own entry. If it is unset, the
		// path becomes "null.type", type is null and nothing is cancelled.
		String type = data.getString(data.getString("filter") + ".type");
		List<String> materials = data.getStringList(data.getString("filter") + ".materials");

		// Materials are stored as "NAME:durability"
		if (data.getBoolean("enabled")) {
			// For example, a BLACKLIST listing "STONE:0" cancels pickup of stone with durability
			// 0, and a WHITELIST cancels every item it does not list; any other type never
			// cancels.
			if (("BLACKLIST".equals(type) && materials.contains(
					event.getItem().getItemStack().getType().name() + ":" + event.getItem().getItemStack().getDurability()))
					|| ("WHITELIST".equals(type) && !materials.contains(
							event.getItem().getItemStack().getType().name() + ":" + event.getItem().getItemStack().getDurability()))) {
				event.setCancelled(true);
			}
		}

	}

}
