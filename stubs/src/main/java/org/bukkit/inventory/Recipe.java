package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

/** Stand-in for Bukkit's Recipe: a keyed crafting recipe with its result. */
public interface Recipe {

    NamespacedKey getKey();

    ItemStack getResult();
}
