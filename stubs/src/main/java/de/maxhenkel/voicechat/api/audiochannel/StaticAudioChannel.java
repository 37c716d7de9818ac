/*
 * Only records the packet; the library's public send transmits it.
 */
package de.maxhenkel.voicechat.api.audiochannel;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.UUID;

/** Stand-in for Simple Voice Chat's StaticAudioChannel: a channel to one player's connection. */
public class StaticAudioChannel {

    private final UUID id;
    private final VoicechatConnection connection;

    public StaticAudioChannel(UUID id, VoicechatConnection connection) {
        this.id = id;
        this.connection = connection;
    }

    VoicechatConnection connection() {
        return connection;
    }

    void send(byte[] frame) {
        connection.received.add(new StaticSoundPacket(frame, id));
    }
}
