package com.torravan.radio.listener;

import com.torravan.radio.SimplyRadioPlugin;
import com.torravan.radio.item.RadioItem;
import com.torravan.radio.menu.RadioMenu;
import com.torravan.radio.text.Messages;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Switches radios on and off, opens the settings menu, takes the password typed in chat and keeps
 * the channel registry in step with what the players hold.
 */
public final class RadioListener implements Listener {

    private final SimplyRadioPlugin plugin;
    private final RadioMenu radioMenu;

    public RadioListener(SimplyRadioPlugin plugin, RadioMenu radioMenu) {
        this.plugin = plugin;
        this.radioMenu = radioMenu;
    }

    /** Right-click switches the radio in that hand on or off; with Shift it opens the menu. */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        RadioItem radioItem = plugin.getRadioItem();
        ItemStack item = event.getItem();
        EquipmentSlot hand = event.getHand();
        // getHand() is null for physical actions such as stepping on a pressure plate, so those
        // never count as a radio click.
        if (!event.getAction().isRightClick() || hand == null || !radioItem.isRadio(item)) return;
        // Cancelled before the permission check, so the item's own right-click use never happens,
        // not even for a refused player.
        event.setCancelled(true);
        Player player = event.getPlayer();
        Messages messages = plugin.getMessages();
        if (!plugin.permissions().canUse(player)) {
            player.sendMessage(messages.component("no-permission-use", "&cYou can't use radios."));
            return;
        }
        if (player.isSneaking()) {
            radioMenu.open(player, hand);
            return;
        }
        // The new state is the opposite of what the item holds now: an active radio goes off, any
        // other goes on.
        boolean active = !radioItem.isActive(item);
        radioItem.setActive(item, active);
        // The changed stack goes back into the hand it came from before the registry reads the
        // hands.
        if (hand == EquipmentSlot.OFF_HAND) player.getInventory().setItemInOffHand(item);
        else player.getInventory().setItemInMainHand(item);
        // Updated at once rather than a tick later, since this handler has already changed the
        // hand itself.
        plugin.getChannelRegistry().update(player);
        player.sendMessage(messages.component(active ? "radio-on" : "radio-off",
                active ? "&aRadio switched on." : "&7Radio switched off."));
    }

    /**
     * The chat line the menu waits for is the password: it is never shown as chat, and is applied
     * on the player's scheduler, since chat arrives off the main thread.
     */
    @EventHandler
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        if (!radioMenu.isAwaitingPassword(player)) return;
        // Cancelling keeps the password out of everyone's chat.
        event.setCancelled(true);
        // Plain text drops any formatting, so the password is compared as the bare characters
        // typed.
        String text = PlainTextComponentSerializer.plainText().serialize(event.message());
        player.getScheduler().run(plugin, task -> radioMenu.applyPassword(player, text), null);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        updateLater(event.getPlayer());
    }

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        updateLater(event.getPlayer());
    }

    @EventHandler
    public void onSwapHands(PlayerSwapHandItemsEvent event) {
        updateLater(event.getPlayer());
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        updateLater(event.getPlayer());
    }

    /** These events come before the hands change, so the registry reads them a tick later. */
    private void updateLater(Player player) {
        // With no retired callback, nothing runs if the player is gone before the next tick.
        player.getScheduler().run(plugin, task -> plugin.getChannelRegistry().update(player), null);
    }
}
