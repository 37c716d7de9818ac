package com.torravan.radio.metrics;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats usage statistics for the plugin. The bStats client is shaded into this package, so the
 * plugin's copy never clashes with another plugin's.
 */
public final class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * The service id names this plugin on bStats and is passed on unchanged.
     */
    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
