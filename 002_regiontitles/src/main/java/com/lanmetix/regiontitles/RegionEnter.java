/*
 * Listens for region enter events and shows the entered region's id, or its alias, to that player
 * through Title.display.
 */
package com.lanmetix.regiontitles;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionEnter implements Listener {

    private final RegionTitles main;

    public RegionEnter(RegionTitles r) {
        main = r;
    }

    @EventHandler
    public void onRegionEnter(RegionEnterEvent e) {
        Title.display(main, e.getRegion().getId(), e.getPlayer());
    }

}
