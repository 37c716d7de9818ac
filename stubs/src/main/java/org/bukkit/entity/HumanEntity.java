package org.bukkit.entity;

/** Stand-in for Bukkit's HumanEntity: what clicks in an inventory. */
public interface HumanEntity {}
