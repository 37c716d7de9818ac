/*
 * Exercises the settings menu opened by shift-right-click: pages of frequency buttons, arrow
 * buttons at slots 28 and 34, and a password button that closes the menu and waits for a chat
 * line. With the defaults, page one holds frequencies 1 to 14 from slot 10, and the current
 * frequency is shown as a lime pane. A configured page size, a cap on buttons and a minimum above
 * the maximum each change that layout. Every chat line is checked against the password rules from
 * config until one fits or the radio has left the player's hands.
 */
package com.torravan.radio.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;
import com.torravan.radio.item.RadioItem;

import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RadioMenuTest extends PluginTestBase {

    /**
     * Joins the player as an op, gives a radio and shift-right-clicks it, so the menu is left open
     * on page one.
     */
    private void openMenu(String name) {
        run("join " + name + " op", name + " /radio", "sneak " + name + " on", "use " + name);
    }

    /**
     * Reads a slot's display name as plain text. Unused slots hold an item with a blank name
     * rather than nothing, which is why several checks use isBlank.
     */
    private String button(int slot) {
        ItemStack item = player("alice").getOpenInventory().getItem(slot);
        return item == null ? null : plain(item.getItemMeta().displayName());
    }

    @Test
    void shiftRightClickOpensOnThePageOfTheFrequency() {
        run("join alice op", "alice /radio");
        // Frequency 20 is past the first page, so the menu has to open on page two.
        plugin.getRadioItem().setFrequency(hand("alice"), 20);
        run("sneak alice on", "use alice");
        Inventory menu = player("alice").getOpenInventory();
        // Page two starts at 15, so 20 sits five slots on, at slot 15.
        assertEquals("Frequency 15", button(10));
        assertEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(15).getType());
    }

    @Test
    void frequencyButtonsTuneAndArrowsTurnPages() throws IOException {
        openMenu("alice");
        // Slot 12 is the third button, frequency 3.
        run("click alice 12");
        assertEquals(3, plugin.getRadioItem().getFrequency(hand("alice")));
        assertEquals("Frequency set: 3", lastMessage("alice"));
        // The menu is redrawn, with the new frequency marked.
        assertEquals(Material.LIME_STAINED_GLASS_PANE, player("alice").getOpenInventory().getItem(12).getType());
        // Slot 34 moves forward to the page starting at 15, and slot 28 moves back to the page
        // starting at 1.
        run("click alice 34");
        assertEquals("Frequency 15", button(10));
        run("click alice 28");
        assertEquals("Frequency 1", button(10));

        // With require-frequency on, bob has no node, so a button click is refused with a message.
        configure("require-frequency: false", "require-frequency: true");
        run("join bob");
        player("bob").getInventory().setItemInMainHand(plugin.getRadioItem().create());
        run("sneak bob on", "use bob", "click bob 12");
        assertEquals("You can't change frequency.", lastMessage("bob"));
    }

    @Test
    void pagesFollowTheConfiguredRangeAndCap() throws IOException {
        configure("items-per-page: 0", "items-per-page: 5");
        configure("max-frequency-buttons: 200", "max-frequency-buttons: 12");
        openMenu("alice");
        // The range 1..50 holds 50 frequencies, more than the cap of 12, so only 1 to 12 get
        // buttons and a warning is logged.
        assertTrue(printed("[WARNING] [SimplyRadio] frequency range (1..50) exceeds menu.max-frequency-buttons (12); "
                + "the settings menu shows only the first 12 frequencies."));
        // Five per page: slots 10 to 14 hold frequencies 1 to 5, and slot 15 is empty.
        assertEquals("Frequency 5", button(14));
        assertTrue(button(15).isBlank());
        // Two forward clicks reach page three, which starts at 11; the cap of 12 leaves only two
        // buttons and no next arrow.
        run("click alice 34", "click alice 34");
        assertEquals("Frequency 11", button(10));
        assertEquals("Frequency 12", button(11));
        assertTrue(button(34).isBlank());

        // A minimum of 60 above the maximum of 50 leaves no frequencies, so the reopened menu
        // shows neither buttons nor a next arrow.
        configure("min: 1", "min: 60");
        run("use alice");
        assertTrue(button(10).isBlank());
        assertTrue(button(34).isBlank());
    }

    @Test
    void thePasswordIsTypedInChatAndNeverShown() {
        RadioItem radios = plugin.getRadioItem();
        openMenu("alice");
        // Slot 30 closes the menu and makes alice's next chat line the password.
        run("click alice 30");
        assertNull(player("alice").getOpenInventory());
        // "ab" is shorter than the default minimum of 4; the player is told so and is still asked.
        run("chat alice ab");
        assertEquals("Password must be at least 4 characters long.", lastMessage("alice"));
        run("chat alice 1234");
        assertEquals("1234", radios.getPassword(hand("alice")));
        assertEquals("Channel password set.", lastMessage("alice"));
        // The accepted password never shows as chat.
        assertFalse(printed("[chat] <alice> 1234"));
        run("chat alice hello");
        // After a password is set, chat is shown as usual again.
        assertTrue(printed("[chat] <alice> hello"));

        // Slot 32 clears the password, which then reads back as an empty string.
        run("use alice", "click alice 32");
        assertEquals("", radios.getPassword(hand("alice")));
        // Slot 31 switches the radio to hear only password-protected transmissions.
        run("click alice 31");
        assertTrue(radios.isHearOnlyPasswordProtected(hand("alice")));
        assertEquals("Now hearing only password-protected transmissions.", lastMessage("alice"));
    }

    @Test
    void passwordRulesKeepAskingUntilOneFits() throws IOException {
        configure("max-length: 32", "max-length: 6");
        configure("numeric-only: false", "numeric-only: true");
        openMenu("alice");
        // "1234567" has 7 characters against a maximum of 6, and "abcd" fails numeric-only;
        // neither ends the wait.
        run("click alice 30", "chat alice 1234567");
        assertEquals("Password must be at most 6 characters long.", lastMessage("alice"));
        run("chat alice abcd");
        assertEquals("Password must contain numbers only.", lastMessage("alice"));
        run("chat alice 4321");
        assertEquals("4321", plugin.getRadioItem().getPassword(hand("alice")));
        // Typing OFF removes the password instead of setting it.
        run("use alice", "click alice 30", "chat alice OFF");
        assertEquals("Channel password removed.", lastMessage("alice"));
        assertEquals("", plugin.getRadioItem().getPassword(hand("alice")));
        // With the radio moved out of the hand, the typed password is rejected for that reason.
        run("use alice", "click alice 30", "hold alice 5", "chat alice 9999");
        assertEquals("No radio found in your hands.", lastMessage("alice"));
        // After that failure the player is no longer asked, so the next line is ordinary chat.
        run("chat alice 8888");
        assertTrue(printed("[chat] <alice> 8888"));
    }
}
