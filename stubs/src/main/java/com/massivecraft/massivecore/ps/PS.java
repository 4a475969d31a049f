/* Stand-in for MassiveCore's PS: the world and chunk of a location. */
package com.massivecraft.massivecore.ps;

import org.bukkit.Location;

public class PS {
    private final String world;
    private final int chunkX;
    private final int chunkZ;

    private PS(String world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public static PS valueOf(Location location) {
        // Keeps only the world name and chunk (block >> 4); MassiveCore's PS keeps the full
        // position.
        return new PS(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public String getWorld() {
        return world;
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }
}
