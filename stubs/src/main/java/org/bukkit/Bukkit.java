package org.bukkit;

import java.util.Collection;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point: hands on to the one running stand-in server. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * Always false, not the server's online-mode setting.
     */
    public static boolean getOnlineMode() {
        return false;
    }

    /**
     * Fixed text, not the running server's version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static String getName() {
        return "StandIn";
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
