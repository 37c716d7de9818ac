/*
 * Handles /radio. The reload argument reloads configuration for permitted senders, while no
 * argument or any other argument gives a player a fresh switched-off radio. Tab completion
 * suggests reload only to senders allowed to use it.
 */
package com.torravan.radio.command;

import com.torravan.radio.SimplyRadioPlugin;
import com.torravan.radio.text.Messages;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class RadioCommand implements TabExecutor {

    private final SimplyRadioPlugin plugin;

    public RadioCommand(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Messages messages = plugin.getMessages();

        // Checked before the player test so the console can reload too; any letter case, such as
        // RELOAD, matches.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!plugin.permissions().canReload(sender)) {
                sender.sendMessage(messages.component("no-permission", "&cYou don't have permission."));
                return true;
            }
            plugin.reload();
            sender.sendMessage(messages.component("config-reloaded", "&aRadio configuration reloaded."));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(messages.component("player-only",
                    "&cOnly players can use this."));
            return true;
        }

        if (!plugin.permissions().canGive(player)) {
            player.sendMessage(messages.component("no-permission", "&cYou don't have permission."));
            return true;
        }

        ItemStack radio = plugin.getRadioItem().create();
        // addItem returns the stacks that did not fit; a single radio either fits or comes back,
        // so a non-empty map means dropping it at the player's feet.
        Map<Integer, ItemStack> overflow = player.getInventory().addItem(radio);
        if (!overflow.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), radio);
            player.sendMessage(messages.component("radio-dropped",
                    "&eYour inventory was full, the radio dropped at your feet."));
        }
        // Always true, so Bukkit never prints the usage line from plugin.yml.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && plugin.permissions().canReload(sender)
                && "reload".startsWith(args[0].toLowerCase())) {
            return List.of("reload");
        }
        return Collections.emptyList();
    }
}
