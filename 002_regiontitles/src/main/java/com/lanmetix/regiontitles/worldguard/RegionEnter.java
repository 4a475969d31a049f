/*
 * Listens for WorldGuard region-enter events and shows the entered region's title to the player,
 * but only when a title is loaded for that region ID.
 */
package com.lanmetix.regiontitles.worldguard;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.lanmetix.regiontitles.RegionTitles;
import com.lanmetix.regiontitles.titles.Title;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RegionEnter implements Listener{
	private final RegionTitles main;
	public RegionEnter(RegionTitles r) {
		main = r;
	}

	@EventHandler
	public void onRegionEnter(RegionEnterEvent e) {
		Title.wgDisplay(main, e.getRegion().getId(), e.getPlayer());
	}

}
