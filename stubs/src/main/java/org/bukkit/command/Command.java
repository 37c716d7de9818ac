package org.bukkit.command;

/** Stand-in for Bukkit's Command: a command the server runs. */
public class Command {}
