package org.bukkit.event.block;

/** Stand-in for Bukkit's Action: how a player interacted. */
public enum Action {
    /**
     * Bukkit also has LEFT_CLICK_BLOCK and PHYSICAL; this stub does not.
     */
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK;

    public boolean isRightClick() {
        return this == RIGHT_CLICK_AIR || this == RIGHT_CLICK_BLOCK;
    }
}
