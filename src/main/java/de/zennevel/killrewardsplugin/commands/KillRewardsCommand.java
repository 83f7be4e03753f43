/*
 * Runs the admin command that creates, edits, deletes and shows rewards kept in the plugin config.
 * Each call first reads every reward entry from index 1 upward into a name list and a
 * name-to-index map. It then drops names that occur more than once and dispatches on the first
 * argument. Every change is written with saveConfig straight away. Each outcome, including bad
 * syntax and a missing permission, is reported to the sender as a text from the language manager.
 */
package de.zennevel.killrewardsplugin.commands;

import de.zennevel.killrewardsplugin.main.KillRewardsPlugin;
import de.zennevel.killrewardsplugin.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Handles create, edit, delete and show for rewards stored under "rewards.<n>" in the plugin
 * config. Entries are numbered from 1 with no gaps. Each name found once is looked up at the
 * config index it was read from.
 */
public final class KillRewardsCommand implements CommandExecutor {
    /**
     * Read once when the executor is constructed, so the plugin's language manager must already
     * exist before this class is instantiated.
     */
    private final LanguageManager languageManager = KillRewardsPlugin.getPlugin().getLanguageManager();

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Fetched on every call, so the scan below always works on the config's current contents.
        FileConfiguration config = KillRewardsPlugin.getPlugin().getConfig();

        // One permission, whose node is itself read from the config, guards all four subcommands.
        if (commandSender.hasPermission(config.getString("permissions.commands.admin.editKillRewards"))) {
            ArrayList<String> rewards = new ArrayList<>();// [rewardName, rewardName, ...]
            // Names seen a second time. These are later removed from rewards, so edit, delete and
            // show treat them as unknown. rewardIndexes keeps the first index, but it is only
            // consulted after rewards.contains passes.
            HashSet<String> doubleNames = new HashSet<>();
            HashMap<String, Integer> rewardIndexes = new HashMap<>(); // rewardName -> its config index
            int i;

            // The scan stops at the first index with no name, so a gap hides every entry after it.
            // With rewards.1 to rewards.3 named, the loop ends with i = 4.
            for (i = 1; config.getString("rewards." + i + ".name") != null; i++) { // afterwards i is the next free reward index
                if (!rewards.contains(config.getString("rewards." + i + ".name"))) {
                    rewards.add(config.getString("rewards." + i + ".name"));
                    rewardIndexes.put(config.getString("rewards." + i + ".name"), i);
                } else
                    doubleNames.add(config.getString("rewards." + i + ".name"));
            }

            // removeAll drops every copy of a duplicated name, so names A, B, A leave only B.
            rewards.removeAll(doubleNames);

            if (args.length > 0) {
                if (args[0].equals("create")) {
                    // Exactly two arguments are needed; extra words after the name lead to the
                    // syntax message.
                    if (args.length == 2) {
                        if (!rewards.contains(args[1])) {
                            // The new entry goes at index i, directly after the last one, which
                            // keeps the numbering contiguous.
                            String rewardPath = "rewards." + i; // create a new reward

                            // These are the defaults for a fresh reward. Edit can only change keys
                            // that already exist, so every attribute meant to be editable must be
                            // set here.
                            config.set(rewardPath + ".name", args[1]);
                            config.set(rewardPath + ".entityType", "PIG");
                            config.set(rewardPath + ".lastHitReward.on", true);
                            config.set(rewardPath + ".lastHitReward.value", 100);
                            config.set(rewardPath + ".contributionReward.on", true);
                            config.set(rewardPath + ".contributionReward.minContribution", 5);
                            config.set(rewardPath + ".contributionReward.excludeKiller", true);
                            config.set(rewardPath + ".contributionReward.value", 50);

                            // Persists to disk before reporting success; all three messages fill
                            // the same %rewardName% placeholder.
                            KillRewardsPlugin.getPlugin().saveConfig();
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.successfullyCreated.1").replace("%rewardName%", args[1]));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.successfullyCreated.2").replace("%rewardName%", args[1]));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.successfullyCreated.3").replace("%rewardName%", args[1]));
                        } else {
                            // Reward already existing
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.rewardAlreadyExisting").replace("%rewardName%", args[1]));
                        }
                    } else {
                        // Wrong syntax: create [rewardName]
                        commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.create"));
                    }
                } else if (args[0].equals("edit")) {
                    // Expects the subcommand, a name, an attribute path and a value, e.g. edit Pig
                    // lastHitReward.value 250.
                    if (args.length == 4) {
                        if (rewards.contains(args[1])) {
                            // Only existing keys can be changed. args[2] is a dotted path under
                            // the reward, so lastHitReward.value resolves to
                            // rewards.<n>.lastHitReward.value.
                            if (config.get("rewards." + rewardIndexes.get(args[1]) + "." + args[2]) != null) {
                                // The type is chosen in order. Values matching isNumeric become a
                                // Double, so 5 is stored as 5.0. The exact lowercase words true
                                // and false become a Boolean. Anything else, such as PIG or TRUE,
                                // is stored as a string.
                                if (isNumeric(args[3]))
                                    config.set("rewards." + rewardIndexes.get(args[1]) + "." + args[2], Double.parseDouble(args[3]));
                                else if (isBoolean(args[3]))
                                    config.set("rewards." + rewardIndexes.get(args[1]) + "." + args[2], Boolean.parseBoolean(args[3]));
                                else
                                    config.set("rewards." + rewardIndexes.get(args[1]) + "." + args[2], args[3]);

                                KillRewardsPlugin.getPlugin().saveConfig();
                                commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.successfullyEdited")
                                        .replace("%changedAttribute%", args[2]).replace("%newValue%", args[3])); // Successfully edited reward
                            } else {
                                // No such attribute
                                commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.noSuchAttribute").replace("%attribute%", args[2]));
                            }
                        } else {
                            // No such reward
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.noSuchReward").replace("%rewardName%", args[1]));
                        }
                    } else {
                        // Wrong syntax: edit [rewardName] [attribute] [newValue]
                        commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.edit"));
                    }
                } else if (args[0].equals("delete")) {
                    if (args.length == 2) {
                        if (rewards.contains(args[1])) {
                            // Shifts each later reward down by one, field by field. With rewards 1
                            // to 3 (i = 4) and reward 2 deleted, j = 1 copies 3 into 2. Then j = 2
                            // copies the absent index 4 into 3, setting its fields to null. Only
                            // the eight listed fields move; any other key under an entry stays
                            // where it is.
                            for (int j = rewardIndexes.get(args[1]) - 1; j < i - 1; j++) {
                                config.set("rewards." + (j + 1) + ".name", config.get("rewards." + (j + 2) + ".name"));
                                config.set("rewards." + (j + 1) + ".entityType", config.get("rewards." + (j + 2) + ".entityType"));
                                config.set("rewards." + (j + 1) + ".lastHitReward.on", config.get("rewards." + (j + 2) + ".lastHitReward.on"));
                                config.set("rewards." + (j + 1) + ".lastHitReward.value", config.get("rewards." + (j + 2) + ".lastHitReward.value"));
                                config.set("rewards." + (j + 1) + ".contributionReward.on", config.get("rewards." + (j + 2) + ".contributionReward.on"));
                                config.set("rewards." + (j + 1) + ".contributionReward.minContribution", config.get("rewards." + (j + 2) + ".contributionReward.minContribution"));
                                config.set("rewards." + (j + 1) + ".contributionReward.excludeKiller", config.get("rewards." + (j + 2) + ".contributionReward.excludeKiller"));
                                config.set("rewards." + (j + 1) + ".contributionReward.value", config.get("rewards." + (j + 2) + ".contributionReward.value"));
                            }

                            // Removes the last section entirely, so the next scan ends one index
                            // earlier and numbering stays gapless.
                            config.set("rewards." + (i - 1), null);
                            KillRewardsPlugin.getPlugin().saveConfig();
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.successfullyDeleted").replace("%rewardName%", args[1])); // Successfully deleted reward
                        } else {
                            // No such reward
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.noSuchReward").replace("%rewardName%", args[1]));
                        }
                    } else {
                        // Wrong syntax: delete [rewardName]
                        commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.delete"));
                    }
                } else if (args[0].equals("show")) {
                    if (args.length == 2) {
                        if (rewards.contains(args[1])) {
                            // Uses the index recorded during the scan. Each following line fills
                            // one placeholder with the value fetched by getString from this path.
                            String rewardPath = "rewards." + rewardIndexes.get(args[1]);

                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.header").replace("%rewardName%", args[1]));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.entityType").replace("%entityType%", config.getString(rewardPath + ".entityType")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.lastHitReward.on").replace("%lastHitReward.on%", config.getString(rewardPath + ".lastHitReward.on")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.lastHitReward.value").replace("%lastHitReward.value%", config.getString(rewardPath + ".lastHitReward.value")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.contributionReward.on").replace("%contributionReward.on%", config.getString(rewardPath + ".contributionReward.on")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.contributionReward.minContribution").replace("%contributionReward.minContribution%", config.getString(rewardPath + ".contributionReward.minContribution")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.contributionReward.excludeKiller").replace("%contributionReward.excludeKiller%", config.getString(rewardPath + ".contributionReward.excludeKiller")));
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.showReward.contributionReward.value").replace("%contributionReward.value%", config.getString(rewardPath + ".contributionReward.value")));
                        } else {
                            // No such reward
                            commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.noSuchReward").replace("%rewardName%", args[1]));
                        }
                    } else {
                        // Wrong syntax: show [rewardName]
                        commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.show"));
                    }
                } else {
                    // Wrong syntax: [<create|edit|delete|show>] [rewardName] ...
                    commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.general"));
                }
            } else {
                // Wrong syntax: [<create|edit|delete|show>] [rewardName] ...
                commandSender.sendMessage(languageManager.getText("messages.commands.killRewardsCommand.wrongSyntax.general"));
            }
        } else {
            // No Permissions
            commandSender.sendMessage(languageManager.getText("messages.commands.general.noPermissions"));
        }
        // Returning true on every branch stops Bukkit from printing the command's usage text, so
        // all feedback comes from the messages above.
        return true;
    }

    /**
     * Accepts an optional minus sign, digits and an optional fractional part: -3, 7 and 2.50
     * match, while .5, 1e3, +4 and 1,5 do not. The pattern is compiled again on each call.
     */
    public boolean isNumeric(String s) {
        return Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s).matches();
    }

    /**
     * Case-sensitive: only the exact lowercase words match, so edit stores True as a string.
     */
    public boolean isBoolean(String s) {
        return "true".equals(s) || "false".equals(s);
    }
}
