// Stand-in for Bukkit 1.8.8's org.bukkit.command.CommandSender (hasPermission comes from Permissible there).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
