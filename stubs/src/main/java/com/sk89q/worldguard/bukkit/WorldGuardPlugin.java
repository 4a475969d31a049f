/*
 * Stand-in for the WorldGuard plug-in: reads its regions from plugins/WorldGuard/regions.yml, laid out as
 * world: {region: {min: [x, y, z], max: [x, y, z], priority: n}}.
 */
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private final RegionContainer container = new RegionContainer();

    @Override
    public void onEnable() {
        // One file for all worlds, where WorldGuard keeps a regions file per world under worlds.
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "regions.yml"));
        for (World world : getServer().getWorlds()) {
            RegionManager manager = new RegionManager();
            ConfigurationSection regions = data.getConfigurationSection(world.getName());
            for (String id : regions == null ? List.<String>of() : regions.getKeys(false)) {
                manager.addRegion(new ProtectedRegion(id, vector(regions.get(id + ".min")), vector(regions.get(id + ".max")),
                        ((Number) regions.get(id + ".priority")).intValue()));
            }
            // Managers exist only for worlds loaded at enable, so a world loaded later gets null
            // from getRegionManager.
            container.managers.put(world.getName(), manager);
        }
    }

    public RegionManager getRegionManager(World world) {
        return container.get(world);
    }

    public RegionContainer getRegionContainer() {
        return container;
    }

    private static Vector vector(Object corner) {
        List<?> xyz = (List<?>) corner;
        return new Vector(((Number) xyz.get(0)).doubleValue(), ((Number) xyz.get(1)).doubleValue(), ((Number) xyz.get(2)).doubleValue());
    }
}
