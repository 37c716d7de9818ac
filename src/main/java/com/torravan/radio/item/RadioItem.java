/*
 * Builds radio items and stores each radio's state (marker, frequency, on/off, password, hear-only
 * flag) in the item's persistent data. Getters fall back to defaults when a value is absent. Every
 * setter writes the meta back and then calls updateLore, so the visible lore always matches the
 * stored state. Frequencies are clamped to the configured range both on write and on read.
 */
package com.torravan.radio.item;

import com.torravan.radio.SimplyRadioPlugin;
import com.torravan.radio.text.Messages;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Creates the radio item and reads/writes its state in the item's data.
 */
public final class RadioItem {

    private final SimplyRadioPlugin plugin;

    public RadioItem(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
    }

    /** Builds a new radio from the config, default frequency, switched off. */
    public ItemStack create() {
        // Unknown names make matchMaterial return null; air and non-item materials cannot be held,
        // so all three cases fall back to NAME_TAG.
        Material material = Material.matchMaterial(plugin.getConfig().getString("item.material", "NAME_TAG"));
        if (material == null || material.isAir() || !material.isItem()) {
            material = Material.NAME_TAG;
        }
        ItemStack item = new ItemStack(material);

        ItemMeta meta = item.getItemMeta();
        meta.displayName(LegacyComponentSerializer.legacyAmpersand()
                .deserialize(plugin.getConfig().getString("item.name", "&6Radio")));

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Marker byte 1 that isRadio requires; items without it are never treated as radios.
        pdc.set(RadioKeys.IS_RADIO, PersistentDataType.BYTE, (byte) 1);
        // New radios start on the configured default clamped into the current range, switched off,
        // and with an empty password meaning an open channel.
        pdc.set(RadioKeys.FREQUENCY, PersistentDataType.INTEGER,
                clampFrequency(plugin.getConfig().getInt("frequency.default", 1)));
        pdc.set(RadioKeys.ACTIVE, PersistentDataType.BYTE, (byte) 0);
        pdc.set(RadioKeys.PASSWORD, PersistentDataType.STRING, "");
        pdc.set(RadioKeys.HEAR_ONLY_PASSWORD_PROTECTED, PersistentDataType.BYTE, (byte) 0);

        // Meta is written back before the data components below and before updateLore, which
        // rereads the state from the item.
        item.setItemMeta(meta);

        // CustomModelData is set as a data component directly on the item stack.
        String customModelData = plugin.getConfig().getString("item.custom-model-data", "radio");
        // An empty setting skips custom model data entirely; otherwise the string becomes its
        // single string entry.
        if (customModelData != null && !customModelData.isEmpty()) {
            item.setData(DataComponentTypes.CUSTOM_MODEL_DATA, CustomModelData.customModelData()
                    .addString(customModelData)
                    .build());
        }

        // The default empty key makes ItemModels.apply return without touching the item.
        ItemModels.apply(item, plugin.getConfig().getString("item.model", ""), plugin.getLogger());

        updateLore(item);
        return item;
    }

    public boolean isRadio(ItemStack item) {
        // Only this method guards against null, air or missing meta; the other getters call
        // getItemMeta directly, so callers test isRadio first.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }
        Byte value = item.getItemMeta().getPersistentDataContainer()
                .get(RadioKeys.IS_RADIO, PersistentDataType.BYTE);
        return value != null && value == 1;
    }

    public int getFrequency(ItemStack item) {
        Integer value = item.getItemMeta().getPersistentDataContainer()
                .get(RadioKeys.FREQUENCY, PersistentDataType.INTEGER);
        // Missing data falls back to the configured default. Clamping on read also pulls radios
        // stored before a range change into the range, so a stored 60 with max 50 reads as 50.
        return clampFrequency(value != null ? value : plugin.getConfig().getInt("frequency.default", 1));
    }

    public void setFrequency(ItemStack item, int frequency) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(RadioKeys.FREQUENCY, PersistentDataType.INTEGER,
                clampFrequency(frequency));
        item.setItemMeta(meta);
        // setItemMeta must come before updateLore because updateLore rereads the meta; the other
        // setters keep the same order.
        updateLore(item);
    }

    public boolean isActive(ItemStack item) {
        Byte value = item.getItemMeta().getPersistentDataContainer()
                .get(RadioKeys.ACTIVE, PersistentDataType.BYTE);
        return value != null && value == 1;
    }

    public void setActive(ItemStack item, boolean active) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(RadioKeys.ACTIVE, PersistentDataType.BYTE, (byte) (active ? 1 : 0));
        item.setItemMeta(meta);
        updateLore(item);
    }

    /** "" = open channel, otherwise private channel. */
    public String getPassword(ItemStack item) {
        String value = item.getItemMeta().getPersistentDataContainer()
                .get(RadioKeys.PASSWORD, PersistentDataType.STRING);
        return value != null ? value : "";
    }

    public void setPassword(ItemStack item, String password) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(RadioKeys.PASSWORD, PersistentDataType.STRING,
                password == null ? "" : password);
        item.setItemMeta(meta);
        updateLore(item);
    }

    public boolean hasPassword(ItemStack item) {
        return !getPassword(item).isEmpty();
    }

    /** true = the radio only hears password-protected channels. */
    public boolean isHearOnlyPasswordProtected(ItemStack item) {
        Byte value = item.getItemMeta().getPersistentDataContainer()
                .get(RadioKeys.HEAR_ONLY_PASSWORD_PROTECTED, PersistentDataType.BYTE);
        return value != null && value == 1;
    }

    public void setHearOnlyPasswordProtected(ItemStack item, boolean value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(RadioKeys.HEAR_ONLY_PASSWORD_PROTECTED,
                PersistentDataType.BYTE, (byte) (value ? 1 : 0));
        item.setItemMeta(meta);
        updateLore(item);
    }

    private int clampFrequency(int frequency) {
        int min = plugin.getConfig().getInt("frequency.min", 1);
        int max = plugin.getConfig().getInt("frequency.max", 50);
        // A misconfigured range (min > max) falls back to min.
        if (min > max) {
            return min;
        }
        // With the defaults min 1 and max 50, 0 gives 1, 75 gives 50 and 20 stays 20.
        return Math.max(min, Math.min(max, frequency));
    }

    /**
     * Rebuilds all five lore lines from the stored state and replaces any existing lore; each line
     * turns italics off because Minecraft shows lore in italics by default.
     */
    public void updateLore(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        Messages messages = plugin.getMessages();
        boolean active = isActive(item);
        boolean locked = hasPassword(item);
        boolean hearOnly = isHearOnlyPasswordProtected(item);

        List<Component> lore = new ArrayList<>();
        lore.add(messages.component(active ? "lore-status-on" : "lore-status-off",
                active ? "&a● On" : "&7○ Off")
                .decoration(TextDecoration.ITALIC, false));
        // The appended number inherits the label's style.
        lore.add(messages.component("lore-frequency-prefix", "&7Frequency: ")
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(getFrequency(item))));
        lore.add(messages.component(locked ? "lore-channel-locked" : "lore-channel-open",
                locked ? "&cChannel: locked with password" : "&7Channel: open")
                .decoration(TextDecoration.ITALIC, false));
        lore.add(messages.component(hearOnly ? "lore-hear-only-on" : "lore-hear-only-off",
                hearOnly ? "&aHear-only: protected channels" : "&7Hear-only: off")
                .decoration(TextDecoration.ITALIC, false));
        lore.add(messages.component("lore-hint", "&7Right-click - on/off, Shift+Right-click - menu")
                .decoration(TextDecoration.ITALIC, false));

        meta.lore(lore);
        item.setItemMeta(meta);
    }
}
