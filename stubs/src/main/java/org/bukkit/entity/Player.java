/*
 * An op passes every check here, while Bukkit denies an op a node registered with a false or
 * not-op default.
 */
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for a player on the Paper server: identity, permissions (an op holds all), inventory,
 * place, sneaking, the messages sent to it and the menu it has open.
 */
public class Player implements HumanEntity, CommandSender {

    /** The messages sent to this player, as plain text. */
    public final List<String> messages = new ArrayList<>();
    private final Server server;
    private final UUID id;
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityScheduler scheduler;
    private Location location;
    private boolean sneaking;
    private Inventory openInventory;

    public Player(Server server, UUID id, String name, boolean op, Location location) {
        this.server = server;
        this.id = id;
        this.name = name;
        this.op = op;
        this.location = location;
        this.scheduler = new EntityScheduler(server);
    }

    public UUID getUniqueId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        server.print("[" + name + "] " + text);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return location.world();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        // This only replaces the stored location and returns nothing, while Bukkit's teleport
        // returns whether it succeeded.
        this.location = to;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
        server.print("[" + name + "] opened menu: "
                + PlainTextComponentSerializer.plainText().serialize(inventory.getTitle()));
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            server.print("[" + name + "] closed menu");
        }
    }

    /** The menu this player has open, or null. */
    public Inventory getOpenInventory() {
        // This is null when no menu is open, while Bukkit's getOpenInventory returns a view and is
        // never null.
        return openInventory;
    }
}
