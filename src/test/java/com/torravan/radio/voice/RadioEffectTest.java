/*
 * Tests the voice filter on its own, with no server. Each RadioEffect is built from a voice
 * section written to a temporary config.yml, and fed sine tones generated in the test. The tests
 * compare loudness across pitches, check that output is clamped at the 16-bit limits, and show
 * that filter state is kept per speaker UUID and reset by forgetPlayer.
 */
package com.torravan.radio.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadioEffectTest {

    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    @TempDir
    File folder;

    private RadioEffect effect(String voiceSection) throws IOException {
        File file = new File(folder, "config.yml");
        // Only the voice section is written, so every key the test leaves out falls back to
        // RadioEffect's own default.
        Files.writeString(file.toPath(), "voice:\n" + voiceSection);
        return new RadioEffect(YamlConfiguration.loadConfiguration(file));
    }

    private static short[] tone(double hz, double amplitude) {
        // 4800 samples at 48000 Hz make a tenth of a second.
        short[] samples = new short[4800];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 48000));
        }
        return samples;
    }

    private static double loudness(short[] samples) {
        double sum = 0;
        // Averages the absolute sample value over the last 2400 samples only, leaving out the
        // start, while the filter state is still building up from zero.
        for (int i = samples.length / 2; i < samples.length; i++) sum += Math.abs(samples[i]);
        return sum / (samples.length / 2);
    }

    @Test
    void theBandPassKeepsSpeechAndCutsLowAndHighTones() throws IOException {
        // With noise, distortion and compression at zero, only the filtering remains; each tone
        // uses its own speaker, so no state carries from one tone to the next.
        RadioEffect effect = effect("  noise-level: 0\n  distortion: 0\n  compression: 0\n");
        double speech = loudness(effect.process(ALICE, tone(1000, 8000)));
        // The 1 kHz tone must come out more than four times as loud as the 40 Hz and 16 kHz tones.
        assertTrue(speech > 4 * loudness(effect.process(BOB, tone(40, 8000))));
        assertTrue(speech > 4 * loudness(effect.process(UUID.randomUUID(), tone(16000, 8000))));
    }

    @Test
    void settingsAreBoundedAndLoudOutputIsClampedNotWrapped() throws IOException {
        short[] loud = tone(1000, 32767);
        // Distortion 7 and compression -3 give exactly the same output as 1 and 0, so both values
        // are clamped at those bounds.
        assertArrayEquals(effect("  noise-level: 0\n  distortion: 1\n  compression: 0\n").process(ALICE, loud),
                effect("  noise-level: 0\n  distortion: 7\n  compression: -3\n").process(ALICE, loud));
        int max = 0;
        int min = 0;
        // Full-scale input with full noise and distortion must stop exactly at 32767 and -32768; a
        // value that wrapped on the cast to short would change sign instead.
        for (short sample : effect("  noise-level: 1\n  distortion: 1\n").process(ALICE, loud)) {
            max = Math.max(max, sample);
            min = Math.min(min, sample);
        }
        assertEquals(32767, max);
        assertEquals(-32768, min);
    }

    @Test
    void eachSpeakerKeepsItsOwnFilterStateUntilForgotten() throws IOException {
        // Both effects have the same settings; shared also processes bob, while alone sees only
        // alice.
        RadioEffect shared = effect("  noise-level: 0\n");
        RadioEffect alone = effect("  noise-level: 0\n");
        short[] first = tone(1000, 8000);
        short[] second = tone(700, 8000);
        short[] firstOut = shared.process(ALICE, first);
        alone.process(ALICE, first);
        shared.process(BOB, tone(300, 20000));
        // Bob's loud 300 Hz tone in between leaves alice's second output unchanged.
        assertArrayEquals(alone.process(ALICE, second), shared.process(ALICE, second));
        shared.forgetPlayer(ALICE);
        // After forgetPlayer, alice starts from empty state again and the first tone reproduces
        // its first output; running it once more without forgetting differs, because the state has
        // carried over.
        assertArrayEquals(firstOut, shared.process(ALICE, first));
        assertFalse(Arrays.equals(firstOut, shared.process(ALICE, first)));
    }
}
