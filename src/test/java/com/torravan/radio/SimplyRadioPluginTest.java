/*
 * Checks the plugin's lifecycle from start to finish. Enabling writes the config files, registers
 * the radio command and a single recipe, and hooks voice chat. Without voice chat the item and the
 * menu still work. A reload applies the edited config and is open only to players who may reload.
 * Shutdown removes the recipes, closes the codecs opened while talking and empties the channel
 * registry.
 */
package com.torravan.radio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimplyRadioPluginTest extends PluginTestBase {

    @Test
    void enablingWritesTheConfigAndRegistersCommandListenersRecipeVoiceAndMetrics() {
        assertTrue(new File(root, "plugins/SimplyRadio/config.yml").isFile());
        assertTrue(new File(root, "plugins/bStats/config.yml").isFile());
        assertNotNull(server.getCommand("radio").getExecutor());
        // With the unchanged config only the default radio recipe exists.
        assertEquals(1, server.getRecipes().size());
        assertTrue(printed("[INFO] [SimplyRadio] Simple Voice Chat found, radios activated."));
        assertNotNull(plugin.getVoicechatServerApi());
        // An op receives a radio and right-clicks it; the switch-on reply shows that the listener
        // is registered.
        run("join alice op", "alice /radio", "use alice");
        assertEquals("Radio switched on.", lastMessage("alice"));
    }

    @Test
    void withoutVoiceChatTheItemAndMenuStillWork() throws Exception {
        server.shutdown();
        // Restarts in the same temporary folder, this time with voice chat absent.
        start(false);
        assertTrue(printed("[SEVERE] [SimplyRadio] Simple Voice Chat not found! Radios will not work."));
        run("join alice op", "alice /radio", "sneak alice on", "use alice", "click alice 12");
        // Shift-right-click opens the menu, and slot 12 is frequency 3 on the first page, so
        // tuning works without voice.
        assertEquals(3, plugin.getRadioItem().getFrequency(hand("alice")));
    }

    @Test
    void reloadAppliesTheChangedConfigToWhoMayReload() throws IOException {
        run("join alice op", "join bob");
        // The new display name shows up in the recipe result's toString after the reload, as the
        // name followed by the amount.
        configure("name: \"&6Radio\"", "name: \"&6Walkie\"");
        assertTrue(printed("[console] Radio configuration reloaded."));
        assertEquals("Walkie x1", server.getRecipes().iterator().next().getResult().toString());
        // Alice's newly given radio carries the new name; bob is not an op, and the reload is
        // refused.
        run("alice /radio", "bob /radio reload");
        assertEquals("Walkie x1", hand("alice").toString());
        assertEquals("You don't have permission.", lastMessage("bob"));
        // Tab completion offers reload only to a player who may reload, and only when the typed
        // prefix matches.
        assertEquals(List.of("reload"), server.tabComplete(player("alice"), "radio re"));
        assertTrue(server.tabComplete(player("alice"), "radio x").isEmpty());
        assertTrue(server.tabComplete(player("bob"), "radio re").isEmpty());
    }

    @Test
    void stoppingRemovesRecipesClosesCodecsAndClearsTheRegistry() {
        // With both radios on and alice talking, the voice side holds Opus encoders and decoders,
        // and shutdown has to close them.
        run("join alice op", "join bob op", "alice /radio", "bob /radio", "use alice", "use bob", "talk alice");
        assertFalse(server.voice.codecs.isEmpty());
        server.shutdown();
        assertTrue(server.getRecipes().isEmpty());
        assertTrue(server.voice.codecs.stream().allMatch(codec -> codec instanceof OpusEncoder encoder
                ? encoder.isClosed() : ((OpusDecoder) codec).isClosed()));
        // The player is still looked up after shutdown; null shows that the registry was cleared.
        assertNull(channel("alice"));
    }
}
