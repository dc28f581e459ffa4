// Stand-in for CraftBukkit's player: a name, an operator flag, its own inventory and the view it has open.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.permissions.Permission;

public class CraftPlayer implements Player {

	private final CraftServer server;
	private final String name;
	private final UUID uniqueId;
	private final boolean op;
	private final Inventory inventory = new CraftInventory(null, 36, "Inventory");
	private InventoryView view;

	public CraftPlayer(CraftServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
		uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	/**
	 * A permission that the server does not know is held by operators only.
	 */
	@Override
	public boolean hasPermission(String permission) {
		Permission known = server.getPluginManager().getPermission(permission);
		return known == null ? op : known.getDefault().getValue(op);
	}

	/**
	 * The player's own inventory: the hotbar in slots 0 to 8, then three rows of storage.
	 */
	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView openInventory(Inventory top) {
		closeInventory();
		view = new InventoryView(top, inventory, this);
		server.print("[" + name + " opened] " + top.getTitle());
		server.getPluginManager().callEvent(new InventoryOpenEvent(view));
		return view;
	}

	@Override
	public void closeInventory() {
		if (view == null)
			return;
		InventoryView closed = view;
		view = null;
		server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
	}

	@Override
	public InventoryView getOpenInventory() {
		return view;
	}
}
