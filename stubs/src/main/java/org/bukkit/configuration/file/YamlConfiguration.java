// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.YamlConfiguration: a configuration read from and saved to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** A missing file gives an empty configuration, as in Bukkit. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Malformed YAML throws out of here; Bukkit logs it instead.
                Object data = new Yaml().load(reader);
                // A non-map top level is skipped silently; Bukkit logs it.
                if (data instanceof Map) {
                    config.root.putAll(section((Map<?, ?>) data));
                }
            } catch (IOException exception) {
                // Printed to standard error, not Bukkit's logger.
                System.err.println("Cannot load " + file + ": " + exception);
            }
        }
        return config;
    }

    private static Map<String, Object> section(Map<?, ?> data) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            section.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
        }
        return section;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            if (options.header != null) {
                writer.write("# " + options.header.replace("\n", "\n# ") + "\n");
            }
            new Yaml(dumperOptions).dump(root, writer);
        }
    }
}
