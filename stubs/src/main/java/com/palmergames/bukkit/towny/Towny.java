/*
 * Stand-in for the Towny plug-in: town blocks (chunks) read from plugins/Towny/towns.yml, laid out as
 * world: {town: [[chunkX, chunkZ], ...]}. Its data folder also holds settings/english.yml.
 */
package com.palmergames.bukkit.towny;

import org.bukkit.plugin.java.JavaPlugin;

public class Towny extends JavaPlugin {
}
