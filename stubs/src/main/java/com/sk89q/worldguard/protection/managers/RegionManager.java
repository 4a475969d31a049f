/* Stand-in for WorldGuard's RegionManager: the regions of one world. */
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        // Ids keep their case here; WorldGuard lower-cases region ids.
        regions.put(region.getId(), region);
    }

    public Map<String, ProtectedRegion> getRegions() {
        // Returns the live map, where WorldGuard hands out an unmodifiable one.
        return regions;
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        return getApplicableRegions(BukkitUtil.toVector(location));
    }

    public ApplicableRegionSet getApplicableRegions(Vector point) {
        return new ApplicableRegionSet(regions.values().stream().filter(region -> region.contains(point))
                .collect(Collectors.toCollection(LinkedHashSet::new)));
    }
}
