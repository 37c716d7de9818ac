/*
 * Drives the listener through console actions. Right-click toggles the radio in the hand used,
 * updates its lore and the channel registry, and is refused without the use permission. Hotbar
 * changes, hand swaps and drops keep the registry in step with whether an active radio is in
 * either hand.
 */
package com.torravan.radio.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;
import com.torravan.radio.item.RadioItem;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class RadioListenerTest extends PluginTestBase {

    @Test
    void rightClickSwitchesTheRadioInThatHand() throws IOException {
        RadioItem radios = plugin.getRadioItem();
        run("join alice op", "alice /radio", "use alice");
        assertTrue(radios.isActive(hand("alice")));
        // The first lore line reflects the on state.
        assertEquals("● On", plain(hand("alice").getItemMeta().lore().get(0)));
        // A radio fresh from /radio sits on frequency 1, the default minimum.
        assertEquals(1, channel("alice").frequency());
        run("use alice");
        assertFalse(radios.isActive(hand("alice")));
        assertNull(channel("alice"));
        // After the swap the radio is in the off hand, and "use alice off" right-clicks with that
        // hand.
        run("swap alice", "use alice off");
        assertTrue(radios.isActive(player("alice").getInventory().getItemInOffHand()));
        assertNotNull(channel("alice"));

        // Once use requires a node, bob is refused with a message and his radio stays off.
        configure("require-use: false", "require-use: true");
        run("join bob");
        player("bob").getInventory().setItemInMainHand(radios.create());
        run("use bob");
        assertEquals("You can't use radios.", lastMessage("bob"));
        assertFalse(radios.isActive(hand("bob")));
    }

    @Test
    void theRegistryFollowsTheHands() {
        // Hotbar slot 3 leaves the active radio out of both hands, so alice drops out of the
        // registry; slot 0 puts it back in her hand.
        run("join alice op", "alice /radio", "use alice", "hold alice 3");
        assertNull(channel("alice"));
        run("hold alice 0");
        assertNotNull(channel("alice"));
        run("swap alice");
        // A radio in the off hand still keeps the player in the registry.
        assertTrue(hand("alice").getType().isAir());
        assertNotNull(channel("alice"));
        // After swapping back and dropping the radio, alice holds no radio and her entry is
        // removed.
        run("swap alice", "drop alice");
        assertNull(channel("alice"));
    }
}
