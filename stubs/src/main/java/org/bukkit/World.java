package org.bukkit;

import org.bukkit.inventory.ItemStack;

/** Stand-in for a Bukkit world: a name, and items dropped into it. */
public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only prints, unlike Bukkit, which spawns an item entity.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("[" + name + "] dropped " + item + " at "
                + location.x() + " " + location.y() + " " + location.z());
    }
}
