package org.bukkit.permissions;

/** Stand-in for Bukkit's Permissible: what can hold permissions. */
public interface Permissible {

    boolean hasPermission(String node);
}
