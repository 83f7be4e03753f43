package de.zennevel.killrewardsplugin.util;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public final class EconomyManager
{
    private final Economy economy;

    public EconomyManager()
    {
        Server server = KillRewardsPlugin.getPlugin().getServer();
        // Requires a Vault Economy provider to be registered before construction; otherwise
        // getRegistration yields null and this throws a NullPointerException.
        economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /**
     * Adds the value parameter to the account of the player.
     * @param player will gain the money depending on the value
     * @param value will depict the amount of money added to the player
     * @return a boolean that says if the transaction was successful
     */
    public boolean addMoneyToPlayer(OfflinePlayer player, double value)
    {
        EconomyResponse economyResponse = economy.depositPlayer(player, value);
        if(economyResponse.transactionSuccess())
        {
            return true;
        }
        else
        {
            // On failure the provider's error message is written to the console with the plugin
            // prefix, while the caller only receives false.
            failedTransaction(economyResponse);
            return false;
        }
    }
    private void failedTransaction(EconomyResponse economyResponse)
    {
        KillRewardsPlugin.getPlugin().getConsole().sendMessage(KillRewardsPlugin.getPlugin().getPrefix() +
                economyResponse.errorMessage);
    }
}
