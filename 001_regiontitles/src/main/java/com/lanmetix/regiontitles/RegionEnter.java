/*
 * Shows a title to a player who enters a WorldGuard region. The subtitle is the region's alias, or
 * its ID when no alias is set, and each fade stage lasts one second.
 */
package com.lanmetix.regiontitles;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionEnter implements Listener{
	private final RegionTitles main;
        
        public RegionEnter(RegionTitles plugin){
            this.main = plugin;
        }
        
        @EventHandler
	public void onRegionEnter(RegionEnterEvent event){
            // An alias stored as "" counts as no alias. The region ID is then shown, unless the
            // surpressBlanks option hides it.
            if (main.alias.containsKey(event.getRegion().getId()) && !main.alias.get(event.getRegion().getId()).equals("")){
                Title.send(main.title, main.sColor + main.pretext + main.alias.get(event.getRegion().getId()), 1, 1, 1, event.getPlayer());
            } else {
                if (!main.surpress){
                    Title.send(main.title, main.sColor + main.pretext + event.getRegion().getId(), 1, 1, 1, event.getPlayer());
                }
            }
        }
}
