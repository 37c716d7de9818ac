package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

/** Stand-in for Simple Voice Chat's PlayerDisconnectedEvent: a player's connection ended. */
public class PlayerDisconnectedEvent {

    private final UUID player;

    public PlayerDisconnectedEvent(UUID player) {
        this.player = player;
    }

    public UUID getPlayerUuid() {
        return player;
    }
}
