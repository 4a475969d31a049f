/*
 * Links WorldGuard regions to the plugin's title data through shared fields on RegionTitles. load
 * reads colors from config.yml and title entries from regions.yml into titles and subs, then calls
 * build, which deletes regions.yml and rewrites it from every region WorldGuard holds in loaded
 * worlds. get and leave each reduce the regions at a location to one ID by priority, and list
 * sends a player the stored titles keyed by world and region. build needs main.f already set,
 * which load does before calling it.
 */
package com.lanmetix.regiontitles.worldguard;

import com.lanmetix.regiontitles.RegionTitles;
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
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WGRegionManager {

	public static String get(Location loc) {

		ApplicableRegionSet set = RegionTitles.wg.getRegionManager(loc.getWorld()).getApplicableRegions(loc);
		ProtectedRegion region = null;
		
		for (ProtectedRegion pr : set){

			// Strict greater-than keeps the first of equal priorities; with no regions at the
			// location, null is returned.
			if (region == null || pr.getPriority() > region.getPriority()) {
				region = pr;
			}
		}
        
		return region == null ? null : region.getId();
	}
	
	public static String leave(Location loc) {
		RegionContainer container = RegionTitles.wg.getRegionContainer();
		RegionManager regions = container.get(loc.getWorld());
		
		if (regions != null) {
			ProtectedRegion region = null;
			ApplicableRegionSet set = regions.getApplicableRegions(BukkitUtil.toVector(loc));
			
			// A region ID is only picked when two or more regions apply here; otherwise null is
			// returned.
			if (set.size() > 1) {
				// keeps the lowest-priority region at the location
				for (ProtectedRegion pr : set){

					// With <=, ties go to the last region iterated, e.g. priorities 5, 0, 0 keep
					// the second 0.
					if (region == null || pr.getPriority() <= region.getPriority()) {
						region = pr;
					}
				}
				
				return region == null ? "" : region.getId();
			}else {
				return null;
			}
		} else {
			return null;
		}
		
	}

	public static void list(RegionTitles main, Player p) {
		for(World w : Bukkit.getWorlds()) {
			
			// Printed keys use world.region, without the worlds prefix that regions.yml uses.
			String key = w.getName() + ".";
			
			if (RegionTitles.wg.getRegionManager(w) == null) {
				continue;
			}
			Map<String, ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();
			for (String name : regions.keySet()) {
				if (main.titles.containsKey(name)) {
					p.sendMessage(key + name + ".title: " + main.titles.get(name));
					p.sendMessage(key + name + ".subtitle: " + main.subs.get(name));
				}else {
					p.sendMessage(key + name + ".title: ");
					p.sendMessage(key + name + ".subtitle: ");
				}
			}
			
		}
	}
	
	public static void build(RegionTitles main) {
		// Deleting first means regions gone from WorldGuard, or in worlds not loaded, drop out;
		// loading the now missing file gives an empty config.
		if (main.f.exists()) {
			main.f.delete();
		}
		
		main.f = new File(main.getDataFolder(), "regions.yml");
		main.regions = YamlConfiguration.loadConfiguration(main.f);

		for(World w : Bukkit.getServer().getWorlds()) {
			
			String key = "worlds." + w.getName();
			
			if (RegionTitles.wg.getRegionManager(w) == null) {
				continue;
			}
			Map<String, ProtectedRegion> regions = RegionTitles.wg.getRegionManager(w).getRegions();

			for (String name : regions.keySet()) {
				// Text is stored without colors; an aliased region is written with main.title as
				// title and its alias as subtitle, and with no alias key.
				if (main.titles.containsKey(name)) {
					main.regions.set(key + "." + name + ".title", main.titles.get(name));
					main.regions.set(key + "." + name + ".subtitle", main.subs.get(name));
				}else {
					main.regions.set(key + "." + name + ".title", "");
					main.regions.set(key + "." + name + ".subtitle", "");
				}
			}
			
		}
		
		try {
			main.regions.save(main.f);
			// Reloading keeps main.regions in step with the file just saved.
			main.regions = YamlConfiguration.loadConfiguration(main.f);
		} catch (IOException ex) {
			Logger.getLogger(WGRegionManager.class.getName()).log(Level.SEVERE, null, ex);
		}		
	}
	
	public static void load(RegionTitles main) {
		File configFile = new File(main.getDataFolder(), "config.yml");
		// The default config is only copied when none exists; otherwise the file on disk is
		// reloaded.
		if(!configFile.exists()) {
			main.saveDefaultConfig();
		}else {
			try {
				main.getConfig().load(configFile);
			} catch (IOException | InvalidConfigurationException ex) {
				Logger.getLogger(WGRegionManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		
		try {
			// A missing value or a name with no matching ChatColor constant throws, and the catch
			// falls back to white; "gold" gives GOLD.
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
		
		
		main.f = new File(main.getDataFolder(), "regions.yml");
		main.regions = YamlConfiguration.loadConfiguration(main.f);
		
		ConfigurationSection worlds = main.regions.getConfigurationSection("worlds");
		
		if (worlds != null) {
			for (String key : worlds.getKeys(false)) {
				
				// Worlds that are not loaded or keep no regions are skipped, and so are dropped by the
				// rebuild below.
				World world = Bukkit.getServer().getWorld(key);
				if (world == null || RegionTitles.wg.getRegionManager(world) == null) {
					continue;
				}
				Map<String, ProtectedRegion> regions = RegionTitles.wg.getRegionManager(world).getRegions();
				
				ConfigurationSection region = main.regions.getConfigurationSection("worlds." + key);
				// Keys here are region IDs; entries whose region WorldGuard no longer has in this
				// world are not loaded.
				for (String key2 : region.getKeys(false)) {
					
					if (regions.keySet().contains(key2)) {
						// An alias replaces both texts: the title becomes main.title and the alias
						// the subtitle. titles and subs are keyed by region ID alone, so the same
						// ID in a later world overwrites an earlier one.
						if (main.regions.getString("worlds." + key + "." + key2 + ".alias") != null) {
							main.titles.put(key2, main.title);
							main.subs.put(key2, main.regions.getString("worlds." + key + "." + key2 + ".alias"));
						}else {
							main.titles.put(key2, main.regions.getString("worlds." + key + "." + key2 + ".title"));
							main.subs.put(key2, main.regions.getString("worlds." + key + "." + key2 + ".subtitle"));
						}
					}
				}
			}
		}
		
		// Runs last so the rewritten regions.yml is built from the maps just filled.
		build(main);
	}
}
