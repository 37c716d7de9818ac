package de.maxhenkel.voicechat.api;

/** Stand-in for Simple Voice Chat's ServerLevel: wraps the server's world object. */
public class ServerLevel {

    private final Object level;

    ServerLevel(Object level) {
        this.level = level;
    }

    public Object getServerLevel() {
        return level;
    }
}
