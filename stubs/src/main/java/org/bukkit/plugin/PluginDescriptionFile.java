package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginDescriptionFile: name, version, main class and commands of plugin.yml. */
public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream pluginYml) {
        this.values = new Yaml().load(pluginYml);
    }

    /**
     * Missing keys read as "null" here, while Bukkit rejects a file lacking name, version or main.
     */
    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        Object commands = values.get("commands");
        return commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Set.of();
    }
}
