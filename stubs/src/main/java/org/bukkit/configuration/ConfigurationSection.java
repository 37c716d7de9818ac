package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection: values under dotted paths, nested sections as maps.
 * A getter falls back to the default given when the path holds no value of its type.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    /** Copies a parsed YAML map with every key as a string. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> stringKeys(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(String.valueOf(key),
                value instanceof Map<?, ?> nested ? stringKeys(nested) : value));
        return copy;
    }

    /**
     * An empty path finds nothing here; in Bukkit an empty path names this section itself.
     */
    private Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) return null;
            value = map.get(part);
        }
        return value;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    /** The keys right below this section; deep listing is not offered. */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : value.toString();
    }

    /** The list's scalar entries as strings; an empty list when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object entry : list) {
                if (entry != null && !(entry instanceof Map) && !(entry instanceof List)) strings.add(entry.toString());
            }
        }
        return strings;
    }
}
