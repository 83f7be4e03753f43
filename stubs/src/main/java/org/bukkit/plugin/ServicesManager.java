// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.ServicesManager.
package org.bukkit.plugin;

public interface ServicesManager {
    /** Null when no provider of the service is registered. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
