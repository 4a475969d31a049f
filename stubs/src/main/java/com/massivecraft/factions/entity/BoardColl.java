/* Stand-in for Factions' BoardColl: the faction claiming a chunk, from the Factions plug-in's board.yml. */
package com.massivecraft.factions.entity;

import com.massivecraft.massivecore.ps.PS;

import org.bukkit.Bukkit;

public class BoardColl {
    private static final BoardColl INSTANCE = new BoardColl();

    public static BoardColl get() {
        return INSTANCE;
    }

    /** The none faction where no faction claims the chunk. */
    public Faction getFactionAt(PS ps) {
        String faction = Bukkit.getPluginManager().getPlugin("Factions").claimAt("board.yml", ps.getWorld(), ps.getChunkX(), ps.getChunkZ());
        return faction == null ? FactionColl.get().getNone() : new Faction(faction);
    }
}
