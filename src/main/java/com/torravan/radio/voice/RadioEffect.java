/*
 * Runs each block of 16-bit samples through a band-pass, a compressor, tanh soft-clipping,
 * bit-crushing and added noise, returning a new array and leaving the input untouched. All
 * settings are read and clamped once in the constructor, so config changes need a new instance.
 * Filter and envelope values are kept per sender and carried from one process call to the next, so
 * the filters continue across block boundaries. forgetPlayer discards a sender's values, and that
 * sender's next block starts again from zero.
 */
package com.torravan.radio.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * "Walkie-talkie" post-processing for 48kHz mono signed-16-bit PCM radio audio.
 *
 * <p>Filter state is kept per sender UUID and can be dropped with
 * {@link #forgetPlayer(UUID)}.</p>
 *
 * <p>Tunables in the {@code voice.*} config section:</p>
 * <ul>
 *   <li><b>Band-pass</b> — two cascaded one-pole high-pass and two cascaded one-pole
 *       low-pass filters, defaulting to a 300 Hz - 3.4 kHz window.</li>
 *   <li><b>Distortion</b> — drive scales from 1x at 0.0 to 10x at 1.0, then
 *       a {@code tanh} soft-clip and a bit-crush.</li>
 *   <li><b>Background noise</b> — uniform ±6000 PCM units × {@code noise-level}.</li>
 *   <li><b>Compression</b> — a fast-attack/slow-release envelope follower with the
 *       gain capped at {@code 1.0 + 5.0 * compression}.</li>
 * </ul>
 */
public final class RadioEffect {

    /**
     * Filter coefficients are computed for this rate; audio at another rate would shift the
     * effective cutoffs.
     */
    private static final int SAMPLE_RATE = 48000;
    private static final double SAMPLE_PERIOD = 1.0 / SAMPLE_RATE;
    /**
     * The compressor aims to pull the envelope toward this amplitude.
     */
    private static final double AGC_TARGET = 9000;

    private final double distortion;
    private final double noiseLevel;
    private final double highPassHz;
    private final double lowPassHz;
    private final double compression;
    private final Map<UUID, FilterState> states = new ConcurrentHashMap<>();

    public RadioEffect(FileConfiguration config) {
        this.distortion = clamp01(config.getDouble("voice.distortion", 0.45));
        this.noiseLevel = clamp01(config.getDouble("voice.noise-level", 0.06));
        this.highPassHz = minHz(config.getDouble("voice.high-pass-hz", 300.0));
        this.lowPassHz = minHz(config.getDouble("voice.low-pass-hz", 3400.0));
        this.compression = clamp01(config.getDouble("voice.compression", 0.5));
    }

    public void forgetPlayer(UUID uuid) {
        states.remove(uuid);
    }

    public short[] process(UUID sender, short[] input) {
        // A sender with no stored state starts with every filter and envelope value at zero.
        FilterState state = states.computeIfAbsent(sender, unused -> new FilterState());
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // With the defaults, 300 Hz gives a high-pass alpha of about 0.962 and 3400 Hz gives a
        // low-pass alpha of about 0.308.
        double hpAlpha = highPassAlpha(highPassHz);
        double lpAlpha = lowPassAlpha(lowPassHz);
        // At the default distortion 0.45, drive is 5.05 and the crush step is 19 PCM units; at 0.0
        // these are 1 and 1.
        double drive = 1.0 + distortion * 9.0;
        double crushStep = 1.0 + distortion * 40.0;
        double attackAlpha = 0.35;
        double releaseAlpha = 0.01;
        double maxCompressionGain = 1.0 + compression * 5.0;
        short[] output = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            double sample = input[i];
            // Each high-pass stage keeps its previous input and output, so changes pass through
            // while steady offsets decay.
            double hp1 = hpAlpha * (state.hpPrev1 + sample - state.hpPrevIn1);
            state.hpPrevIn1 = sample;
            state.hpPrev1 = hp1;
            double hp2 = hpAlpha * (state.hpPrev2 + hp1 - state.hpPrevIn2);
            state.hpPrevIn2 = hp1;
            state.hpPrev2 = hp2;
            state.lpPrev1 += lpAlpha * (hp2 - state.lpPrev1);
            state.lpPrev2 += lpAlpha * (state.lpPrev1 - state.lpPrev2);
            double filtered = state.lpPrev2;
            double magnitude = Math.abs(filtered);
            // The envelope rises quickly (0.35 per sample) on louder input and falls slowly (0.01)
            // on quieter input.
            double envelopeCoeff = magnitude > state.envelope ? attackAlpha : releaseAlpha;
            state.envelope += envelopeCoeff * (magnitude - state.envelope);
            // Example with compression 0.5: the cap is 3.5, an envelope of 1000 asks for 9 and is
            // capped at 3.5, then the blend below gives 1 + 2.5 × 0.5 = 2.25. The 200 floor keeps
            // silence from asking for unbounded gain.
            double gain = compression <= 0.0 ? 1.0
                    : Math.max(1.0, Math.min(maxCompressionGain,
                    AGC_TARGET / Math.max(state.envelope, 200.0)));
            gain = 1.0 + (gain - 1.0) * compression;
            double compressed = filtered * gain;
            double normalized = compressed / 32768.0;
            // Dividing by tanh(drive) maps full scale back to full scale, so only the curve's
            // shape changes with drive.
            double shaped = Math.tanh(normalized * drive) / Math.tanh(drive);
            double distorted = shaped * 32768.0;
            // Rounding to multiples of the crush step lowers the effective bit depth.
            double crushed = Math.round(distorted / crushStep) * crushStep;
            double noise = (random.nextDouble() * 2.0 - 1.0) * noiseLevel * 6000.0;
            double finalSample = crushed + noise;
            // Clamping comes before the cast because a narrowing cast of a larger value to short
            // would wrap to the opposite sign.
            if (finalSample > 32767.0) {
                finalSample = 32767.0;
            } else if (finalSample < -32768.0) {
                finalSample = -32768.0;
            }
            output[i] = (short) finalSample;
        }
        return output;
    }

    private static double minHz(double hz) {
        // A 1 Hz floor keeps the RC term finite when a cutoff of zero or below is configured.
        return hz < 1.0 ? 1.0 : hz;
    }

    private static double clamp01(double value) {
        if (value < 0.0) return 0.0;
        if (value > 1.0) return 1.0;
        return value;
    }

    private static double highPassAlpha(double cutoffHz) {
        double dt = SAMPLE_PERIOD;
        double rc = 1.0 / (2.0 * Math.PI * cutoffHz);
        return rc / (rc + dt);
    }

    private static double lowPassAlpha(double cutoffHz) {
        double dt = SAMPLE_PERIOD;
        double rc = 1.0 / (2.0 * Math.PI * cutoffHz);
        return dt / (rc + dt);
    }

    /**
     * Holds two high-pass stages (previous input and output each), two low-pass stage outputs and
     * the compressor envelope for one sender.
     */
    private static final class FilterState {
        double hpPrev1;
        double hpPrevIn1;
        double hpPrev2;
        double hpPrevIn2;
        double lpPrev1;
        double lpPrev2;
        double envelope;
    }
}
