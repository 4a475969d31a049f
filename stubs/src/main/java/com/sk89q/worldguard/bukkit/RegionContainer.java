/* Stand-in for WorldGuard's RegionContainer: the region manager of each loaded world. */
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

public class RegionContainer {
    final Map<String, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        return managers.get(world.getName());
    }
}
