package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration: a YAML file read and written through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** The file's values; an empty configuration when the file is missing or not valid YAML. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                if (new Yaml().load(reader) instanceof Map<?, ?> map) return new YamlConfiguration(stringKeys(map));
            } catch (IOException | RuntimeException error) {
                System.err.println("Cannot load " + file + ": " + error);
            }
        }
        return new YamlConfiguration(new LinkedHashMap<>());
    }

    public void addDefault(String path, Object value) {
        // Getters never see this value here, unlike Bukkit; a dotted path is saved as one key, not
        // nested.
        defaults.put(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    /** Writes the header as comments, then the values, with the unset defaults when they are copied. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : options.header.replaceAll("(?m)^", "# ") + "\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(values), StandardCharsets.UTF_8);
    }
}
