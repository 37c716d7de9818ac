package de.maxhenkel.voicechat.api;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for Simple Voice Chat's ServerPlayer: the Bukkit player's id, world and position. */
public class ServerPlayer {

    private final Player player;

    ServerPlayer(Player player) {
        this.player = player;
    }

    /** The Bukkit player. */
    public Object getPlayer() {
        return player;
    }

    public UUID getUuid() {
        return player.getUniqueId();
    }

    public ServerLevel getServerLevel() {
        return new ServerLevel(player.getWorld());
    }

    public Position getPosition() {
        Location location = player.getLocation();
        return new Position(location.x(), location.y(), location.z());
    }
}
