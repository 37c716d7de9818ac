package de.maxhenkel.voicechat.api.opus;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

/** Stand-in for Simple Voice Chat's Opus encoder, handed on to Concentus: 48 kHz mono, 960-sample frames. */
public class OpusEncoder {

    private final io.github.jaredmdobson.concentus.OpusEncoder encoder;
    private boolean closed;

    public OpusEncoder() {
        try {
            encoder = new io.github.jaredmdobson.concentus.OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        } catch (OpusException error) {
            throw new IllegalStateException(error);
        }
    }

    public byte[] encode(short[] frame) {
        if (closed) throw new IllegalStateException("encoder is closed");
        byte[] out = new byte[1276];
        try {
            return Arrays.copyOf(out, encoder.encode(frame, 0, 960, out, 0, out.length));
        } catch (OpusException error) {
            throw new IllegalStateException(error);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only sets the flag later encode calls check; the library's close also frees the codec.
     */
    public void close() {
        closed = true;
    }
}
