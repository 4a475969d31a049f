/*
 * Links WorldGuard regions to the plugin's alias map and its regions.yml file. The map is keyed by
 * region ID alone, so one ID found in two worlds shares one alias. get finds the region at a
 * location, list and build walk every world's regions, and load fills the map from the YAML file.
 */
package com.lanmetix.regiontitles;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class RegionManager {

    /**
     * Picks the region with the highest priority. On a tie, the first one the iterator returns
     * stays. Returns null when no region covers the location.
     */
    public static String get(Location loc){
        ApplicableRegionSet set = RegionTitles.wg.getRegionManager(loc.getWorld()).getApplicableRegions(loc);
        Iterator<ProtectedRegion> iter = set.iterator();
        ProtectedRegion region = null;
        while (iter.hasNext()) {
            ProtectedRegion nextRegion = iter.next();
            if ((region == null) || (nextRegion.getPriority() > region.getPriority())) {
                region = nextRegion;
            }
        }
        return (region == null ? null : region.getId());
    }

    public static void list(RegionTitles main,Player p){
        for (World w : Bukkit.getWorlds()){
            String key = w.getName() + ".";
            // Worlds with no WorldGuard region manager are skipped.
            if (RegionTitles.wg.getRegionManager(w) == null){
                continue;
            }
            Map<String,ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();
            for (String name : regions.keySet()){
                if (main.alias.containsKey(name)){
                    // Each line has the form "world.region.alias: value", with an empty value for
                    // regions that have no alias.
                    p.sendMessage(key + name + ".alias: " + main.alias.get(name));
                } else {
                    p.sendMessage(key + name + ".alias: " + "");
                }
            }
        }
    }

    /**
     * Writes an entry for every region in every world, even with no alias, so the file lists all
     * regions for editing. Regions missing from WorldGuard keep their old YAML entries.
     */
    public static void build(RegionTitles main) throws IOException{
        for (World w : Bukkit.getWorlds()){
            String key = "worlds." + w.getName() + ".";
            if (RegionTitles.wg.getRegionManager(w) == null){
                continue;
            }
            Map<String,ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();
            for (String name : regions.keySet()){
                if (main.alias.containsKey(name) && !main.alias.get(name).equals("")){
                    main.regions.set(key + name + ".alias", main.alias.get(name));
                } else {
                    main.regions.set(key + name + ".alias", "");
                }
            }
        }
        main.regions.save(main.f);
    }

    public static void load(RegionTitles main){
        ConfigurationSection worlds = main.regions.getConfigurationSection("worlds");
        if (worlds != null){
            for (String key : worlds.getKeys(false)){
                ConfigurationSection region = main.regions.getConfigurationSection("worlds." + key);
                for (String key2 : region.getKeys(false)){
                    // Each child key of a world section is taken as a region ID. A missing alias
                    // key puts null into the map.
                    main.alias.put(key2, main.regions.getString("worlds." + key + "." + key2 + ".alias"));
                }
            }
        }
    }
}
