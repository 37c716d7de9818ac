package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

/** Stand-in for Simple Voice Chat's MicrophonePacketEvent: a frame from a player's microphone. */
public class MicrophonePacketEvent {

    private final VoicechatConnection sender;
    private final MicrophonePacket packet;

    /**
     * Public here; the library's event is an interface without constructors.
     */
    public MicrophonePacketEvent(VoicechatConnection sender, MicrophonePacket packet) {
        this.sender = sender;
        this.packet = packet;
    }

    public VoicechatConnection getSenderConnection() {
        return sender;
    }

    public MicrophonePacket getPacket() {
        return packet;
    }
}
