/*
 * Builds a chest-style settings inventory for the radio held in one hand and acts on clicks in it.
 * build lays out a border, one page of frequency buttons in the inner area and action buttons in
 * the bottom row, and records every button's slot in a RadioMenuHolder attached to the inventory;
 * onClick reads that holder back to turn a raw slot into an action. Each item action reads the
 * stack again from the recorded hand, changes it, writes it back, refreshes the channel registry
 * and reopens the menu through the player's scheduler. The password button instead closes the menu
 * and adds the player to awaitingPassword, and applyPassword then consumes one chat line: too
 * short, too long or non-numeric input keeps the player waiting, while success, removal, no radio
 * in hand, lacking permission or quitting ends the wait.
 */
package com.torravan.radio.menu;

import com.torravan.radio.SimplyRadioPlugin;
import com.torravan.radio.item.ItemModels;
import com.torravan.radio.text.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Generates the radio settings GUI dynamically (the frequency range is configurable) and
 * handles all clicks on it. Frequency selection, pagination, password setup and
 * hear-only-password are all recognized purely by the clicked slot.
 */
public final class RadioMenu implements Listener {

  /** Absolute upper bound on frequency buttons, regardless of what the config asks for. */
  private static final int FREQUENCY_BUTTON_HARD_CAP = 1000;

  private final SimplyRadioPlugin plugin;
  /**
   * UUIDs of players whose next chat line is to be taken as a password. A concurrent key set lets
   * adds, removes and lookups from different threads go without extra locking.
   */
  private final Set<UUID> awaitingPassword = ConcurrentHashMap.newKeySet();

  public RadioMenu(SimplyRadioPlugin plugin) {
    this.plugin = plugin;
  }

  /**
   * Opens on the page that holds the radio's current frequency; -1 means no page was requested.
   */
  public void open(Player player, EquipmentSlot hand) {
    open(player, hand, -1);
  }

  /**
   * Does nothing when the hand no longer holds a radio, for example when the player swapped items
   * before a delayed reopen ran.
   */
  private void open(Player player, EquipmentSlot hand, int requestedPage) {
    ItemStack item = handItem(player, hand);
    if (!plugin.getRadioItem().isRadio(item)) return;
    player.openInventory(build(player, hand, item, requestedPage));
  }

  /**
   * Defers the reopen to the player's own scheduler instead of opening inside the click handler.
   * Passing null means nothing runs if the player is removed before the task does.
   */
  private void reopenLater(Player player, EquipmentSlot hand, int page) {
    player.getScheduler().run(plugin, task -> open(player, hand, page), null);
  }

  /**
   * Any hand other than OFF_HAND, including null, reads the main hand.
   */
  private ItemStack handItem(Player player, EquipmentSlot hand) {
    return hand == EquipmentSlot.OFF_HAND
        ? player.getInventory().getItemInOffHand()
        : player.getInventory().getItemInMainHand();
  }

  /**
   * Stores the changed stack back in the hand it was read from. Every edit path calls this after
   * changing the item's data.
   */
  private void writeBack(Player player, EquipmentSlot hand, ItemStack item) {
    if (hand == EquipmentSlot.OFF_HAND) player.getInventory().setItemInOffHand(item);
    else player.getInventory().setItemInMainHand(item);
  }

  // ------------------------------------------------------------------ config helpers

  private int rows() {
    // Clamped to 3..6 so there is always a top border row, at least one content row and a bottom
    // action row; a configured 10 becomes 6 and 1 becomes 3.
    return Math.max(3, Math.min(6, plugin.getConfig().getInt("menu.rows", 4)));
  }

  /**
   * Clamps a 1-based column setting to 1..9; callers subtract 1 to get the offset within the
   * bottom row.
   */
  private int column(String path, int def) {
    return Math.max(1, Math.min(9, plugin.getConfig().getInt(path, def)));
  }

  private Material material(String path, Material def) {
    // Falls back to the default when the name is unknown or names a material with no item form,
    // since such a material can't be used as an inventory icon.
    Material m = Material.matchMaterial(plugin.getConfig().getString(path, def.name()));
    return m != null && m.isItem() ? m : def;
  }

  /** Slots usable for frequency buttons: the inner 7-column area inside the border. */
  private static List<Integer> contentSlots(int rows) {
    // Rows 1..rows-2 and columns 1..7 skip the outer ring; with 4 rows this yields 14 slots, 10-16
    // and 19-25.
    List<Integer> slots = new ArrayList<>();
    for (int row = 1; row <= rows - 2; row++) {
      for (int col = 1; col <= 7; col++) {
        slots.add(row * 9 + col);
      }
    }
    return slots;
  }

  // ------------------------------------------------------------------ build

  private Inventory build(Player player, EquipmentSlot hand, ItemStack item, int requestedPage) {
    Messages messages = plugin.getMessages();
    int rows = rows();
    int size = rows * 9;
    List<Integer> content = contentSlots(rows);
    // A non-positive or oversized items-per-page falls back to every content slot, so the button
    // loop below never indexes past the content list.
    int perPage = plugin.getConfig().getInt("menu.items-per-page", 0);
    if (perPage <= 0 || perPage > content.size()) perPage = content.size();

    int min = plugin.getConfig().getInt("frequency.min", 1);
    int max = plugin.getConfig().getInt("frequency.max", 50);
    // capFrequencyButtons() is what bounds everything below: the absolute 1,000 hard cap, or
    // whatever menu.max-frequency-buttons says, whichever is smaller.
    int cap = capFrequencyButtons();
    // lastFreq is the highest frequency that gets a button: with min 1, max 50 and cap 200 it is
    // 50, and with max 5000 it is 200. An inverted range sets it to min-1, so totalButtons becomes
    // 0. Long math keeps min+cap-1 from overflowing.
    int lastFreq = max < min ? min - 1 : (int) Math.min((long) min + cap - 1, (long) max);
    int totalButtons = Math.max(0, lastFreq - min + 1);
    // The range size is computed in long so extreme min and max values can't overflow. Because
    // this runs inside build, the warning is logged each time a too-wide menu is built.
    if (max >= min && (long) max - min + 1 > cap) {
      plugin.getLogger().warning("frequency range (" + min + ".." + max
          + ") exceeds menu.max-frequency-buttons (" + cap + "); "
          + "the settings menu shows only the first " + cap + " frequencies.");
    }
    // Ceiling division with at least one page: 50 buttons at 14 per page gives (50+13)/14 = 4
    // pages, and zero buttons still gives 1.
    int totalPages = Math.max(1, (totalButtons + perPage - 1) / perPage);
    int current = plugin.getRadioItem().getFrequency(item);
    int page;
    // An explicit page from an arrow or a reopen is clamped down in case the range shrank.
    // Otherwise the page holding the current frequency is chosen: frequency 30 with min 1 and 14
    // per page gives 29/14 = page 2. Out-of-range frequencies start at page 0.
    if (requestedPage >= 0) {
      page = Math.min(requestedPage, totalPages - 1);
    } else if (current >= min && current <= lastFreq) {
      page = (current - min) / perPage;
    } else {
      page = 0;
    }

    // The holder carries the hand, page and slot layout, so onClick can recognise this inventory
    // by its holder type and decode clicks without rebuilding anything.
    RadioMenuHolder holder = new RadioMenuHolder(hand, page);
    Component title = legacyComponent(plugin.getConfig().getString("menu.title", "&6&lRadio Settings"));
    Inventory inv = Bukkit.createInventory(holder, size, title);
    // The holder is linked only after creation because createInventory needs the holder first, and
    // getInventory must then return this inventory.
    holder.setInventory(inv);

    // Border first; the special buttons below overwrite their own slots as needed.
    ItemStack border = button(material("menu.border-material", Material.GRAY_STAINED_GLASS_PANE),
        Component.text(" "), List.of(), "menu.border-model");
    for (int slot = 0; slot < size; slot++) inv.setItem(slot, border);

    Material currentMat = material("menu.frequency-button-material-current",
        Material.LIME_STAINED_GLASS_PANE);
    Material otherMat = material("menu.frequency-button-material", Material.CYAN_STAINED_GLASS_PANE);
    // Button i on this page shows frequency min+page*perPage+i in the i-th content slot; page 1
    // with 14 per page and min 1 starts at 15.
    int start = page * perPage;
    for (int i = 0; i < perPage && start + i < totalButtons; i++) {
      int freq = min + start + i;
      int slot = content.get(i);
      boolean isCurrent = freq == current;
      // colorIfAbsent keeps any colour set in the message text and only supplies a default. Italic
      // is switched off because the client shows custom item names and lore in italics by default.
      Component name = messages.component("frequency-button", "Frequency %freq%",
              "%freq%", String.valueOf(freq))
          .colorIfAbsent(isCurrent ? NamedTextColor.GREEN : NamedTextColor.AQUA)
          .decoration(TextDecoration.BOLD, isCurrent)
          .decoration(TextDecoration.ITALIC, false);
      Component lore = messages.component(
              isCurrent ? "frequency-current-lore" : "frequency-select-lore",
              isCurrent ? "Current frequency" : "Click to tune")
          .colorIfAbsent(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
      inv.setItem(slot, button(isCurrent ? currentMat : otherMat, name, List.of(lore),
          isCurrent ? "menu.frequency-button-model-current" : "menu.frequency-button-model"));
      // Only slots that received a button are mapped, and this map is what turns a click into a
      // frequency.
      holder.frequencyBySlot.put(slot, freq);
    }

    // Bottom row: action buttons.
    int base = (rows - 1) * 9;
    // With 4 rows base is 27, so the default columns 4, 5 and 6 put the password, hear-only and
    // clear buttons at slots 30, 31 and 32.
    holder.passwordSlot = base + column("menu.password-column", 4) - 1;
    holder.hearOnlySlot = base + column("menu.hear-only-password-column", 5) - 1;
    holder.clearSlot = base + column("menu.clear-password-column", 6) - 1;
    holder.hasPrev = page > 0;
    holder.hasNext = page < totalPages - 1;

    // prevSlot and nextSlot stay -1 when their arrow isn't shown, and onClick checks hasPrev and
    // hasNext before comparing against them.
    if (holder.hasPrev) {
      holder.prevSlot = base + column("menu.previous-page-column", 2) - 1;
      inv.setItem(holder.prevSlot, button(material("menu.previous-page-material", Material.ARROW),
          messages.component("previous-page-button", "Previous page")
              .colorIfAbsent(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false),
          List.of(pageIndicator(messages, page, totalPages)), "menu.previous-page-model"));
    }
    if (holder.hasNext) {
      holder.nextSlot = base + column("menu.next-page-column", 8) - 1;
      inv.setItem(holder.nextSlot, button(material("menu.next-page-material", Material.ARROW),
          messages.component("next-page-button", "Next page")
              .colorIfAbsent(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false),
          List.of(pageIndicator(messages, page, totalPages)), "menu.next-page-model"));
    }

    // The password and hear-only buttons show the item's current state in their lore. Each action
    // reopens the menu, so the lore is rebuilt with the new state.
    boolean hasPassword = plugin.getRadioItem().hasPassword(item);
    inv.setItem(holder.passwordSlot, button(
        material("menu.password-button-material", Material.PAPER),
        messages.component("password-button", "Set channel password")
            .colorIfAbsent(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false),
        List.of(statusLore(messages, hasPassword,
                messages.get("password-status-set", "set"),
                messages.get("password-status-unset", "not set")),
            messages.component("password-button-lore",
                    "Click, then type the password in chat")
                .colorIfAbsent(NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false)),
        "menu.password-button-model"));

    inv.setItem(holder.clearSlot, button(
        material("menu.clear-password-button-material", Material.BARRIER),
        messages.component("clear-password-button", "Remove password")
            .colorIfAbsent(NamedTextColor.RED).decoration(TextDecoration.ITALIC, false),
        List.of(), "menu.clear-password-button-model"));

    boolean hearOnly = plugin.getRadioItem().isHearOnlyPasswordProtected(item);
    inv.setItem(holder.hearOnlySlot, button(
        material("menu.hear-only-password-button-material", Material.SPYGLASS),
        messages.component("hear-only-password-button", "Hear only protected channels")
            .colorIfAbsent(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false),
        List.of(statusLore(messages, hearOnly,
                messages.get("hear-only-password-on", "on"),
                messages.get("hear-only-password-off", "off")),
            messages.component("hear-only-password-button-lore", "Click to toggle")
                .colorIfAbsent(NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false)),
        "menu.hear-only-password-button-model"));

    return inv;
  }

  /**
   * Resolves the effective frequency button cap: menu.max-frequency-buttons (200 when unset),
   * using {@link #FREQUENCY_BUTTON_HARD_CAP} when non-positive, and clamped to
   * FREQUENCY_BUTTON_HARD_CAP regardless of what the config asks for.
   */
  private int capFrequencyButtons() {
    int configured = plugin.getConfig().getInt("menu.max-frequency-buttons", 200);
    return Math.min(FREQUENCY_BUTTON_HARD_CAP, configured <= 0 ? FREQUENCY_BUTTON_HARD_CAP : configured);
  }

  /**
   * Shows the 0-based page as 1-based: page 0 of 4 reads 1/4.
   */
  private Component pageIndicator(Messages messages, int page, int totalPages) {
    return messages.component("page-indicator-lore", "Page %page%/%pages%",
            "%page%", String.valueOf(page + 1), "%pages%", String.valueOf(totalPages))
        .colorIfAbsent(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
  }

  /**
   * Appends the status word, green when on and red when off, after the configurable prefix.
   */
  private Component statusLore(Messages messages, boolean on, String onText, String offText) {
    return messages.component("password-status-prefix", "Status: ")
        .colorIfAbsent(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)
        .append(Component.text(on ? onText : offText,
            on ? NamedTextColor.GREEN : NamedTextColor.RED));
  }

  /**
   * Builds one menu icon. modelConfigPath names a config entry whose value, empty by default, is
   * passed to ItemModels.apply along with the logger.
   */
  private ItemStack button(Material material, Component name, List<Component> lore,
      String modelConfigPath) {
    ItemStack item = new ItemStack(material);
    ItemMeta meta = item.getItemMeta();
    meta.displayName(name.decoration(TextDecoration.ITALIC, false));
    // Lore is set only when non-empty, so the border and the clear button carry no lore.
    if (!lore.isEmpty()) meta.lore(lore);
    item.setItemMeta(meta);
    if (modelConfigPath != null) {
      ItemModels.apply(item, plugin.getConfig().getString(modelConfigPath, ""),
          plugin.getLogger());
    }
    return item;
  }

  private static Component legacyComponent(String raw) {
    // Translates & colour codes from config into a Component; null gives empty text.
    return LegacyComponentSerializer.legacyAmpersand().deserialize(raw == null ? "" : raw);
  }

  // ------------------------------------------------------------------ events

  @EventHandler
  public void onClick(InventoryClickEvent event) {
    // The holder type identifies menu inventories. The event is cancelled before any other check,
    // so no item moves even for non-player clickers or clicks outside the menu's slots.
    if (!(event.getInventory().getHolder() instanceof RadioMenuHolder holder)) return;
    event.setCancelled(true);
    if (!(event.getWhoClicked() instanceof Player player)) return;

    // Raw slots at or beyond the menu's size belong to the player's own inventory, and negative
    // ones to clicks outside the window; both are ignored once cancelled.
    int slot = event.getRawSlot();
    if (slot < 0 || slot >= event.getInventory().getSize()) return;

    // Order matters: the arrows are tested first, then the action buttons, then the frequency map.
    if (holder.hasPrev && slot == holder.prevSlot) {
      reopenLater(player, holder.hand, holder.page - 1);
    } else if (holder.hasNext && slot == holder.nextSlot) {
      reopenLater(player, holder.hand, holder.page + 1);
    } else if (slot == holder.passwordSlot) {
      handlePasswordButton(player);
    } else if (slot == holder.clearSlot) {
      handleClearPassword(player, holder);
    } else if (slot == holder.hearOnlySlot) {
      handleHearOnlyToggle(player, holder);
    } else {
      Integer freq = holder.frequencyBySlot.get(slot);
      if (freq != null) handleFrequencySelect(player, holder, freq);
    }
  }

  @EventHandler
  public void onDrag(InventoryDragEvent event) {
    // Drags are cancelled whenever this menu is the open top inventory, even if they touch only
    // the player's own slots.
    if (event.getInventory().getHolder() instanceof RadioMenuHolder) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onQuit(PlayerQuitEvent event) {
    // Drops any pending password prompt so the set does not keep UUIDs of players who left.
    awaitingPassword.remove(event.getPlayer().getUniqueId());
  }

  private void handlePasswordButton(Player player) {
    Messages messages = plugin.getMessages();
    // Permission is checked at click time, and applyPassword checks it again when the chat line
    // arrives.
    if (!plugin.permissions().canSetPassword(player)) {
      player.sendMessage(messages.component("no-permission-password",
          "&cYou can't change channel passwords."));
      return;
    }
    // Closing the inventory, marking the player and sending the prompt all happen on the player's
    // scheduler rather than inside the click event.
    player.getScheduler().run(plugin, task -> {
      player.closeInventory();
      awaitingPassword.add(player.getUniqueId());
      player.sendMessage(messages.component("password-prompt",
          "&eEnter the new channel password in chat (or \"off\" to remove it):"));
    }, null);
  }

  private void handleClearPassword(Player player, RadioMenuHolder holder) {
    Messages messages = plugin.getMessages();
    if (!plugin.permissions().canSetPassword(player)) {
      player.sendMessage(messages.component("no-permission-password",
          "&cYou can't change channel passwords."));
      return;
    }
    // Reads the item again from the recorded hand instead of using the stack the menu was built
    // from, and gives up silently if it is no longer a radio.
    ItemStack item = handItem(player, holder.hand);
    if (!plugin.getRadioItem().isRadio(item)) return;
    // Clears the password by storing an empty string, as applyPassword does for "off".
    plugin.getRadioItem().setPassword(item, "");
    writeBack(player, holder.hand, item);
    plugin.getChannelRegistry().update(player);
    player.sendMessage(messages.component("password-cleared", "&aChannel password removed."));
    reopenLater(player, holder.hand, holder.page);
  }

  /**
   * Unlike the password actions, this toggle checks no permission; it simply flips the stored
   * flag.
   */
  private void handleHearOnlyToggle(Player player, RadioMenuHolder holder) {
    Messages messages = plugin.getMessages();
    ItemStack item = handItem(player, holder.hand);
    if (!plugin.getRadioItem().isRadio(item)) return;
    boolean newValue = !plugin.getRadioItem().isHearOnlyPasswordProtected(item);
    plugin.getRadioItem().setHearOnlyPasswordProtected(item, newValue);
    writeBack(player, holder.hand, item);
    plugin.getChannelRegistry().update(player);
    player.sendMessage(messages.component(
        newValue ? "hear-only-password-set-on" : "hear-only-password-set-off",
        newValue ? "&aNow hearing only password-protected transmissions."
            : "&aNow hearing all transmissions on this frequency."));
    reopenLater(player, holder.hand, holder.page);
  }

  private void handleFrequencySelect(Player player, RadioMenuHolder holder, int freq) {
    Messages messages = plugin.getMessages();
    if (!plugin.permissions().canChangeFrequency(player)) {
      player.sendMessage(messages.component("no-permission-frequency",
          "&cYou can't change frequency."));
      return;
    }
    ItemStack item = handItem(player, holder.hand);
    if (!plugin.getRadioItem().isRadio(item)) return;
    // The tune sound plays only when the chosen frequency differs from the current one and the
    // config allows it. Clicking the already-current button still rewrites the item, messages the
    // player and reopens.
    if (freq != plugin.getRadioItem().getFrequency(item)
        && plugin.getConfig().getBoolean("sounds.frequency-change.play-on-tune", true)) {
      plugin.getSoundEffects().playFrequencyChange(player);
    }
    // The order is: change the item, write it back to the hand, then refresh the registry and tell
    // the player.
    plugin.getRadioItem().setFrequency(item, freq);
    writeBack(player, holder.hand, item);
    plugin.getChannelRegistry().update(player);
    player.sendMessage(messages.component("frequency-set", "&eFrequency set: %freq%",
        "%freq%", String.valueOf(freq)));
    reopenLater(player, holder.hand, holder.page);
  }

  // ------------------------------------------------------------------ chat password flow

  public boolean isAwaitingPassword(Player player) {
    // True from the password button click until the chat prompt ends or the player quits.
    return awaitingPassword.contains(player.getUniqueId());
  }

  /**
   * Takes one chat line as the new password for whichever hand holds a radio right now.
   */
  public void applyPassword(Player player, String rawMessage) {
    Messages messages = plugin.getMessages();
    // Re-resolve the radio from the player's hands (main hand first) instead of using
    // the hand the menu was opened with.
    ItemStack main = player.getInventory().getItemInMainHand();
    ItemStack off = player.getInventory().getItemInOffHand();
    EquipmentSlot hand;
    ItemStack item;
    if (plugin.getRadioItem().isRadio(main)) {
      hand = EquipmentSlot.HAND;
      item = main;
    } else if (plugin.getRadioItem().isRadio(off)) {
      hand = EquipmentSlot.OFF_HAND;
      item = off;
    } else {
      // With no radio in either hand the prompt is ended rather than left waiting.
      awaitingPassword.remove(player.getUniqueId());
      player.sendMessage(messages.component("radio-not-found", "&cNo radio found in your hands."));
      return;
    }
    if (!plugin.permissions().canSetPassword(player)) {
      awaitingPassword.remove(player.getUniqueId());
      player.sendMessage(messages.component("no-permission-password",
          "&cYou can't change channel passwords."));
      return;
    }
    // Surrounding whitespace is ignored, and "off" in any letter case or a blank line removes the
    // password instead of setting one.
    String value = rawMessage.trim();
    if (value.equalsIgnoreCase("off") || value.isEmpty()) {
      awaitingPassword.remove(player.getUniqueId());
      plugin.getRadioItem().setPassword(item, "");
      writeBack(player, hand, item);
      player.sendMessage(messages.component("password-cleared", "&aChannel password removed."));
      plugin.getChannelRegistry().update(player);
      return;
    }
    // The minimum is never below 1 even if config says 0 or less; the default is 4.
    int minLength = Math.max(1, plugin.getConfig().getInt("password.min-length", 4));
    if (value.length() < minLength) {
      // Stay in awaiting state so the player can simply type a longer password.
      player.sendMessage(messages.component("password-too-short",
              "&cPassword must be at least %min% characters long.",
              "%min%", String.valueOf(minLength)));
      return;
    }
    // A max-length of 0 or less disables the upper limit; like the other rejections, an overlong
    // value keeps the player waiting.
    int maxLength = plugin.getConfig().getInt("password.max-length", 32);
    if (maxLength > 0 && value.length() > maxLength) {
      player.sendMessage(messages.component("password-too-long",
          "&cPassword must be at most %max% characters long.",
          "%max%", String.valueOf(maxLength)));
      return;
    }
    // matches with \\d+ requires the whole value to be digits: "1234" passes, "12a4" fails.
    if (plugin.getConfig().getBoolean("password.numeric-only", false)
        && !value.matches("\\d+")) {
      // Stay in awaiting state so the player can simply type a numeric code instead.
      player.sendMessage(messages.component("password-not-numeric",
          "&cPassword must contain numbers only."));
      return;
    }
    // The player leaves the waiting set only after the value passed every check.
    awaitingPassword.remove(player.getUniqueId());
    plugin.getRadioItem().setPassword(item, value);
    writeBack(player, hand, item);
    player.sendMessage(messages.component("password-set", "&aChannel password set."));
    plugin.getChannelRegistry().update(player);
  }
}
