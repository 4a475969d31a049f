/* Stand-in for Bukkit's Event, with the cancelled state of a Cancellable one. */
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
