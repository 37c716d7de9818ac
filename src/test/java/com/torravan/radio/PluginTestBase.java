/*
 * Gives each plugin test a fresh server rooted in a JUnit temporary folder, with the plugin loaded
 * through the test class loader, and shuts that server down after the test. Tests drive the world
 * with console lines passed to run, edit config.yml as text through configure, which then issues
 * the reload command, and read results back through the small lookup helpers. A test may shut the
 * server down and call start again to restart it, for instance without voice chat.
 */
package com.torravan.radio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.channel.RadioChannelRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server in a temporary folder and loads the plugin from the test class path,
 * as the server loads it from its jar; actions go through the server's console.
 */
public abstract class PluginTestBase {

    /**
     * JUnit makes a new folder for every test, so each test's server writes its config files into
     * an empty plugins folder.
     */
    @TempDir
    protected File root;
    protected Server server;
    protected SimplyRadioPlugin plugin;
    private Console console;

    @BeforeEach
    void startServer() throws Exception {
        // Voice chat is present by default; a test that needs it absent shuts down and calls
        // start(false) itself.
        start(true);
    }

    @AfterEach
    void stopServer() {
        server.shutdown();
    }

    protected void start(boolean voicechat) throws Exception {
        server = new Server(root, voicechat);
        plugin = (SimplyRadioPlugin) server.load(getClass().getClassLoader());
        // The console is rebuilt on every start so that it sends commands to the current server,
        // not to one already shut down.
        console = new Console(server);
    }

    protected void run(String... lines) {
        // Lines go to the console one at a time, in the order given.
        for (String line : lines) console.run(line);
    }

    /** Replaces text in the plugin's config.yml, then reloads it as the console does. */
    protected void configure(String from, String to) throws IOException {
        Path file = root.toPath().resolve("plugins/SimplyRadio/config.yml");
        String text = Files.readString(file);
        // Fails the test, naming the text, when the file does not contain it, so an outdated
        // search string cannot leave the config silently unchanged.
        assertTrue(text.contains(from), from);
        // String.replace changes every occurrence, so the search text should be unique in the
        // file.
        Files.writeString(file, text.replace(from, to));
        run("/radio reload");
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }

    protected ItemStack hand(String name) {
        return player(name).getInventory().getItemInMainHand();
    }

    protected String lastMessage(String name) {
        List<String> messages = player(name).messages;
        // Returns null rather than throwing when the player has not received anything yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    protected boolean printed(String line) {
        return server.output.contains(line);
    }

    protected RadioChannelRegistry.RadioState channel(String name) {
        // Null when the registry holds nothing for that player, which the tests read as the player
        // not being on any channel.
        return plugin.getChannelRegistry().get(player(name).getUniqueId());
    }

    protected static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
