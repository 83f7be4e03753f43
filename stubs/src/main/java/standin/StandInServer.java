// Stand-in for a Minecraft 1.8.8 server with Vault and an economy plugin: loads plugin jars and plays the host's part from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Started as java -jar [Vault] <plugin jar>..., it reads lines until "stop": <command> [args...],
 * join <name>, quit <player>, as <player> <command> [args...], spawn <ENTITY_TYPE>, hit <damager> <id> <damage>,
 * kill <player>|- <id> and balance <player>. The tests drive it through run(line).
 */
public final class StandInServer implements Server, PluginManager, ServicesManager {
    /** Every line printed, colour codes left out, for the tests to read. */
    public final List<String> output = new ArrayList<>();

    private final File folder;
    private final Economy economy;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Map<String, Human> players = new HashMap<>();
    private final Map<String, Creature> entities = new HashMap<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private int lastEntityId;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * @param folder the server's working folder; plugins get data folders under plugins/
     * @param vault whether a plugin named Vault is there
     * @param economy whether an economy plugin has registered its Economy with Vault
     */
    public StandInServer(File folder, boolean vault, boolean economy) {
        this.folder = folder;
        Bukkit.setServer(this);
        if (vault) {
            JavaPlugin vaultPlugin = new JavaPlugin() { };
            vaultPlugin.init(this, new File(folder, "plugins/Vault"));
            vaultPlugin.setEnabled(true);
            plugins.put("Vault", vaultPlugin);
        }
        this.economy = economy ? this::deposit : null;
    }

    public static void main(String[] args) throws Exception {
        List<String> jars = new ArrayList<>(Arrays.asList(args));
        boolean vault = jars.remove("Vault");
        StandInServer server = new StandInServer(new File("."), vault, vault);
        for (String jar : jars) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception exception) {
                server.print("Error: " + (exception.getCause() != null ? exception.getCause() : exception));
            }
        }
        // bStats leaves a timer thread behind, which would keep the process alive.
        System.exit(0);
    }

    /** Loads a plugin jar, or a folder of classes, as a server does from its plugin.yml, and enables it. */
    public Plugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = description.get("name").toString();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name));
        plugins.put(name, plugin);
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand(plugin));
        }
        print("Enabling " + name + " " + description.get("version"));
        plugin.setEnabled(true);
        return plugin;
    }

    /** Runs one console line; the class comment lists them. */
    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                players.put(words[1], new Human(words[1]));
                break;
            case "quit":
                players.get(words[1]).online = false;
                break;
            case "as":
                dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            case "spawn":
                entities.put(String.valueOf(++lastEntityId), new Creature(EntityType.valueOf(words[1])));
                print("Spawned " + words[1] + " with id " + lastEntityId);
                break;
            case "hit":
                Entity damager = players.containsKey(words[1]) ? players.get(words[1]) : entities.get(words[1]);
                fire(new EntityDamageByEntityEvent(damager, entities.get(words[2]), Double.parseDouble(words[3])));
                break;
            case "kill":
                Creature victim = entities.remove(words[2]);
                victim.killer = players.get(words[1]);
                fire(new EntityDeathEvent(victim));
                break;
            case "balance":
                print(String.format(Locale.ROOT, "%s has %.2f", words[1], balances.getOrDefault(players.get(words[1]).getUniqueId(), 0.0)));
                break;
            default:
                dispatch(console, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String name = words[0].replaceFirst("^/", "");
        PluginCommand command = commands.get(name);
        if (command == null || !command.execute(sender, name, Arrays.copyOfRange(words, 1, words.length))) {
            print("Unknown command: " + name);
        }
    }

    /** Hands the event to each @EventHandler method, of an enabled plugin's listener, that takes it. */
    private void fire(Event event) throws Exception {
        for (Map.Entry<Listener, Plugin> entry : listeners.entrySet()) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(entry.getKey(), event);
                }
            }
        }
    }

    /** The economy plugin's part: a balance per player, kept in memory. */
    private EconomyResponse deposit(OfflinePlayer player, double amount) {
        double balance = balances.getOrDefault(player.getUniqueId(), 0.0);
        if (amount < 0) {
            return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot deposit negative funds");
        }
        balances.put(player.getUniqueId(), balance + amount);
        return new EconomyResponse(amount, balance + amount, ResponseType.SUCCESS, null);
    }

    private void print(String message) {
        String line = message.replaceAll("§.", "");
        output.add(line);
        System.out.println(line);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Human player : players.values()) {
            if (player.online && player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** The account behind a player's id, whether the player is online or not. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return () -> id;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class && economy != null ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    /** A living entity; its killer is set when it dies. */
    private static class Creature implements LivingEntity {
        private final UUID id = UUID.randomUUID();
        private final EntityType type;
        private Player killer;

        Creature(EntityType type) {
            this.type = type;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public EntityType getType() {
            return type;
        }

        @Override
        public Player getKiller() {
            return killer;
        }
    }

    /** A player: not op, holding no permission node; what it is sent is printed with its name. */
    private final class Human extends Creature implements Player {
        private final String name;
        private boolean online = true;

        Human(String name) {
            super(EntityType.PLAYER);
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print("to " + name + ": " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return false;
        }
    }
}
