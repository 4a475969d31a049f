/* Stand-in for Towny's WorldCoord: the chunk a player stands in. */
package com.palmergames.bukkit.towny.object;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldCoord {
    private final String world;
    private final int x;
    private final int z;

    public WorldCoord(String world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public static WorldCoord parseWorldCoord(Player player) {
        Location location = player.getLocation();
        // Fixed 16-block cells; Towny reads its town block size from config.
        return new WorldCoord(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    /** Throws where no town claims the block. */
    public TownBlock getTownBlock() throws Exception {
        String town = Bukkit.getPluginManager().getPlugin("Towny").claimAt("towns.yml", world, x, z);
        if (town == null) {
            // A plain Exception, where Towny throws NotRegisteredException.
            throw new Exception("This WorldCoord is not a town block: " + world + " " + x + "," + z);
        }
        return new TownBlock(new Town(town));
    }
}
