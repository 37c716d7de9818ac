package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.audiochannel.AudioPlayer;
import de.maxhenkel.voicechat.api.audiochannel.StaticAudioChannel;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Stand-in for Simple Voice Chat's server side, not the real one: each player who joins has a
 * connection, Opus runs through Concentus (48 kHz mono, 960-sample frames), and what is sent to a
 * connection is kept on it and printed.
 */
public class VoicechatServerApi implements VoicechatApi, Listener {

    /** Every codec handed out, so that a caller can see whether it was closed. */
    public final List<Object> codecs = new CopyOnWriteArrayList<>();
    final EventRegistration events = new EventRegistration();
    private final Map<UUID, VoicechatConnection> connections = new ConcurrentHashMap<>();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        connections.put(player.getUniqueId(), new VoicechatConnection(new ServerPlayer(player)));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        if (connections.remove(id) != null) events.fire(new PlayerDisconnectedEvent(id));
    }

    /** The player's microphone sends one 20 ms frame of a 1 kHz tone. */
    public void talk(Player speaker) {
        VoicechatConnection connection = connections.get(speaker.getUniqueId());
        short[] tone = new short[960];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 48000.0));
        }
        events.fire(new MicrophonePacketEvent(connection, new MicrophonePacket(connection.microphone.encode(tone))));
    }

    public OpusDecoder createDecoder() {
        OpusDecoder decoder = new OpusDecoder();
        codecs.add(decoder);
        return decoder;
    }

    public OpusEncoder createEncoder() {
        OpusEncoder encoder = new OpusEncoder();
        codecs.add(encoder);
        return encoder;
    }

    /** The player's connection, or null when the player has none. */
    public VoicechatConnection getConnectionOf(UUID player) {
        return connections.get(player);
    }

    public void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet) {
        connection.received.add(packet);
        Bukkit.getServer().print("[voice] " + ((Player) connection.getPlayer().getPlayer()).getName() + " <- radio audio, "
                + packet.getOpusEncodedData().length + " bytes, channel " + packet.getChannelId());
    }

    public ServerLevel fromServerLevel(Object level) {
        return new ServerLevel(level);
    }

    public StaticAudioChannel createStaticAudioChannel(UUID channelId, ServerLevel level, VoicechatConnection connection) {
        return new StaticAudioChannel(channelId, connection);
    }

    public AudioPlayer createAudioPlayer(StaticAudioChannel channel, OpusEncoder encoder, short[] audio) {
        return new AudioPlayer(channel, encoder, audio);
    }
}
