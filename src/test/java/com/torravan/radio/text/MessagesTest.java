/*
 * Checks message templates: text configured under messages overrides the built-in default and may
 * use either MiniMessage tags or & colour codes, and placeholders are filled from pairs of token
 * and value.
 */
package com.torravan.radio.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torravan.radio.PluginTestBase;

import java.io.IOException;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.junit.jupiter.api.Test;

class MessagesTest extends PluginTestBase {

    @Test
    void configuredMessagesAreUsedInEitherFormat() throws IOException {
        // Inserts a messages section just above the recipes heading.
        configure("\nrecipes:\n", """

                messages:
                  radio-on: "<green>On air</green>"
                  radio-off: "&7Off air"
                recipes:
                """);
        run("join alice op", "alice /radio", "use alice", "use alice");
        // Receiving a radio sent alice no message, so the first one she got is the switch-on line.
        assertEquals("On air", player("alice").messages.get(0));
        assertEquals("Off air", lastMessage("alice"));
        assertEquals(NamedTextColor.GREEN, plugin.getMessages().component("radio-on", "").color());
    }

    @Test
    void templatesPickMiniMessageOrLegacyAndFillPlaceholders() {
        Messages messages = plugin.getMessages();
        // The key "missing" is not configured, so the default is used: %freq% becomes 7 and &e
        // makes it yellow.
        Component legacy = messages.component("missing", "&eFrequency set: %freq%", "%freq%", "7");
        assertEquals("Frequency set: 7", plain(legacy));
        assertEquals(NamedTextColor.YELLOW, legacy.color());
        // get returns section-sign text, and the pair for %page% also fills the MiniMessage form
        // <page>, giving gold "Page 3" as §6Page 3.
        assertEquals("§6Page 3", messages.get("missing", "<gold>Page <page></gold>", "%page%", "3"));
        // A template with & codes is parsed as legacy text, so the < characters stay literal
        // instead of being read as tags.
        assertEquals("a < b <3", plain(messages.component("missing", "&ca < b <3")));
        // A token given without a value leaves the text unchanged.
        assertEquals("%a%", plain(messages.component("missing", "%a%", "%a%")));
    }
}
