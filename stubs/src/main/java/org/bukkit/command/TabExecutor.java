package org.bukkit.command;

/** Stand-in for Bukkit's TabExecutor: a command that also completes. */
public interface TabExecutor extends CommandExecutor, TabCompleter {}
