/* Stand-in for Factions' FactionColl: its wilderness, safe-zone and war-zone factions. */
package com.massivecraft.factions.entity;

public class FactionColl {
    private static final FactionColl INSTANCE = new FactionColl();
    private final Faction none = new Faction("Wilderness");
    private final Faction safezone = new Faction("SafeZone");
    private final Faction warzone = new Faction("WarZone");

    public static FactionColl get() {
        return INSTANCE;
    }

    public Faction getNone() {
        return none;
    }

    public Faction getSafezone() {
        return safezone;
    }

    public Faction getWarzone() {
        return warzone;
    }
}
