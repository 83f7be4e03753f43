/*
 * Main Bukkit plugin class that starts the plugin and wires its parts together when the server
 * enables it. onEnable first stores the static instance, then stops and disables itself if Vault
 * is absent. Otherwise it loads config.yml, builds the language manager from settings.language,
 * and creates the economy manager, disabling itself if that fails. Last, it registers three
 * command executors and two event listeners and starts BStats, logging each step with the
 * configured prefix. The getters let other code reach the shared managers.
 */
package de.zennevel.killrewardsplugin.main;

import de.zennevel.killrewardsplugin.commands.KillRewardsCommand;
import de.zennevel.killrewardsplugin.commands.KillRewardsInfoCommand;
import de.zennevel.killrewardsplugin.commands.ReloadConfigCommand;
import de.zennevel.killrewardsplugin.listeners.EntityDamageListener;
import de.zennevel.killrewardsplugin.listeners.EntityDeathListener;
import de.zennevel.killrewardsplugin.util.BStats;
import de.zennevel.killrewardsplugin.util.EconomyManager;
import de.zennevel.killrewardsplugin.util.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class KillRewardsPlugin extends JavaPlugin {

    /**
     * Stays null until onEnable runs, so getPlugin() returns null before the plugin is enabled.
     */
    private static KillRewardsPlugin plugin;

    private LanguageManager languageManager;
    private EconomyManager economyManager;
    private BStats bStats;

    /**
     * Only prints a notice if the jar is run directly as a Java program.
     */
    public static void main(String[] args) {
        System.out.println("This is a Minecraft 1.8.8 plugin! Not a Java programm!");
    }

    @Override
    public void onEnable() {

        // Set before any later step, so code reached through getPlugin() during enabling already
        // sees this instance.
        plugin = this;

        // Returning here skips config loading, so languageManager and economyManager stay null.
        if(!checkForVault()) {
            getConsole().sendMessage("[KillRewardsPlugin] You ned Vault in order to use this plugin! Download it from https://www.spigotmc.org/resources/vault.34315/ and put it in your plugin folder!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, and
        // reloadConfig then reads the file on disk so edits are picked up.
        saveDefaultConfig();
        reloadConfig();
        getConsole().sendMessage(getPrefix() + "§aconfig.yml was loaded successfully!");

        languageManager = new LanguageManager(getConfig().getString("settings.language"));
        getConsole().sendMessage(getPrefix() + "§aLanguage file LANG_" + getConfig().getString("settings.language") + ".yml was loaded successfully!");

        // A NullPointerException from the constructor is taken to mean there is no
        // Vault-compatible economy, so the plugin disables itself before any command or listener
        // is registered.
        try {
            economyManager = new EconomyManager();
        } catch (NullPointerException exception) {
            getConsole().sendMessage(getPrefix() + "§aYou ned Vault compatible economy plugin in order to use this plugin!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        registerCommands();
        registerListener();

        bStats = new BStats(this, 0); // bStats plugin id

        getConsole().sendMessage(getPrefix() +  "§aThe plugin was activated successfully!");
    }

    private void registerCommands() {
        // Each command name must be declared in plugin.yml, because getCommand returns null for
        // undeclared names.
        getCommand("killrewardsplugin-info").setExecutor(new KillRewardsInfoCommand());
        getConsole().sendMessage(getPrefix() + "§aKillRewardsInfoCommand.java was successfully loaded and registered!");
        getCommand("killrewardsplugin-reloadconfig").setExecutor(new ReloadConfigCommand());
        getConsole().sendMessage(getPrefix() + "§aReloadConfigCommand.java was successfully loaded and registered!");
        getCommand("killrewards").setExecutor(new KillRewardsCommand());
        getConsole().sendMessage(getPrefix() + "§aKillRewardsCommand.java was successfully loaded and registered!");
    }

    private void registerListener() {
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new EntityDeathListener(), this);
        getConsole().sendMessage(getPrefix() + "§aEntityDeathListener.java was successfully loaded and registered!");
        pluginManager.registerEvents(new EntityDamageListener(), this);
        getConsole().sendMessage(getPrefix() + "§aEntityDamageListener.java was successfully loaded and registered!");
    }

    private boolean checkForVault() {
        // Only checks that a plugin named Vault is loaded, not that it is enabled.
        if(getServer().getPluginManager().getPlugin("Vault") == null) return false;
        else return true;
    }

    public static KillRewardsPlugin getPlugin() {
        return plugin;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    public String getPrefix() {
        // Turns & colour codes into §, so "&a[KR] " becomes "§a[KR] ". settings.prefix must be
        // present in the config.
        return getConfig().getString("settings.prefix").replaceAll("&", "§");
    }

    public ConsoleCommandSender getConsole() {
        return Bukkit.getConsoleSender();
    }
}
