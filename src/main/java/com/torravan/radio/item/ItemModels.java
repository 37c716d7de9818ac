/*
 * Sets an item's model component from a config string. Null or blank leaves the item unchanged,
 * and a malformed key is logged as a warning instead of aborting item creation.
 */
package com.torravan.radio.item;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.logging.Logger;

import net.kyori.adventure.key.InvalidKeyException;
import net.kyori.adventure.key.Key;

import org.bukkit.inventory.ItemStack;

public final class ItemModels {

    private ItemModels() {}

    public static void apply(ItemStack item, String modelKey, Logger logger) {
        if (modelKey == null || modelKey.isBlank()) {
            return;
        }

        try {
            item.setData(DataComponentTypes.ITEM_MODEL, Key.key(modelKey));
        } catch (InvalidKeyException e) {
            logger.warning("Invalid item model key '" + modelKey + "' in config.yml: " + e.getMessage());
        }
    }
}
