package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.permissions.Permissible;

/** Stand-in for Bukkit's CommandSender: a player or the console. */
public interface CommandSender extends Permissible, Audience {}
