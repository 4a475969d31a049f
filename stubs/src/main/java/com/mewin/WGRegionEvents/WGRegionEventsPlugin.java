/*
 * Stand-in for the WGRegionEvents plug-in: on each move, a RegionLeaveEvent for each region at from and not at to,
 * then a RegionEnterEvent for each region at to and not at from, fired while the player still stands at from.
 */
package com.mewin.WGRegionEvents;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WGRegionEventsPlugin extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Set<ProtectedRegion> from = regionsAt(event.getFrom());
        Set<ProtectedRegion> to = regionsAt(event.getTo());
        for (ProtectedRegion region : from) {
            if (!to.contains(region)) {
                getServer().getPluginManager().callEvent(new RegionLeaveEvent(region, event.getPlayer()));
            }
        }
        for (ProtectedRegion region : to) {
            if (!from.contains(region)) {
                getServer().getPluginManager().callEvent(new RegionEnterEvent(region, event.getPlayer()));
            }
        }
    }

    private Set<ProtectedRegion> regionsAt(Location location) {
        WorldGuardPlugin worldGuard = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
        return worldGuard.getRegionManager(location.getWorld()).getApplicableRegions(location).getRegions();
    }
}
