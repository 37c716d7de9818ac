/*
 * Decodes one configured clip from the plugin jar on a background daemon thread into 48 kHz mono
 * 16-bit samples scaled by a configured volume, then publishes it through a volatile field.
 * playFrequencyChange reads that field and, when the clip is loaded, the voice chat API is
 * available and the player is connected, plays it on a new static channel to that player. Until
 * loading finishes, or if it fails, playing silently does nothing. File name and volume are read
 * only during loading, so they take effect on the next preload.
 */
package com.torravan.radio.voice;

import com.torravan.radio.SimplyRadioPlugin;

import de.maxhenkel.voicechat.api.ServerLevel;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.AudioPlayer;
import de.maxhenkel.voicechat.api.audiochannel.StaticAudioChannel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;
import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.bukkit.entity.Player;

/**
 * Loads short audio clips (e.g. {@code freq_change.ogg} from the jar) and plays them
 * on a {@link StaticAudioChannel} to the player who changed frequency.
 *
 * <p>The clip is decoded to 48kHz / 16-bit / mono / signed PCM once at load time and
 * cached, so each play does no format-conversion work on the caller's stack.</p>
 */
public final class RadioSoundEffects {

    /**
     * Signed and little-endian, matching the byte order that decode reassembles into samples.
     */
    private static final AudioFormat TARGET_FORMAT =
            new AudioFormat(48000, 16, 1, true, false);

    private final SimplyRadioPlugin plugin;
    /**
     * volatile makes the array written by the loader thread visible to the thread that later plays
     * it.
     */
    private volatile short[] frequencyChangeAudio;

    public RadioSoundEffects(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
    }

    public void preloadAsync() {
        // A daemon thread does not keep the JVM alive if loading is still running at shutdown.
        Thread loader = new Thread(this::load, "SimplyRadio-SoundLoader");
        loader.setDaemon(true);
        loader.start();
    }

    private void load() {
        // AudioSystem looks up decoders through the context class loader, so setting it lets
        // decoders packaged with the plugin be found.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        String fileName = plugin.getConfig().getString(
                "sounds.frequency-change.file", "freq_change.ogg");
        try (InputStream resource = plugin.getResource(fileName)) {
            if (resource == null) {
                plugin.getLogger().warning("Sound file '" + fileName
                        + "' was not found in the plugin jar; frequency-change sound is disabled.");
                return;
            }
            frequencyChangeAudio = decode(resource);
        } catch (Exception error) {
            plugin.getLogger().log(Level.WARNING,
                    "Failed to decode sound file '" + fileName + "'.", error);
        }
    }

    private short[] decode(InputStream rawInput) throws Exception {
        try (AudioInputStream source = AudioSystem.getAudioInputStream(new BufferedInputStream(rawInput))) {
            AudioFormat sourceFormat = source.getFormat();
            // Converting in two steps, first to 16-bit PCM at the source rate and channel count
            // (two bytes per channel per frame), then to the target format, separates decoding
            // from resampling and downmixing.
            AudioFormat pcmAtSourceRate = new AudioFormat(
                    AudioFormat.Encoding.PCM_SIGNED,
                    sourceFormat.getSampleRate(),
                    16,
                    sourceFormat.getChannels(),
                    sourceFormat.getChannels() * 2,
                    sourceFormat.getSampleRate(),
                    false);
            try (AudioInputStream pcmStream = AudioSystem.getAudioInputStream(pcmAtSourceRate, source);
                 AudioInputStream converted = AudioSystem.getAudioInputStream(TARGET_FORMAT, pcmStream)) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = converted.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                byte[] pcmBytes = buffer.toByteArray();
                double volume = clamp0to2(plugin.getConfig().getDouble("sounds.frequency-change.volume", 1.0));
                // Two bytes per sample; an odd trailing byte is dropped by the integer division.
                short[] samples = new short[pcmBytes.length / 2];
                for (int i = 0; i < samples.length; i++) {
                    // The low byte is masked to avoid sign extension, e.g. bytes 0x34 then 0x12
                    // give 0x1234 = 4660, and a high byte of 0x80 with low 0x00 gives -32768 after
                    // the short cast.
                    int low = pcmBytes[i * 2] & 0xFF;
                    int high = pcmBytes[i * 2 + 1] << 8;
                    int sample = (short) (high | low);
                    // Example: a sample of 20000 at volume 2.0 becomes 40000 and is clamped to
                    // 32767.
                    sample = (int) Math.max(-32768, Math.min(32767, sample * volume));
                    samples[i] = (short) sample;
                }
                return samples;
            }
        }
    }

    /**
     * Volume is limited to between silence and double amplitude.
     */
    private static double clamp0to2(double v) {
        if (v < 0.0) return 0.0;
        if (v > 2.0) return 2.0;
        return v;
    }

    public void playFrequencyChange(Player player) {
        // The enabled flag is read on each play, so turning it off applies without reloading the
        // clip.
        if (!plugin.getConfig().getBoolean("sounds.frequency-change.enabled", true)) return;
        VoicechatServerApi serverApi = plugin.getVoicechatServerApi();
        // Reading the volatile field once keeps the null check and the later use on the same
        // array.
        short[] audio = frequencyChangeAudio;
        if (serverApi == null || audio == null) return;
        VoicechatConnection connection = serverApi.getConnectionOf(player.getUniqueId());
        if (connection == null) return;
        ServerLevel level = serverApi.fromServerLevel(player.getWorld());
        // A random channel id gives each play its own channel, so overlapping plays do not share
        // one.
        StaticAudioChannel channel = serverApi.createStaticAudioChannel(UUID.randomUUID(), level, connection);
        if (channel == null) return;
        AudioPlayer audioPlayer = serverApi.createAudioPlayer(channel, serverApi.createEncoder(), audio);
        audioPlayer.startPlaying();
    }

}
