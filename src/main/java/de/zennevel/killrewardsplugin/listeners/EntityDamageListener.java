/*
 * Keeps a running total of the damage each player deals to each entity, keyed by the entity's and
 * the player's UUID strings. The total lives in a static table that EntityDeathListener reads,
 * filters and clears when a player kills the entity.
 */
package de.zennevel.killrewardsplugin.listeners;

import com.google.common.collect.HashBasedTable;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class EntityDamageListener implements Listener {
    // Damage log (entityUUID, damagerUUID, damage)
    public static HashBasedTable<String, String, Double> damageLog = HashBasedTable.create();

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            if (damageLog.contains(event.getEntity().getUniqueId().toString(), event.getDamager().getUniqueId().toString())) {
                // Adds the new hit to the stored sum, so hits of 4 and 6 leave a total of 10.
                damageLog.put(event.getEntity().getUniqueId().toString(), event.getDamager().getUniqueId().toString(), damageLog.get(event.getEntity().getUniqueId().toString(), event.getDamager().getUniqueId().toString()) + event.getDamage());
            } else {
                // The first hit from this player on this entity starts the entry.
                damageLog.put(event.getEntity().getUniqueId().toString(), event.getDamager().getUniqueId().toString(), event.getDamage());
            }
        }
    }
}
