/*
 * Checks how the radio item is built from config and how its stored frequency is kept within the
 * configured range. Every change goes through configure, so each step also runs through the
 * reload. The second half feeds in unusable values to show the fallbacks: the default material, no
 * model data, and a logged warning for a malformed model key.
 */
package com.torravan.radio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.io.IOException;
import java.util.List;

import net.kyori.adventure.key.Key;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RadioItemTest extends PluginTestBase {

    @Test
    void theItemTakesMaterialNameModelAndCustomModelDataFromConfig() throws IOException {
        // A namespaced material id is accepted as well as the plain enum name.
        configure("material: NAME_TAG", "material: minecraft:spyglass");
        configure("name: \"&6Radio\"", "name: \"&bHandset\"");
        configure("custom-model-data: radio", "custom-model-data: walkie");
        // Matching the blank line and the frequency heading that follow it pins down the item
        // model entry, so no other empty model value is replaced.
        configure("model: \"\"\n\nfrequency", "model: \"simplyradio:radio\"\n\nfrequency");
        ItemStack radio = plugin.getRadioItem().create();
        // The material followed by the item's toString, which shows the display name and the
        // amount.
        assertEquals("SPYGLASS Handset x1", radio.getType() + " " + radio);
        assertEquals(Key.key("simplyradio:radio"), radio.getData(DataComponentTypes.ITEM_MODEL));
        assertEquals(List.of("walkie"), radio.getData(DataComponentTypes.CUSTOM_MODEL_DATA).strings());

        // AIR cannot be an item, so the material falls back to NAME_TAG, and an empty
        // custom-model-data string adds no model data at all.
        configure("material: minecraft:spyglass", "material: AIR");
        configure("custom-model-data: walkie", "custom-model-data: \"\"");
        // A value that is not a valid key leaves the item model unset and logs a warning that
        // begins with the offending text.
        configure("model: \"simplyradio:radio\"", "model: \"Not A Key\"");
        radio = plugin.getRadioItem().create();
        assertEquals(Material.NAME_TAG, radio.getType());
        assertNull(radio.getData(DataComponentTypes.CUSTOM_MODEL_DATA));
        assertNull(radio.getData(DataComponentTypes.ITEM_MODEL));
        assertTrue(server.output.stream().anyMatch(line -> line.startsWith(
                "[WARNING] [SimplyRadio] Invalid item model key 'Not A Key' in config.yml: ")));
    }

    @Test
    void theFrequencyIsClampedToTheConfiguredRange() throws IOException {
        RadioItem radios = plugin.getRadioItem();
        ItemStack radio = radios.create();
        radios.setFrequency(radio, 99);
        // 99 is above the default max of 50, so it reads back as 50; 0 is below min 1, so it reads
        // back as 1.
        assertEquals(50, radios.getFrequency(radio));
        radios.setFrequency(radio, 0);
        assertEquals(1, radios.getFrequency(radio));
        radios.setFrequency(radio, 20);
        // The stored 20 reads back as 10 once max drops to 10, and as 30 once min rises to 30,
        // even though the value was not set again; with min 30 above max 10, the minimum wins.
        configure("max: 50", "max: 10");
        assertEquals(10, radios.getFrequency(radio));
        configure("min: 1", "min: 30");
        assertEquals(30, radios.getFrequency(radio));
    }
}
