/*
 * Resolves WorldGuard regions at a location and keeps region aliases in step between the plugin's
 * alias map and its regions file. load fills the plugin's option and color fields from config.yml,
 * then copies each stored alias into main.alias. build walks every region in every loaded world,
 * writes main.alias into main.regions under worlds.<world>.<region>.alias and saves it to main.f.
 * list sends the same keys to a player, while get and leave each pick one region id by priority.
 */
package com.lanmetix.regiontitles;

import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class RManager {

    /**
     * Get top priority region name
     *
     * @param loc Location
     * @return String
     */
    public static String get(Location loc) {
        // Keeps the highest-priority region, and on a tie the first one met stays because <= skips
        // it: priorities 0, 5, 5 give the first 5. No applicable region gives null.
        ApplicableRegionSet set = RegionTitles.wg.getRegionManager(loc.getWorld()).getApplicableRegions(loc);
        ProtectedRegion region = null;
        for (ProtectedRegion pr : set) {
            if (region != null && pr.getPriority() <= region.getPriority()) {
                continue;
            }
            region = pr;
        }
        return region == null ? null : region.getId();
    }

    /**
     * Get lowest priority region name when more than one region applies
     *
     * @param loc Location
     * @return String, or null if fewer than two regions apply
     */
    public static String leave(Location loc) {
        RegionContainer container = RegionTitles.wg.getRegionContainer();
        RegionManager regions = container.get(loc.getWorld());
        if (regions != null) {
            ProtectedRegion region = null;
            // Here the lowest priority wins, and ties go to the last one met because only a
            // strictly higher priority is skipped: priorities 10 and 0 give the 0 region.
            ApplicableRegionSet set = regions.getApplicableRegions(BukkitUtil.toVector(loc));
            // A single applicable region or none yields null, as does a world with no region
            // manager.
            if (set.size() > 1) {
                for (ProtectedRegion pr : set) {
                    if (region != null && pr.getPriority() > region.getPriority()) {
                        continue;
                    }
                    region = pr;
                }
                return region == null ? "" : region.getId();
            }
            return null;
        }
        return null;
    }

    /**
     * Send every region and its alias to a player
     *
     * @param main plugin
     * @param p receiving player
     */
    public static void list(RegionTitles main, Player p) {
        for (World w : Bukkit.getWorlds()) {
            String key = w.getName() + ".";
            // Worlds with no WorldGuard region manager are skipped instead of stopping the whole
            // listing.
            if (RegionTitles.wg.getRegionManager(w) == null) {
                continue;
            }
            Map<String, ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();
            for (String name : regions.keySet()) {
                if(main.alias.containsKey(name)){
                    p.sendMessage(key + name + ".alias: "+main.alias.get(name));
                }else{
                    // A region with no alias still gets a line, with an empty value.
                    p.sendMessage(key + name + ".alias: "+ "");
                }
            }
        }
    }

    /**
     * Write every region's alias to the regions file
     *
     * @param main plugin
     */
    public static void build(RegionTitles main) {
        for (World w : Bukkit.getWorlds()) {
            String key = "worlds." + w.getName()+".";
            if (RegionTitles.wg.getRegionManager(w) == null) {
                continue;
            }
            Map<String, ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();
            for (String name : regions.keySet()) {
                // Every existing region gets an entry, and one without an alias is written as an
                // empty string, which Title treats as having no alias. Keys set earlier for
                // regions that no longer exist are left in place.
                if(main.alias.containsKey(name)){
                    main.regions.set(key + name + ".alias", main.alias.get(name));
                }else{
                    main.regions.set(key + name + ".alias", "");
                }
            }
        }

        try{
            // A failed save is only logged, and the values set above stay in memory.
            main.regions.save(main.f);
        }catch (IOException ex){
            Logger.getLogger(RManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Load config options, colors and region aliases
     *
     * @param main plugin
     */
    public static void load(RegionTitles main) {
        File f = new File(main.getDataFolder(), "config.yml");
        // On first run the bundled default config is written out. Otherwise the file on disk is
        // re-read so that edits to it take effect.
        if (!f.exists()) {
            main.saveDefaultConfig();
        } else {
            try {
                main.getConfig().load(f);
            } catch (IOException | InvalidConfigurationException ex) {
                Logger.getLogger(RManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        main.forceTitle = main.getConfig().getBoolean("options.forceNameToTitle");
        main.usePretext = main.getConfig().getBoolean("options.usePretext");
        if (main.usePretext) {
            // The trailing space separates the pretext from the region text that Title appends
            // after it.
            main.pretext = main.getConfig().getString("options.pretext") + " ";
        } else {
            main.pretext = "";
        }
        main.useTitle = main.getConfig().getBoolean("options.useMainTitle");
        if (main.useTitle) {
            main.title = main.getConfig().getString("options.mainTitle");
        } else {
            main.title = "";
        }
        main.surpress = main.getConfig().getBoolean("options.surpressBlanks");
        main.showBig = main.getConfig().getBoolean("options.showBig");

        try {
            // The configured name is upper-cased and matched against ChatColor constants, so
            // "gold" becomes GOLD. A missing key or an unknown name throws, and the catch falls
            // back to WHITE.
            main.tColor = ChatColor.valueOf(main.getConfig().getString("colors.titleText").toUpperCase());
            RegionTitles.log.log(Level.INFO, "[RegionTitles] Title color set: {0}", main.tColor.name());
        } catch (Exception ex) {
            main.tColor = ChatColor.WHITE;
            RegionTitles.log.log(Level.WARNING, "[RegionTitles] DEFAULT Title color set: {0}", main.tColor.name());
        }

        try {
            main.sColor = ChatColor.valueOf(main.getConfig().getString("colors.subtitleText").toUpperCase());
            RegionTitles.log.log(Level.INFO, "[RegionTitles] Subtitle color set: {0}", main.sColor.name());
        } catch (Exception ex) {
            main.sColor = ChatColor.WHITE;
            RegionTitles.log.log(Level.WARNING, "[RegionTitles] DEFAULT Subtitle color set: {0}", main.sColor.name());
        }

        ConfigurationSection worlds = main.regions.getConfigurationSection("worlds");
        if(worlds != null){
            for(String key:worlds.getKeys(false)){

                ConfigurationSection region = main.regions.getConfigurationSection("worlds"+"."+key);
                for(String key2:region.getKeys(false)){
                    // Aliases are keyed by region id alone, so when two worlds hold the same id,
                    // the world read last wins.
                    main.alias.put(key2, main.regions.getString("worlds"+"."+key+"."+key2+".alias"));
                }

            }
        }

    }

}
