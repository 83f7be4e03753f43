package de.zennevel.killrewardsplugin.util;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class LanguageManager
{
    private final FileConfiguration languageFile;

    /**
     * Loads LANG_<language>.yml from the plugin's data folder.
     * @param language the code from settings.language, e.g. "EN"
     */
    public LanguageManager(String language)
    {
        String fileName = "LANG_" + language + ".yml";
        File file = new File(KillRewardsPlugin.getPlugin().getDataFolder(), fileName);
        // Like saveDefaultConfig(), the bundled file is written only when none exists, so texts
        // edited by an admin are kept.
        if(!file.exists())
        {
            KillRewardsPlugin.getPlugin().saveResource(fileName, false);
        }
        languageFile = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * @param path the text's path in the language file
     * @return the text with & colour codes turned into section signs, as getPrefix() does
     */
    public String getText(String path)
    {
        return languageFile.getString(path).replaceAll("&", "§");
    }
}
