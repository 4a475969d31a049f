/* Stand-in for WGRegionEvents' RegionEvent: a player and the region crossed. */
package com.mewin.WGRegionEvents.events;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Extends Event, not PlayerEvent as in WGRegionEvents; no movement way.
 */
public class RegionEvent extends Event {
    private final ProtectedRegion region;
    private final Player player;

    public RegionEvent(ProtectedRegion region, Player player) {
        this.region = region;
        this.player = player;
    }

    public ProtectedRegion getRegion() {
        return region;
    }

    public Player getPlayer() {
        return player;
    }
}
