package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin: the server gives it its description, data folder and class
 * loader, then enables it. Its config is the data folder's config.yml.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Throwable thrown = record.getThrown();
                server.print("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage()
                        + (thrown == null ? "" : " " + thrown));
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
    }

    public void onEnable() {}

    public void onDisable() {}

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        logger.info((enabled ? "Enabling " : "Disabling ") + getName() + " v" + description.getVersion());
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Copies config.yml out of the jar, unless the data folder has one. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getResource("config.yml")) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** Synchronized with reloadConfig, so a plugin thread's first read can't overwrite a later reload. */
    public synchronized FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public synchronized void reloadConfig() {
        // Bukkit also sets the jar's config.yml as defaults here, and without that a missing key
        // falls back only to each getter's own default.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** The file from the plugin's jar, or null. */
    public InputStream getResource(String name) {
        return loader.getResourceAsStream(name);
    }

    /** The command plugin.yml declares under that name, else null. */
    public PluginCommand getCommand(String name) {
        // The name is matched exactly, while Bukkit lowercases it and also accepts the form
        // prefixed with the plugin's name.
        return description.getCommands().contains(name) ? server.getCommand(name) : null;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }
}
