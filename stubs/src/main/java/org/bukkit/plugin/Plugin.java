// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.Plugin: the members that the plugin and bStats call.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    boolean isEnabled();
}
