package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for Bukkit's PlayerItemHeldEvent: a player changes the held hotbar slot; fired before the change. */
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {

    public PlayerItemHeldEvent(Player player) {
        super(player);
    }
}
