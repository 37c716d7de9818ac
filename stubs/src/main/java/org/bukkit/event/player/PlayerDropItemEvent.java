package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for Bukkit's PlayerDropItemEvent: a player drops the held item; fired before the change. */
public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
