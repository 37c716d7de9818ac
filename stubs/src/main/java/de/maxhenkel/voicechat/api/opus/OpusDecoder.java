package de.maxhenkel.voicechat.api.opus;

import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

/** Stand-in for Simple Voice Chat's Opus decoder, handed on to Concentus: 48 kHz mono, 960-sample frames. */
public class OpusDecoder {

    private final io.github.jaredmdobson.concentus.OpusDecoder decoder;
    private boolean closed;

    public OpusDecoder() {
        try {
            decoder = new io.github.jaredmdobson.concentus.OpusDecoder(48000, 1);
        } catch (OpusException error) {
            throw new IllegalStateException(error);
        }
    }

    public short[] decode(byte[] data) {
        if (closed) throw new IllegalStateException("decoder is closed");
        short[] out = new short[960];
        try {
            return Arrays.copyOf(out, decoder.decode(data, 0, data.length, out, 0, 960, false));
        } catch (OpusException error) {
            throw new IllegalStateException(error);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only sets the flag later decode calls check; the library's close also frees the codec.
     */
    public void close() {
        closed = true;
    }
}
