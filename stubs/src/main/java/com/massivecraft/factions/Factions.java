/*
 * Stand-in for the Factions plug-in: claimed chunks read from plugins/Factions/board.yml, laid out as
 * world: {faction: [[chunkX, chunkZ], ...]}.
 */
package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

public class Factions extends JavaPlugin {
}
