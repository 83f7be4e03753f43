/*
 * Re-reads config.yml for a sender holding the permission node named in that config, and answers
 * with a success or refusal text from the language file.
 */
package de.zennevel.killrewardsplugin.commands;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;
import de.zennevel.killrewardsplugin.util.LanguageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Re-reads config.yml from disk, so that rewards, prefix and permission nodes edited by hand take
 * effect without a restart.
 */
public final class ReloadConfigCommand implements CommandExecutor {
    /**
     * Read once when the executor is built during enable, so the language manager must exist by
     * then; a config reload does not replace it.
     */
    private final LanguageManager languageManager = KillRewardsPlugin.getPlugin().getLanguageManager();

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender.hasPermission(KillRewardsPlugin.getPlugin().getConfig().getString("permissions.commands.admin.reloadConfig"))) {
            KillRewardsPlugin.getPlugin().reloadConfig();
            commandSender.sendMessage(languageManager.getText("messages.commands.reloadConfigCommand.successfullyReloaded"));
        } else {
            // No Permissions
            commandSender.sendMessage(languageManager.getText("messages.commands.general.noPermissions"));
        }
        // True even when refused, so Bukkit never falls back to the command's usage text.
        return true;
    }
}
