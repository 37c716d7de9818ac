package de.maxhenkel.voicechat.api.audiochannel;

import de.maxhenkel.voicechat.api.opus.OpusEncoder;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for Simple Voice Chat's AudioPlayer: plays a clip on a channel, at once rather than in real time. */
public class AudioPlayer {

    private final StaticAudioChannel channel;
    private final OpusEncoder encoder;
    private final short[] audio;

    public AudioPlayer(StaticAudioChannel channel, OpusEncoder encoder, short[] audio) {
        this.channel = channel;
        this.encoder = encoder;
        this.audio = audio;
    }

    /** Sends the clip as encoded 960-sample frames, the last one padded with silence. */
    public void startPlaying() {
        int frames = 0;
        for (int start = 0; start < audio.length; start += 960, frames++) {
            channel.send(encoder.encode(Arrays.copyOfRange(audio, start, start + 960)));
        }
        Player player = (Player) channel.connection().getPlayer().getPlayer();
        Bukkit.getServer().print("[voice] " + player.getName() + " <- sound, " + frames + " frames");
    }
}
