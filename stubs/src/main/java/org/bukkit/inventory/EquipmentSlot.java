package org.bukkit.inventory;

/** Stand-in for Bukkit's EquipmentSlot: the two hands. */
public enum EquipmentSlot {
    HAND, OFF_HAND
}
