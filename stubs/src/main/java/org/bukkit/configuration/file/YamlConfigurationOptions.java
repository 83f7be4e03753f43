// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;

    YamlConfigurationOptions() {
    }

    /** Written as comment lines at the top of the saved file. */
    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    /** Defaults are always copied here; see FileConfiguration.addDefault. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
