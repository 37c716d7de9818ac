package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for Bukkit's PlayerSwapHandItemsEvent: a player swaps the items of the two hands; fired before the change. */
public class PlayerSwapHandItemsEvent extends PlayerEvent implements Cancellable {

    public PlayerSwapHandItemsEvent(Player player) {
        super(player);
    }
}
