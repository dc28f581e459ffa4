// Stand-in for Bukkit's block: only its material.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

	Material getType();
}
