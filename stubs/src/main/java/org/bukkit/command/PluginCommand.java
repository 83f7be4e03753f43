// Stand-in for Bukkit 1.8.8's org.bukkit.command.PluginCommand: a command from plugin.yml run by the executor its plugin sets.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(Plugin owner) {
        this.owningPlugin = owner;
    }

    /** False when the plugin is disabled or set no executor: the command did not run. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return owningPlugin.isEnabled() && executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
