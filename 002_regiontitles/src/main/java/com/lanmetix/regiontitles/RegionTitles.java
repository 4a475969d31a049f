/*
 * Plugin entry point that detects the optional WorldGuard, WGRegionEvents, WorldEdit, Factions and
 * Towny plugins at enable time and registers only the listeners whose dependencies are present. It
 * also holds the public state shared with the command handler and listeners. That state covers the
 * feature flags, the zone names read from Factions and Towny, the per-region title and subtitle
 * maps, and the last faction or town announced to each player.
 */
package com.lanmetix.regiontitles;

import com.massivecraft.factions.entity.FactionColl;
import com.lanmetix.regiontitles.worldguard.RegionEnter;
import com.lanmetix.regiontitles.worldguard.RegionLeave;
import com.lanmetix.regiontitles.worldguard.WGRegionManager;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RegionTitles extends JavaPlugin {

    public static final Logger log = Bukkit.getLogger();
    public Commands commands;
    /**
     * Static field, assigned here only once WorldGuard and WGRegionEvents are both found.
     */
    public static WorldGuardPlugin wg;
    /**
     * Set when WorldEdit is present; without it Commands refuses title and sub edits.
     */
    public boolean allowAlias = false;
    public String title = "";
    public boolean forceTitle;
    public boolean surpress;
    public boolean showBig;
    public boolean useTitle;
    public boolean usePretext;
    public String pretext = "";
    public HashMap<String,String> alias = new HashMap<>();
    
    public boolean hasWG = false;
    
    public boolean hasFactions = false;
    public boolean fOnLeave;
    public boolean hasTowny = false;
    public boolean tOnLeave;
    /**
     * These defaults apply until Factions is found, when they are replaced by the names Factions
     * gives its none, safe and war zones. PlayerMove compares faction names against them.
     */
    public String fWild = "Wild";
    public String fSafe = "Safe Zone";
    public String fWar = "War Zone";
    /**
     * Replaced at enable with Towny's unclaimed zone name prefixed with green; the default stays
     * if that file cannot be read or parsed.
     */
    public String tWild = "Unclaimed";
    public ChatColor tColor;
    public ChatColor sColor;
    
    /**
     * Title and subtitle text, keyed by the region name that WGRegionManager.get returns, as
     * Commands uses them.
     */
    public HashMap<String, String> titles = new HashMap<>();
    public HashMap<String, String> subs = new HashMap<>();
    /**
     * Last faction or town name announced to each player, keyed by UUID, so PlayerMove sends a
     * title only on a change.
     */
    public HashMap<UUID, String> faction = new HashMap<>();
    public HashMap<UUID, String> town = new HashMap<>();
    
    public File f;
    public YamlConfiguration regions;
    
    @Override
    public void onEnable() {
        commands = new Commands(this);
        this.getCommand("rt").setExecutor(commands);
        // Region titles need both WorldGuard and WGRegionEvents; with only WorldGuard present, a
        // warning is logged and hasWG stays false.
        if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            if (getServer().getPluginManager().getPlugin("WGRegionEvents") != null) {
                hasWG = true;
                log.log(Level.INFO, "[RegionTitles] Hooked to WorldGuard and found WorldGuardEvents.");
                wg = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
            } else {
                log.log(Level.WARNING, "[RegionTitles] Found WorldGuard but missing WGRegionEvents.");
            }
        } else {
            log.log(Level.WARNING, "[RegionTitles] Could not find WorldGuard.");
        }
        if (getServer().getPluginManager().getPlugin("WorldEdit") != null) {
            allowAlias = true;
        }
        if (getServer().getPluginManager().getPlugin("Factions") != null) {
            hasFactions = true;
            fWild = FactionColl.get().getNone().getName();
            fSafe = FactionColl.get().getSafezone().getName();
            fWar = FactionColl.get().getWarzone().getName();
            // A missing config key reads as false, so the onLeave options are off unless set.
            fOnLeave = this.getConfig().getBoolean("hooks.Factions.onLeave");
            log.log(Level.INFO, "[RegionTitles] Hooked to Factions.");
        }

        if (getServer().getPluginManager().getPlugin("Towny") != null) {
            hasTowny = true;
            tOnLeave = this.getConfig().getBoolean("hooks.Towny.onLeave");
            log.log(Level.INFO, "[RegionTitles] Hooked to Towny.");
            
            // Reads the unclaimed zone name from settings/english.yml in Towny's data folder.
            File townyFile = new File(getServer().getPluginManager().getPlugin("Towny").getDataFolder() + "/settings", "english.yml");
            YamlConfiguration townyConfig = YamlConfiguration.loadConfiguration(townyFile);
            try {
                townyConfig.load(townyFile);
                tWild = ChatColor.GREEN + townyConfig.getString("unclaimed_zone_name");
                log.log(Level.INFO, "[RegionTitles] Towny default set to: {0}", ChatColor.stripColor(tWild));
            } catch (IOException | InvalidConfigurationException ex) {
                log.log(Level.SEVERE, null, ex);
            }
            
        }
        if (hasFactions && hasTowny) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.WHITE + "[RegionTitles] " + ChatColor.RED + "Using Towny and Factions is NOT supported! Expect errors.");
        }
        // Region data is loaded through WGRegionManager before the enter and leave listeners are
        // registered.
        if (hasWG) {
            WGRegionManager.load(this);
            getServer().getPluginManager().registerEvents(new RegionEnter(this), this);
            getServer().getPluginManager().registerEvents(new RegionLeave(this), this);
        }
        
        if (hasTowny || hasFactions) {
            getServer().getPluginManager().registerEvents(new PlayerMove(this), this);
        }
    }
    
    @Override
    public void onDisable() {
        if (hasWG) {
            WGRegionManager.load(this);
        }
    }
}
