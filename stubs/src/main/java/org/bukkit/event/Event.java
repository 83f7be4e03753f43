// Stand-in for Bukkit 1.8.8's org.bukkit.event.Event.
package org.bukkit.event;

public abstract class Event {
}
