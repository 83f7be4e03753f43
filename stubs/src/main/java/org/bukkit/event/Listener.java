// Stand-in for Bukkit 1.8.8's org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {
}
