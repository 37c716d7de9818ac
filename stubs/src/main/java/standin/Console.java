package standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;

/**
 * The stand-in server's console, not a real server: starts the server in the working folder, loads
 * plugins/*.jar, then reads one action a line from standard input (see the README), ticks after
 * each and prints what happened. End of input or "stop" disables the plugins.
 */
public final class Console {

    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();

    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), !Arrays.asList(args).contains("--no-voicechat"));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.run(line);
        }
        server.shutdown();
        System.exit(0);
    }

    /** Carries out one console line, then ticks. */
    public void run(String line) {
        try {
            act(line.trim());
        } catch (RuntimeException error) {
            server.print("error: " + error);
        }
        server.tick();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private void act(String line) {
        String[] words = line.split(" +");
        if (words[0].startsWith("/")) {
            server.dispatch(server.console, line.substring(1));
        } else if (words[0].equals("recipes")) {
            for (Recipe recipe : server.getRecipes()) server.print("[recipe] " + recipe.getKey() + " " + recipe + " -> " + recipe.getResult());
        } else if (words[0].equals("join")) {
            server.join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words.length < 2) {
            throw new IllegalArgumentException("unknown command: " + line);
        } else if (words[1].startsWith("/")) {
            server.dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
        } else {
            String[] parts = line.split(" +", 3);
            act(words, player(words[1]), parts.length > 2 ? parts[2] : "");
        }
    }

    private void act(String[] words, Player player, String rest) {
        PlayerInventory inventory = player.getInventory();
        switch (words[0]) {
            case "quit" -> server.quit(player.getName());
            case "perm" -> player.addPermission(rest);
            case "tab" -> server.print("[tab] " + server.tabComplete(player, "radio " + rest));
            case "use" -> {
                boolean off = rest.equals("off");
                call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                        off ? inventory.getItemInOffHand() : inventory.getItemInMainHand(), off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND));
            }
            case "sneak" -> player.setSneaking(rest.equals("on"));
            case "hold" -> {
                if (!call(new PlayerItemHeldEvent(player))) inventory.setHeldItemSlot(Integer.parseInt(rest));
            }
            case "swap" -> {
                if (!call(new PlayerSwapHandItemsEvent(player))) {
                    ItemStack main = inventory.getItemInMainHand();
                    inventory.setItemInMainHand(inventory.getItemInOffHand());
                    inventory.setItemInOffHand(main);
                }
            }
            case "drop" -> {
                if (!call(new PlayerDropItemEvent(player))) {
                    player.getWorld().dropItemNaturally(player.getLocation(), inventory.getItemInMainHand());
                    inventory.setItemInMainHand(null);
                }
            }
            case "fill" -> {
                while (inventory.addItem(new ItemStack(Material.PAPER)).isEmpty()) {
                    // fills until no slot is left
                }
            }
            case "click" -> {
                Inventory menu = player.getOpenInventory();
                if (menu == null) throw new IllegalStateException(player.getName() + " has no menu open");
                call(new InventoryClickEvent(menu, player, Integer.parseInt(rest)));
            }
            case "chat" -> {
                // Fires the chat event synchronously on the console thread, unlike Paper, which
                // fires AsyncChatEvent off the main thread for player chat; the line is printed
                // only if no listener cancels the event.
                if (!call(new AsyncChatEvent(player, Component.text(rest)))) server.print("[chat] <" + player.getName() + "> " + rest);
            }
            case "move" -> player.teleport(new Location(server.getWorld(words.length > 5 ? words[5] : player.getWorld().getName()),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "talk" -> {
                if (server.voice == null) throw new IllegalStateException("started with --no-voicechat");
                server.voice.talk(player);
            }
            case "show" -> show(player);
            default -> throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    /** Fires the event; true when a listener cancelled it. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void show(Player player) {
        PlayerInventory inventory = player.getInventory();
        server.print("[show] " + player.getName() + " main hand (slot " + inventory.getHeldItemSlot() + "): "
                + describe(inventory.getItemInMainHand()));
        server.print("[show] " + player.getName() + " off hand: " + describe(inventory.getItemInOffHand()));
        Inventory menu = player.getOpenInventory();
        if (menu == null) return;
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            String name = item == null || !item.hasItemMeta() ? "" : PLAIN.serialize(item.getItemMeta().displayName()).trim();
            if (!name.isEmpty()) slots.add(slot + " " + name);
        }
        server.print("[show] " + player.getName() + " menu " + PLAIN.serialize(menu.getTitle()) + ": " + String.join(" | ", slots));
    }

    private static String describe(ItemStack item) {
        if (item.getType().isAir()) return "empty";
        List<Component> lore = item.hasItemMeta() ? item.getItemMeta().lore() : null;
        return item.getType() + " " + item + (lore == null ? "" : " " + lore.stream().map(PLAIN::serialize).toList());
    }
}
