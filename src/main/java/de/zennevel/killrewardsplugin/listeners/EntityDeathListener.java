package de.zennevel.killrewardsplugin.listeners;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;
import de.zennevel.killrewardsplugin.util.EconomyManager;
import de.zennevel.killrewardsplugin.util.LanguageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Pays every configured reward whose entityType matches the dead entity. If two rewards target the
 * same type, both pay.
 */
public final class EntityDeathListener implements Listener {
    private final LanguageManager languageManager = KillRewardsPlugin.getPlugin().getLanguageManager();
    private final EconomyManager economy = KillRewardsPlugin.getPlugin().getEconomyManager();

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        FileConfiguration config = KillRewardsPlugin.getPlugin().getConfig();

        // getKiller is non-null only when a player dealt the killing blow.
        if (event.getEntity().getKiller() != null) { // Entity killed by player
            for (int i = 1; config.getString("rewards." + i + ".name") != null; i++) {
                final String rewardPath = "rewards." + i;

                // The comparison ignores case, so "pig" matches PIG.
                if (config.getString(rewardPath + ".entityType").equalsIgnoreCase(event.getEntityType().toString())) {
                    if (config.getBoolean(rewardPath + ".lastHitReward.on")) { // Last Hit Reward
                        Player killer = event.getEntity().getKiller();

                        economy.addMoneyToPlayer(killer, config.getDouble(rewardPath + ".lastHitReward.value"));
                        killer.sendMessage(languageManager.getText("messages.listeners.onEntityDeath.killRewardReceived").
                                replaceAll("%entity%", languageManager.getText("entity." + event.getEntityType().toString())).
                                replaceAll("%reward%", String.valueOf(config.getDouble(rewardPath + ".lastHitReward.value"))));
                    }

                    if (config.getBoolean(rewardPath + ".contributionReward.on")) { // Contribution Reward
                        double dealtDamage = 0.0;
                        // row() is a live view, so the removals below delete entries from the
                        // shared damage log itself.
                        Map<String, Double> entityDamageLog = EntityDamageListener.damageLog.row(event.getEntity().getUniqueId().toString());

                        if (config.getBoolean(rewardPath + ".contributionReward.excludeKiller")) // Exclude the killer if the attribute "excludeKiller" is true
                            entityDamageLog.remove(event.getEntity().getKiller().getUniqueId().toString());

                        Iterator<Map.Entry<String, Double>> iterator = entityDamageLog.entrySet().iterator();
                        // A player must deal strictly more than minContribution to be paid. Only
                        // the kept players' damage is added to dealtDamage.
                        while (iterator.hasNext()) { // Remove all players whose contribution is not above the minimum specified in the config
                            Map.Entry<String, Double> entry = iterator.next();
                            if (entry.getValue() > config.getDouble(rewardPath + ".contributionReward.minContribution"))
                                dealtDamage += entry.getValue();
                            else
                                iterator.remove();
                        }

                        for (Map.Entry<String, Double> entry : entityDamageLog.entrySet()) { // Add money to the players and send them a message
                            // Each share is damage / dealtDamage * value, rounded half-up to two
                            // places. With 20 and 10 damage and a value of 100, that gives 66.67
                            // and 33.33. If nobody remains, this loop does not run, so nothing is
                            // divided by zero.
                            // A contributor who has logged out is paid all the same, but only told when online.
                            economy.addMoneyToPlayer(Bukkit.getOfflinePlayer(UUID.fromString(entry.getKey())), new BigDecimal((entry.getValue() / dealtDamage) * config.getDouble(rewardPath + ".contributionReward.value")).
                                    setScale(2, RoundingMode.HALF_UP).doubleValue());
                            Player contributor = Bukkit.getPlayer(UUID.fromString(entry.getKey()));
                            if (contributor != null)
                                contributor.
                                    sendMessage(languageManager.getText("messages.listeners.onEntityDeath.contributionRewardReceived").
                                            replaceAll("%entity%", languageManager.getText("entity." + event.getEntityType().toString())).
                                            replaceAll("%reward%", String.valueOf(new BigDecimal((entry.getValue() / dealtDamage) * config.getDouble(rewardPath + ".contributionReward.value")).
                                                    setScale(2, RoundingMode.HALF_UP).doubleValue())));
                        }

                        // This row is cleared only when a contribution reward runs. A later
                        // matching contribution reward for the same death therefore finds an empty
                        // log and pays nothing.
                        entityDamageLog.clear();
                    }
                }
            }
        }
    }
}
