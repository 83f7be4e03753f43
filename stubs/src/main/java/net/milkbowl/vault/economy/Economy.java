// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the member that the plugin calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
