package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for Bukkit's ItemMeta: display name, lore and persistent data. */
public class ItemMeta {

    private Component displayName;
    private List<Component> lore;
    private final PersistentDataContainer container;

    public ItemMeta() {
        this.container = new PersistentDataContainer();
    }

    private ItemMeta(ItemMeta from) {
        this.displayName = from.displayName;
        this.lore = from.lore;
        this.container = from.container.copy();
    }

    /**
     * Bukkit offers clone() instead, and this copy shares the name and lore but gets its own data
     * container.
     */
    public ItemMeta copy() {
        return new ItemMeta(this);
    }

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }
}
