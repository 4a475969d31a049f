/*
 * On a region leave event, shows the lowest-priority region still applying at the player's
 * location, or null when RManager.leave finds fewer than two.
 */
package com.lanmetix.regiontitles;

import com.mewin.WGRegionEvents.events.RegionLeaveEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionLeave implements Listener {

    private final RegionTitles main;

    public RegionLeave(RegionTitles r) {
        main = r;
    }

    @EventHandler
    public void onRegionLeave(RegionLeaveEvent e) {
        Title.display(main, RManager.leave(e.getPlayer().getLocation()), e.getPlayer());
    }

}
