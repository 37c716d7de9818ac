package org.bukkit;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;
import de.maxhenkel.voicechat.api.VoicechatServerApi;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for the Paper server, not the real one: worlds, players, plugins, commands, recipes and
 * one queue of scheduled tasks that {@link #tick()} runs. standin.Console drives it.
 */
public class Server {

    /** Everything the server printed, in order. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    /** The voice chat stand-in, or null when started without it. */
    public final VoicechatServerApi voice;
    /** The console sender, which holds every permission. */
    public final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("[console] " + PlainTextComponentSerializer.plainText().serialize(message));
        }
    };

    private final File pluginsFolder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final GlobalRegionScheduler globalRegionScheduler = new GlobalRegionScheduler(this);
    /**
     * Ignores the plugin and puts the task on the one queue, so it runs at the next tick() call
     * rather than on a later server tick.
     */
    private final BukkitScheduler scheduler = (plugin, task) -> {
        schedule(task);
        return new BukkitTask() {};
    };

    /** Creates the worlds and, with voice chat, registers its service; plugins go under root/plugins. */
    public Server(File root, boolean voicechat) {
        this.pluginsFolder = new File(root, "plugins");
        worlds.put("world", new World("world"));
        worlds.put("world_nether", new World("world_nether"));
        this.voice = voicechat ? new VoicechatServerApi() : null;
        if (voicechat) {
            servicesManager.register(BukkitVoicechatService.class, new BukkitVoicechatService(voice));
            pluginManager.registerEvents(voice, null);
        }
        Bukkit.setServer(this);
    }

    /** Loads the plugin whose plugin.yml the class loader holds, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        for (String name : description.getCommands()) {
            commands.put(name, new PluginCommand());
        }
        plugins.add(plugin);
        plugin.setEnabled(true);
        // Runs tasks queued during enabling straight away, where Paper would run them on a later
        // tick.
        tick();
        return plugin;
    }

    /** Disables every plugin, the last loaded first. */
    public void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            plugins.get(i).setEnabled(false);
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public void schedule(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, and those they queue, until none is left. */
    public void tick() {
        // Tasks queued while this loop runs also run before it returns, unlike Bukkit, which
        // leaves them for the next tick.
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public Player join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        Player player = new Player(this, id, name, op, new Location(getWorld("world"), 0, 64, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        pluginManager.callEvent(new PlayerQuitEvent(players.remove(name)));
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Exact, case-sensitive name only; Bukkit's getPlayer also matches ignoring case and by name
     * prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** Runs a command line (without the slash) for the sender, as typed in chat or the console. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        // No aliases, permission check or usage message here: a false result from the executor is
        // ignored, while Bukkit would send the command's usage.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a command line whose last word is being typed. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        // With no completer the list is empty; Bukkit would try the executor as a completer and
        // then offer online player names.
        if (command == null || command.getTabCompleter() == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return globalRegionScheduler;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** False, and nothing is kept, when a recipe already holds the key. */
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public Collection<Recipe> getRecipes() {
        return recipes.values();
    }
}
