package de.zennevel.killrewardsplugin.util;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.Plugin;

/**
 * Sends the plugin's usage statistics; bStats' own Metrics does all the work.
 */
public final class BStats extends Metrics
{
    public BStats(Plugin plugin, int serviceId)
    {
        super(plugin, serviceId);
    }
}
