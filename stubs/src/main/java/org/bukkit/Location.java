package org.bukkit;

/** Stand-in for Bukkit's Location: a world and a position in it. */
public record Location(World world, double x, double y, double z) {}
