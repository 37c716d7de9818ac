package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler, as bStats calls it: a task for the next tick. */
public interface BukkitScheduler {

    /**
     * Only runTask is declared; Bukkit's scheduler also has delayed and repeating tasks.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
