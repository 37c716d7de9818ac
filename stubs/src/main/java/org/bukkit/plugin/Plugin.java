package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** Stand-in for Bukkit's Plugin, as bStats calls it. */
public interface Plugin {

    String getName();

    Logger getLogger();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    boolean isEnabled();
}
