/*
 * On leaving a region, asks WGRegionManager.leave for the lowest-priority region still covering
 * the player's location and shows its title; an ID without a loaded title shows nothing.
 */
package com.lanmetix.regiontitles.worldguard;

import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.lanmetix.regiontitles.RegionTitles;
import com.lanmetix.regiontitles.titles.Title;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionLeave implements Listener{
	private final RegionTitles main;
	public RegionLeave(RegionTitles r) {
		main = r;
	}

	@EventHandler
	public void onRegionLeave(RegionLeaveEvent e) {
		Title.wgDisplay(main, WGRegionManager.leave(e.getPlayer().getLocation()), e.getPlayer());
	}
}
