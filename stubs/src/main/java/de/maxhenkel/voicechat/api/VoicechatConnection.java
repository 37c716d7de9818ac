package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for a player's voice chat connection: its microphone and the packets it received. */
public class VoicechatConnection {

    /** Every packet sent to this player, radio audio and sounds alike. */
    public final List<StaticSoundPacket> received = new CopyOnWriteArrayList<>();
    final OpusEncoder microphone = new OpusEncoder();
    private final ServerPlayer player;

    VoicechatConnection(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
