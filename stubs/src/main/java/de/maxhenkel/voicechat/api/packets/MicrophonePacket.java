package de.maxhenkel.voicechat.api.packets;

/** Stand-in for Simple Voice Chat's MicrophonePacket: one Opus frame from a microphone. */
public class MicrophonePacket {

    private final byte[] opusEncodedData;

    public MicrophonePacket(byte[] opusEncodedData) {
        this.opusEncodedData = opusEncodedData;
    }

    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }

    /** A builder of a static sound packet that starts from this frame. */
    public StaticSoundPacket.Builder staticSoundPacketBuilder() {
        return new StaticSoundPacket.Builder().opusEncodedData(opusEncodedData);
    }
}
