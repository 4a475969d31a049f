/* Stand-in for the WorldEdit plug-in: only whether it is installed matters to RegionTitles. */
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
}
