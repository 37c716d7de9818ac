package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's NamespacedKey: a namespace and a key, equal by value. */
public record NamespacedKey(String namespace, String key) {

    /**
     * Unlike Bukkit, the key is neither lowercased nor checked.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
