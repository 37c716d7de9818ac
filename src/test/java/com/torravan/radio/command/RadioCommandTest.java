/*
 * Covers the /radio command and the permission toggles in config. The command gives an op a radio
 * and drops it at the player's feet when the inventory is full. It refuses a player without the
 * give permission, and it refuses the console. The toggles decide which actions need a permission
 * node.
 */
package com.torravan.radio.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;
import com.torravan.radio.permission.RadioPermissions;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RadioCommandTest extends PluginTestBase {

    @Test
    void radioGivesARadioDropsItWhenFullAndRefusesTheOthers() {
        // The final bare /radio comes from the console, which is not a player.
        run("join alice op", "join bob", "alice /radio", "bob /radio", "/radio");
        assertTrue(plugin.getRadioItem().isRadio(hand("alice")));
        assertTrue(hand("bob").getType().isAir());
        assertEquals("You don't have permission.", lastMessage("bob"));
        assertTrue(printed("[console] Only players can use this."));
        // fill occupies every slot, so the second radio is dropped at alice's position instead.
        run("fill alice", "alice /radio");
        assertTrue(printed("[world] dropped Radio x1 at 0.0 64.0 0.0"));
        assertEquals("Your inventory was full, the radio dropped at your feet.", lastMessage("alice"));
    }

    @Test
    void permissionTogglesDecideWhichNodesAreNeeded() throws IOException {
        run("join bob");
        RadioPermissions permissions = plugin.permissions();
        Player bob = player("bob");
        // With the default toggles, using the radio, changing the frequency and setting a password
        // need no node, while giving and reloading do.
        assertTrue(permissions.canUse(bob) && permissions.canChangeFrequency(bob) && permissions.canSetPassword(bob));
        assertFalse(permissions.canGive(bob) || permissions.canReload(bob));
        // The RadioPermissions instance fetched before these reloads answers by the new settings:
        // give becomes free and use now needs its node.
        configure("require-give: true", "require-give: false");
        configure("require-use: false", "require-use: true");
        assertTrue(permissions.canGive(bob));
        assertFalse(permissions.canUse(bob));
        // Once bob has both nodes, use passes again, and reload is still denied because it has a
        // node of its own.
        run("perm bob simplyradio.use", "perm bob simplyradio.give");
        assertTrue(permissions.canUse(bob));
        assertFalse(permissions.canReload(bob));
    }
}
