// Stand-in for Bukkit 1.8.8's org.bukkit.OfflinePlayer: a player's account, as Vault takes it.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
