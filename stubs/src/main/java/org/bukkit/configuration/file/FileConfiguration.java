// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.FileConfiguration: values under dotted paths in nested sections.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
    /** Sections are maps with String keys; a numeric key such as rewards.1 is kept as "1". */
    final Map<String, Object> root = new LinkedHashMap<>();

    /** The value, a section's map, or null. */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** Null removes the key, or the whole section; other values make the sections on the way. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    /** This stand-in always copies defaults into the file, as its one caller asks for. */
    public void addDefault(String path, Object value) {
        if (!isSet(path)) {
            set(path, value);
        }
    }

    /** The text of any value, as Bukkit gives it: a Boolean gives "true". */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
