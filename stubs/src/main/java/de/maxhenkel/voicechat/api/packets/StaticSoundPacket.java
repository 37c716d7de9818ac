package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

/** Stand-in for Simple Voice Chat's StaticSoundPacket: an Opus frame heard without direction, on a channel. */
public class StaticSoundPacket {

    private final byte[] opusEncodedData;
    private final UUID channelId;

    public StaticSoundPacket(byte[] opusEncodedData, UUID channelId) {
        this.opusEncodedData = opusEncodedData;
        this.channelId = channelId;
    }

    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }

    public UUID getChannelId() {
        return channelId;
    }

    /** Collects the frame and channel of a new packet. */
    public static class Builder {

        private byte[] opusEncodedData;
        private UUID channelId;

        public Builder opusEncodedData(byte[] data) {
            this.opusEncodedData = data;
            return this;
        }

        public Builder channelId(UUID id) {
            this.channelId = id;
            return this;
        }

        public StaticSoundPacket build() {
            return new StaticSoundPacket(opusEncodedData, channelId);
        }
    }
}
