package org.bukkit.event;

/** Stand-in for Bukkit's Event; it keeps the cancelled flag for the events that are Cancellable. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        // Every event keeps this flag here; in Bukkit only Cancellable events do.
        this.cancelled = cancelled;
    }
}
