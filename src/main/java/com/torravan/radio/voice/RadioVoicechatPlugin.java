/*
 * Relays radio voice between players. Each microphone packet from a player who has radio state is
 * decoded to PCM, run through the current radio effect, re-encoded and sent as a static sound
 * packet to the other players on the same frequency who pass the password, protected-only, world
 * and range checks. Each sender's Opus decoder, encoder and random channel id are created on first
 * use in concurrent maps, and are released when that player disconnects or on shutdown. Until
 * initialize receives a server API, every packet is dropped.
 */
package com.torravan.radio.voice;

import com.torravan.radio.SimplyRadioPlugin;
import com.torravan.radio.channel.RadioChannelRegistry;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RadioVoicechatPlugin implements VoicechatPlugin {
    private final SimplyRadioPlugin plugin;
    private final RadioChannelRegistry channelRegistry;
    /**
     * Volatile so that a swap by reloadConfig is seen by the threads that handle voice packets
     * without any locking.
     */
    private volatile RadioEffect radioEffect;
    private final Map<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();
    private final Map<UUID, OpusEncoder> encoders = new ConcurrentHashMap<>();
    /**
     * One random channel id per sender, kept for all of that sender's packets until disconnect or
     * shutdown.
     */
    private final Map<UUID, UUID> channelIds = new ConcurrentHashMap<>();
    private VoicechatServerApi serverApi;

    public RadioVoicechatPlugin(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
        this.channelRegistry = plugin.getChannelRegistry();
        this.radioEffect = new RadioEffect(plugin.getConfig());
    }

    @Override
    public String getPluginId() {
        return "simplyradio";
    }

    /**
     * A fresh effect is built from the current config and takes over from the next packet onward.
     */
    public void reloadConfig() {
        this.radioEffect = new RadioEffect(plugin.getConfig());
    }

    /**
     * Every codec is closed before the maps are cleared, because an entry removed without closing
     * could never be closed later.
     */
    public void shutdown() {
        decoders.values().forEach(OpusDecoder::close);
        encoders.values().forEach(OpusEncoder::close);
        decoders.clear();
        encoders.clear();
        channelIds.clear();
    }

    @Override
    public void initialize(VoicechatApi api) {
        // Any other API type leaves serverApi null, so onMicrophonePacket returns at once.
        if (api instanceof VoicechatServerApi serverApi) {
            this.serverApi = serverApi;
            plugin.setVoicechatServerApi(serverApi);
        }
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
        registration.registerEvent(PlayerDisconnectedEvent.class, this::onPlayerDisconnected);
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        if (serverApi == null) {
            return;
        }

        VoicechatConnection senderConnection = event.getSenderConnection();
        if (senderConnection == null) {
            return;
        }

        ServerPlayer senderPlayer = senderConnection.getPlayer();
        UUID senderUuid = senderPlayer.getUuid();
        // Only players with an entry in the channel registry are relayed. Everyone else's packets
        // are ignored here.
        RadioChannelRegistry.RadioState senderState = channelRegistry.get(senderUuid);
        if (senderState == null) {
            return;
        }

        MicrophonePacket packet = event.getPacket();
        byte[] opus = packet.getOpusEncodedData();
        if (opus == null || opus.length == 0) {
            return;
        }

        try {
            // Each sender gets their own decoder and encoder because Opus codecs keep state from
            // frame to frame, so streams must not be mixed.
            OpusDecoder decoder = decoders.computeIfAbsent(senderUuid, k -> serverApi.createDecoder());
            short[] pcm = decoder.decode(opus);

            short[] distorted = radioEffect.process(senderUuid, pcm);

            OpusEncoder encoder = encoders.computeIfAbsent(senderUuid, k -> serverApi.createEncoder());
            byte[] distortedOpus = encoder.encode(distorted);

            UUID channelId = channelIds.computeIfAbsent(senderUuid, k -> UUID.randomUUID());

            StaticSoundPacket staticPacket = packet.staticSoundPacketBuilder()
                    .opusEncodedData(distortedOpus)
                    .channelId(channelId)
                    .build();

            // Distribute to all players on the same frequency + password
            boolean sameWorldOnly = plugin.getConfig().getBoolean("voice.same-world-only", false);
            double maxRange = plugin.getConfig().getDouble("voice.max-range", 0.0);
            Object senderWorld = senderPlayer.getServerLevel().getServerLevel();

            Set<UUID> receivers = channelRegistry.onFrequency(senderState.frequency());
            for (UUID receiverUuid : receivers) {
                if (receiverUuid.equals(senderUuid)) {
                    continue; // don't send to self over radio
                }
                RadioChannelRegistry.RadioState receiverState = channelRegistry.get(receiverUuid);
                if (receiverState == null) {
                    continue;
                }
                // Password check: if sender has a password, receiver must match (even "none" vs password = mismatch)
                if (!senderState.password().isEmpty() && !senderState.password().equals(receiverState.password())) {
                    continue;
                }
                // If receiver is protected-only, only hear password-protected traffic
                if (receiverState.hearOnlyPasswordProtected() && senderState.password().isEmpty()) {
                    continue;
                }

                VoicechatConnection receiverConnection = serverApi.getConnectionOf(receiverUuid);
                if (receiverConnection == null) {
                    continue;
                }

                // A maxRange of 0 or less turns off the distance limit. Any positive range also
                // enforces the same-world check, even when sameWorldOnly is false, so distance is
                // only compared within one world.
                if (sameWorldOnly || maxRange > 0) {
                    ServerPlayer receiverPlayer = receiverConnection.getPlayer();
                    if (!Objects.equals(senderWorld, receiverPlayer.getServerLevel().getServerLevel())) {
                        continue;
                    }
                    if (maxRange > 0 && distance(senderPlayer, receiverPlayer) > maxRange) {
                        continue;
                    }
                }

                serverApi.sendStaticSoundPacketTo(receiverConnection, staticPacket);
            }
        } catch (Exception e) {
            plugin.getLogger().warning(plugin.getMessages().get("voice-error", "Error processing radio voice: ") + e.getMessage());
        }
    }

    /**
     * Straight-line distance in three dimensions. For example, (0,64,0) and (3,68,0) give dx=-3,
     * dy=-4, dz=0, so the result is sqrt(9+16)=5.
     */
    private static double distance(ServerPlayer first, ServerPlayer second) {
        double dx = first.getPosition().getX() - second.getPosition().getX();
        double dy = first.getPosition().getY() - second.getPosition().getY();
        double dz = first.getPosition().getZ() - second.getPosition().getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Frees the codecs, the channel id, the effect's per-player state and the registry entry. If
     * the player reconnects, new codecs and a new channel id are created lazily.
     */
    private void onPlayerDisconnected(PlayerDisconnectedEvent event) {
        UUID uuid = event.getPlayerUuid();
        OpusDecoder decoder = decoders.remove(uuid);
        if (decoder != null) decoder.close();
        OpusEncoder encoder = encoders.remove(uuid);
        if (encoder != null) encoder.close();
        channelIds.remove(uuid);
        radioEffect.forgetPlayer(uuid);
        channelRegistry.remove(uuid);
    }
}
