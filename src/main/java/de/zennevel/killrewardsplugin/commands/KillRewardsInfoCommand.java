/*
 * Replies to any sender, with no permission check or argument handling, with three fixed chat
 * lines, each after the plugin's prefix. It always reports the command as handled.
 */
package de.zennevel.killrewardsplugin.commands;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class KillRewardsInfoCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // §a is the legacy colour code for green, applied to the text after the prefix.
        commandSender.sendMessage(KillRewardsPlugin.getPlugin().getPrefix() + " §aPlugin coded by ExampleDev");
        commandSender.sendMessage(KillRewardsPlugin.getPlugin().getPrefix() + " §aPlugin source code: https://git.example/exampledev/Kill-Rewards-Plugin");
        commandSender.sendMessage(KillRewardsPlugin.getPlugin().getPrefix() + " §aHave fun with the plugin :D");
        return true;
    }
}
