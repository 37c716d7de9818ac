/*
 * Sends radio audio through the voice chat hook with three players and counts the packets each one
 * receives when alice talks. Counts are cumulative, so each expected triple builds on the one
 * before. tune writes the frequency, password and hear-only flag straight onto the held radio and
 * then refreshes the registry, so that the next talk sees the change.
 */
package com.torravan.radio.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;
import com.torravan.radio.item.RadioItem;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class RadioVoicechatPluginTest extends PluginTestBase {

    private int received(String name) {
        // Packets delivered so far to the player's voice connection.
        return server.voice.getConnectionOf(player(name).getUniqueId()).received.size();
    }

    private void tune(String name, int frequency, String password, boolean hearOnly) {
        RadioItem radios = plugin.getRadioItem();
        radios.setFrequency(hand(name), frequency);
        radios.setPassword(hand(name), password);
        radios.setHearOnlyPasswordProtected(hand(name), hearOnly);
        plugin.getChannelRegistry().update(player(name));
    }

    /** Alice talks; the counts of packets alice, bob and carol have received afterwards. */
    private String talk() {
        run("talk alice");
        return received("alice") + " " + received("bob") + " " + received("carol");
    }

    @Test
    void radioAudioReachesTheOthersOnTheFrequencyByTheRules() throws IOException {
        for (String name : new String[] {"alice", "bob", "carol"}) {
            run("join " + name + " op", name + " /radio", "use " + name);
        }
        tune("carol", 2, "", false);
        // Carol is on 2, so only bob, still on 1, hears alice, and alice never receives her own
        // audio.
        assertEquals("0 1 0", talk());
        assertTrue(server.output.stream().anyMatch(line -> line.startsWith("[voice] bob <- radio audio, ")));

        tune("alice", 1, "1234", false);
        // A password on alice's side keeps bob out until he sets the same one, and his count goes
        // from 1 to 2.
        assertEquals("0 1 0", talk());
        tune("bob", 1, "1234", false);
        assertEquals("0 2 0", talk());

        tune("alice", 1, "", false);
        tune("carol", 1, "", true);
        // Carol hears only password-protected transmissions and alice now sends without one, so
        // bob hears and carol does not.
        assertEquals("0 3 0", talk());

        tune("carol", 1, "", false);
        configure("same-world-only: false", "same-world-only: true");
        run("move bob 0 64 0 world_nether");
        // With same-world-only on, bob in the nether misses this transmission, and carol, still in
        // alice's world, gets her first packet.
        assertEquals("0 3 1", talk());

        configure("same-world-only: true", "same-world-only: false");
        configure("max-range: 0.0", "max-range: 50");
        run("move bob 30 64 40 world", "move carol 31 64 40");
        // With a range of 50, bob at (30, 40) is exactly 50 from alice at the origin and hears
        // her; carol at (31, 40) is about 50.6 away and does not.
        assertEquals("0 4 1", talk());

        run("use alice");
        // With alice's radio switched off, nobody receives anything.
        assertEquals("0 4 1", talk());
    }

    @Test
    void tuningToAnotherFrequencyPlaysTheSoundToTheTuner() throws Exception {
        // Waits for the thread that loads the tuning sound, so the sound is ready before the first
        // click.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SimplyRadio-SoundLoader")) thread.join();
        }
        // Slot 10 is frequency 1, already the current one, so nothing plays.
        run("join alice op", "alice /radio", "sneak alice on", "use alice", "click alice 10");
        assertEquals(0, received("alice"));
        run("click alice 12");
        // Tuning to 3 plays the sound to alice herself, at least 13 frames, with no load or decode
        // errors logged.
        assertTrue(received("alice") >= 13, "frames: " + received("alice"));
        assertFalse(server.output.stream().anyMatch(line -> line.contains("was not found") || line.contains("Failed to decode")));

        // With the frequency-change sound disabled, tuning to 4 at slot 13 adds no frames.
        configure("  frequency-change:\n    enabled: true", "  frequency-change:\n    enabled: false");
        int before = received("alice");
        run("use alice", "click alice 13");
        assertEquals(before, received("alice"));
    }
}
