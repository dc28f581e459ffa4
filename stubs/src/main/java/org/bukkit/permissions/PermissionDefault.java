// Stand-in for Bukkit's permission defaults: who holds a permission that nobody was given.
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP;

	public boolean getValue(boolean op) {
		return this == TRUE || (this == OP && op);
	}
}
