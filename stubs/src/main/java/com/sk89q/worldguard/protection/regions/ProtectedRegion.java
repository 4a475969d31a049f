/* Stand-in for WorldGuard's ProtectedRegion: a box of blocks (min and max corners included) with a priority. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

/**
 * Concrete, one box per region; WorldGuard's ProtectedRegion is abstract, with cuboid and polygon
 * subclasses.
 */
public class ProtectedRegion {
    private final String id;
    private final Vector min;
    private final Vector max;
    private final int priority;

    public ProtectedRegion(String id, Vector min, Vector max, int priority) {
        this.id = id;
        this.min = min;
        this.max = max;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public boolean contains(Vector point) {
        return within(point.getX(), min.getX(), max.getX()) && within(point.getY(), min.getY(), max.getY())
                && within(point.getZ(), min.getZ(), max.getZ());
    }

    private static boolean within(double value, double low, double high) {
        return value >= low && value < high + 1;
    }
}
