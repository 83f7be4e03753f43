/*
 * Boots the compiled plugin from target/classes inside a StandInServer rooted in a fresh temporary
 * folder, drives it with console lines, and checks the printed output, the config.yml saved on
 * disk and the static damage log. Each test starts with Vault and an economy present. start can be
 * called again to boot with either missing, and it replaces the server field, so later run calls
 * go to the new server. run returns only the output its own lines produced, and lastLines keeps
 * the tail of that when setup lines print too.
 */
package de.zennevel.killrewardsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zennevel.killrewardsplugin.listeners.EntityDamageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Loads the built plugin into the stand-in server, as a server loads it, and drives it by console
 * lines: commands, players, entities and events.
 */
public class KillRewardsPluginTest {
    /**
     * A new folder for each test, so config.yml and the language file are written afresh and no
     * rewards carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private Plugin plugin;

    @Before
    public void startWithVaultAndEconomy() throws Exception {
        plugin = start(true, true);
    }

    private Plugin start(boolean vault, boolean economy) throws Exception {
        server = new StandInServer(folder.getRoot(), vault, economy);
        return server.load(new File("target/classes"));
    }

    /** Runs the lines and returns what they printed. */
    private List<String> run(String... lines) throws Exception {
        // Output is one growing list, so remembering its size lets the slice below hold only what
        // these lines printed.
        int from = server.output.size();
        for (String line : lines) {
            server.run(line);
        }
        // Copied, because subList is a view of a list that later lines keep appending to.
        return new ArrayList<>(server.output.subList(from, server.output.size()));
    }

    private List<String> lastLines(int count, String... lines) throws Exception {
        List<String> printed = run(lines);
        // Throws IndexOutOfBoundsException when fewer than count lines were printed.
        return printed.subList(printed.size() - count, printed.size());
    }

    private File configFile() {
        return new File(plugin.getDataFolder(), "config.yml");
    }

    /**
     * Read back from disk on each call, so assertions see what the plugin saved, not its in-memory
     * config.
     */
    private YamlConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(configFile());
    }

    // The commands and the payout, as a user runs them

    @Test
    public void enableRegistersEverythingAndWritesConfig() {
        assertTrue(plugin.isEnabled());
        assertTrue(configFile().isFile());
        assertTrue(server.output.contains("[KillRewards] KillRewardsCommand.java was successfully loaded and registered!"));
        assertTrue(server.output.contains("[KillRewards] The plugin was activated successfully!"));
    }

    @Test
    public void infoSendsThreePrefixedLines() throws Exception {
        List<String> lines = run("killrewardsplugin-info");
        assertEquals(3, lines.size());
        for (String line : lines) {
            assertTrue(line, line.startsWith("[KillRewards]  "));
        }
    }

    @Test
    public void reloadConfigReadsTheEditedFile() throws Exception {
        YamlConfiguration config = savedConfig();
        config.set("settings.prefix", "&c[Edited]");
        config.save(configFile());
        assertEquals(Arrays.asList("config.yml was reloaded."), run("killrewardsplugin-reloadconfig"));
        // The edited prefix reaches the info lines only because the reload replaced the config
        // that getPrefix reads.
        assertTrue(run("killrewardsplugin-info").get(0).startsWith("[Edited] "));
    }

    @Test
    public void createWritesTheFullRewardAtTheNextIndex() throws Exception {
        // first takes index 1, so boar lands at rewards.2 with every default attribute filled in.
        run("killrewards create first", "killrewards create boar");
        assertEquals("{name=boar, entityType=PIG, lastHitReward={on=true, value=100}, contributionReward={on=true,"
                + " minContribution=5, excludeKiller=true, value=50}}",
                String.valueOf(savedConfig().get("rewards.2")));
    }

    @Test
    public void editStoresNumbersAsDoubles() throws Exception {
        assertEquals(Arrays.asList("lastHitReward.value is now 250."),
                lastLines(1, "killrewards create boar", "killrewards edit boar lastHitReward.value 250"));
        // The argument "250" is saved as the Double 250.0, not as a String or Integer.
        assertEquals(250.0, savedConfig().get("rewards.1.lastHitReward.value"));
    }

    @Test
    public void deleteMovesTheLaterRewardsDown() throws Exception {
        run("killrewards create a", "killrewards create b", "killrewards create c", "killrewards delete a");
        YamlConfiguration config = savedConfig();
        // Deleting index 1 shifts b from 2 to 1 and c from 3 to 2, and the old last index is
        // removed rather than left duplicated.
        assertEquals("b", config.getString("rewards.1.name"));
        assertEquals("c", config.getString("rewards.2.name"));
        assertFalse(config.isSet("rewards.3"));
    }

    @Test
    public void showSendsHeaderAndSevenAttributes() throws Exception {
        // lastLines(8) drops whatever the create line printed and keeps the header and the seven
        // attribute lines.
        assertEquals(Arrays.asList("Reward boar:", "entityType: PIG", "lastHitReward.on: true", "lastHitReward.value: 100",
                "contributionReward.on: true", "contributionReward.minContribution: 5",
                "contributionReward.excludeKiller: true", "contributionReward.value: 50"),
                lastLines(8, "killrewards create boar", "killrewards show boar"));
    }

    @Test
    public void playerHitsAddUpAndOtherHitsAreNotRecorded() throws Exception {
        // damageLog is static, so entries from earlier tests are cleared first.
        EntityDamageListener.damageLog.clear();
        // Alice hits entity 1 for 4 and then 6; the hit from entity 2, not a player, is not
        // logged, leaving one entry of 4 + 6 = 10.0.
        run("join Alice", "spawn PIG", "spawn ZOMBIE", "hit Alice 1 4", "hit Alice 1 6", "hit 2 1 5");
        assertEquals(Arrays.asList(10.0), new ArrayList<>(EntityDamageListener.damageLog.values()));
    }

    @Test
    public void killPaysLastHitAndSplitsContributionByDamage() throws Exception {
        // With the killer included, 100 is split by damage: Alice's 20 of 30 gives 66.67 and Bob's
        // 10 of 30 gives 33.33; Alice also gets the last-hit 100, so 166.67.
        List<String> lines = run("join Alice", "join Bob", "killrewards create boar",
                "killrewards edit boar contributionReward.excludeKiller false",
                "killrewards edit boar contributionReward.value 100", "spawn PIG", "hit Alice 1 20", "hit Bob 1 10",
                "kill Alice 1", "balance Alice", "balance Bob");
        // The contribution shares come in the damage log's order, which is not fixed.
        assertTrue(lines.containsAll(Arrays.asList("to Alice: You received 100.0 for killing a Pig.",
                "to Alice: You received 66.67 for your help in killing a Pig.",
                "to Bob: You received 33.33 for your help in killing a Pig.", "Alice has 166.67", "Bob has 33.33")));
    }

    // The rules and error paths behind them

    @Test
    public void withoutVaultOrEconomyThePluginDisablesItself() throws Exception {
        // Without Vault, onEnable stops at its first check, before config.yml is loaded, so the
        // message carries the fixed [KillRewardsPlugin] text rather than the configured prefix.
        assertFalse(start(false, false).isEnabled());
        assertTrue(server.output.get(1).startsWith("[KillRewardsPlugin] You ned Vault in order to use this plugin!"));
        // With Vault but no economy, config.yml is already loaded, so this message carries the
        // configured prefix.
        assertFalse(start(true, false).isEnabled());
        assertTrue(server.output.contains("[KillRewards] You ned Vault compatible economy plugin in order to use this plugin!"));
        // Both boots left the plugin disabled, and its command is then answered as unknown.
        assertEquals(Arrays.asList("Unknown command: killrewardsplugin-info"), run("killrewardsplugin-info"));
    }

    @Test
    public void senderWithoutPermissionIsRefused() throws Exception {
        // Bob holds neither permission node, so each command is refused to Bob and nothing is
        // saved.
        assertEquals(Arrays.asList("to Bob: You do not have the permission to do this!",
                "to Bob: You do not have the permission to do this!"),
                run("join Bob", "as Bob killrewards create boar", "as Bob killrewardsplugin-reloadconfig"));
        assertFalse(savedConfig().isSet("rewards.1"));
    }

    @Test
    public void wrongSyntaxAndUnknownSubcommandShowTheUsage() throws Exception {
        // A known subcommand with too few arguments gets its own usage line; an unknown subcommand
        // gets the general usage line.
        assertEquals(Arrays.asList("Use /killrewards create <rewardName>",
                "Use /killrewards <create|edit|delete|show> <rewardName> ..."),
                run("killrewards create", "killrewards rename boar"));
    }

    @Test
    public void namesAreLookedUpOnceAndAttributesMustExist() throws Exception {
        assertEquals(Arrays.asList("The reward boar already exists!", "There is no reward wolf!",
                "There is no attribute lastHitReward.amount!"),
                lastLines(3, "killrewards create boar", "killrewards create boar", "killrewards show wolf",
                        "killrewards edit boar lastHitReward.amount 5"));
        // A name written twice by hand counts as absent, and the names after it keep their index.
        run("killrewards create sheep", "killrewards create cow");
        YamlConfiguration config = savedConfig();
        // Index 2 now repeats index 1's name; the reload below is what makes the plugin see this
        // hand edit.
        config.set("rewards.2.name", "boar");
        config.save(configFile());
        // Two rewards named boar count as none.
        assertEquals(Arrays.asList("There is no reward boar!"),
                lastLines(1, "killrewardsplugin-reloadconfig", "killrewards show boar"));
        run("killrewards edit cow lastHitReward.value 7");
        // cow keeps index 3, so the duplicate earlier in the list does not shift lookups.
        assertEquals(7.0, savedConfig().get("rewards.3.lastHitReward.value"));
        run("killrewards delete cow");
        assertEquals("boar", savedConfig().getString("rewards.1.name"));
        // Deleting the last index removes it and leaves the boar entries where they were.
        assertFalse(savedConfig().isSet("rewards.3"));
    }

    @Test
    public void editKeepsOnlyExactTrueAsBoolean() throws Exception {
        // Only the exact text "true" becomes a Boolean, even for entityType; "TRUE" is stored as
        // the String.
        run("killrewards create boar", "killrewards edit boar entityType true", "killrewards edit boar lastHitReward.on TRUE");
        YamlConfiguration config = savedConfig();
        assertEquals(Boolean.TRUE, config.get("rewards.1.entityType"));
        assertEquals("TRUE", config.get("rewards.1.lastHitReward.on"));
    }

    @Test
    public void deathWithoutKillerPaysNothing() throws Exception {
        // kill - 1 kills entity 1 with no killer, so neither reward is paid although Alice dealt
        // 20 damage.
        assertEquals(Arrays.asList("Alice has 0.00"),
                lastLines(1, "join Alice", "killrewards create boar", "spawn PIG", "hit Alice 1 20", "kill - 1", "balance Alice"));
    }

    /**
     * Low's 5 damage does not exceed the minimum of 5 and Killer is excluded, so High alone takes
     * the whole contribution value of 50, while Killer gets only the last-hit 100.
     */
    @Test
    public void contributionExcludesTheKillerAndPaysOnlyAboveTheMinimum() throws Exception {
        // High has logged out by the time of the kill, and is paid all the same.
        assertEquals(Arrays.asList("Killer has 100.00", "Low has 0.00", "High has 50.00"),
                lastLines(3, "join Killer", "join Low", "join High", "killrewards create boar", "spawn PIG",
                        "hit Killer 1 30", "hit Low 1 5", "hit High 1 6", "quit High", "kill Killer 1",
                        "balance Killer", "balance Low", "balance High"));
    }

    @Test
    public void refusedDepositIsReportedOnTheConsoleWithThePrefix() throws Exception {
        // A last-hit value of -5 makes the economy refuse the deposit, and its error text reaches
        // the console behind the configured prefix.
        assertTrue(run("join Alice", "killrewards create boar", "killrewards edit boar lastHitReward.value -5",
                "spawn PIG", "kill Alice 1").contains("[KillRewards] Cannot deposit negative funds"));
    }
}
