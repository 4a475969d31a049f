/*
 * Plugin entry point. On enable it needs TitleManager and WorldGuard, and it disables itself if
 * either is missing. WorldEdit is optional and turns on aliases. It then loads the aliases from
 * regions.yml, or builds that file, reads the display options from config.yml and registers the
 * region-enter listener. On disable it writes the aliases back out.
 */
package com.lanmetix.regiontitles;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class RegionTitles extends JavaPlugin {

	public static final Logger log = Bukkit.getLogger();
	public Commands commands;
	/**
	 * Static, so RegionManager's static methods can reach WorldGuard without a plugin instance.
	 */
	public static WorldGuardPlugin wg;
	public boolean allowAlias = false;
	public boolean surpress;
	public boolean showBig;
	public boolean useTitle;
	public boolean usePretext;
	public String title = "";
	public String pretext = "";
	ChatColor tColor;
	ChatColor sColor;
	/**
	 * Region ID to alias. Commands, RegionEnter and RegionManager all read and write this map.
	 */
	public HashMap<String,String> alias = new HashMap<>();
	public File f;
	public YamlConfiguration regions;


	@Override
	public void onEnable(){
		commands = new Commands(this);
		// The executor is set before the dependency checks, so it is already in place when the
		// plugin turns itself off.
		getCommand("rt").setExecutor(commands);
		if (getServer().getPluginManager().getPlugin("TitleManager") != null) {
			log.log(Level.INFO, "[RegionTitles] Hooked into TitleManager.");
		} else {
			log.log(Level.SEVERE, "[RegionTitles] TitleManager is requires and not found! Disabling RegionTitles.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
                if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
                    wg = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
                    log.log(Level.INFO, "[RegionTitles] Hooked to WorldGuard.");
                }
                else {
                    log.log(Level.SEVERE, "[RegionTitles] WorldGuard is requires and not found! Disabling RegionTitles.");
                    Bukkit.getPluginManager().disablePlugin(this);
                    return;
                }
		if (getServer().getPluginManager().getPlugin("WorldEdit") != null){
			allowAlias = true;
		}
		f = new File(getDataFolder(), "regions.yml");
		regions = YamlConfiguration.loadConfiguration(f);
		// The YAML is loaded first so build can write into it. If the file is missing, build
		// creates it from the current WorldGuard regions.
		if (f.exists()){
			RegionManager.load(this);
		} else {
			try {
				RegionManager.build(this);
			} catch (IOException ex) {
				Logger.getLogger(RegionTitles.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		if (!(new File(getDataFolder(), "config.yml")).exists()){
			saveDefaultConfig();
		}
		usePretext = getConfig().getBoolean("options.usePretext");
		if (usePretext){
			// A trailing space keeps the prefix apart from the region name in the subtitle.
			pretext = getConfig().getString("options.pretext") + " ";
		} else {
			pretext = "";
		}

		useTitle = getConfig().getBoolean("options.useMainTitle");
		if (useTitle){
			title = getConfig().getString("options.mainTitle");
		} else {
			title = "";
		}
		surpress = getConfig().getBoolean("options.surpressBlanks");
		showBig = getConfig().getBoolean("options.showBig");
		try {
			// An unknown colour name, or a missing key, throws here (null.toUpperCase), and the
			// colour falls back to white.
			tColor = ChatColor.valueOf(getConfig().getString("colors.bigtext").toUpperCase());
		} catch (Exception ex) {
			tColor = ChatColor.WHITE;
		}
		try {
			sColor = ChatColor.valueOf(getConfig().getString("colors.smalltext").toUpperCase());
		} catch (Exception ex) {
			sColor = ChatColor.WHITE;
		}
		// Registered last, so the title, prefix and colours are set before any enter event uses
		// them.
		getServer().getPluginManager().registerEvents(new RegionEnter(this), this);
	}

	@Override
	public void onDisable(){
		try {
			// Saves the aliases changed by /rt name or clear during the session.
			RegionManager.build(this);
		} catch (IOException ex) {
			Logger.getLogger(RegionTitles.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

}
