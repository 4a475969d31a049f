/*
 * Announces Factions or Towny territory changes to players as on-screen titles while they move.
 * Each player's move events are throttled to one check every half second. The current faction or
 * town name is then compared with the last one stored for that player in the plugin's shared
 * faction or town map. A title goes out only when the name changes or the player has no entry yet,
 * and nothing is announced when both plugins are present.
 */
package com.lanmetix.regiontitles;

import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.massivecore.ps.PS;
import com.palmergames.bukkit.towny.object.WorldCoord;
import com.lanmetix.regiontitles.titles.Title;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {

    private final RegionTitles main;
    /**
     * Time in milliseconds of the last processed move for each player, used for the 500 ms
     * throttle.
     */
    private final HashMap<UUID, Long> time = new HashMap<>();

    public PlayerMove(RegionTitles r) {
        this.main = r;
    }

    /**
     * MONITOR priority with ignoreCancelled means this sees a move only after other listeners have
     * handled it, and never sees a cancelled move.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void playerMove(PlayerMoveEvent e) {
        boolean proceed;
        
        if (!time.containsKey(e.getPlayer().getUniqueId())) {
            proceed = true;
            time.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
        } else if (time.get(e.getPlayer().getUniqueId())+ 500 >= System.currentTimeMillis()) {
            return;
        } else {
            proceed = true;
            time.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
        }
        if (proceed) {
            if (main.hasFactions  || main.hasTowny) {
                if (main.hasFactions && !main.hasTowny) {
                    isFactionZone(e.getPlayer(), BoardColl.get().getFactionAt(PS.valueOf(e.getPlayer().getLocation())).getName());         
                } else if (main.hasTowny && !main.hasFactions) {
                    try {
                        // Any exception in this lookup chain drops into the catch below and is
                        // treated as being outside a town.
                        String t = WorldCoord.parseWorldCoord(e.getPlayer()).getTownBlock().getTown().getName();
                        isTownyTown(e.getPlayer(), t);
                    } catch (Exception ex) {
                        //wilderness
                        if (main.town.containsKey(e.getPlayer().getUniqueId())) {
                            // Wilderness is announced once on entry: the stored name becomes
                            // tWild, so later moves in the wild compare equal and stay silent.
                            // tOnLeave only controls the title, not the update.
                            if (!main.town.get(e.getPlayer().getUniqueId()).equals(main.tWild)) {
                                main.town.put(e.getPlayer().getUniqueId(), main.tWild);
                                if (main.tOnLeave) {
                                    Title.send(main.tWild, "", 1, 2, 1, e.getPlayer());
                                }
                            }
                        } else {
                            main.town.put(e.getPlayer().getUniqueId(), main.tWild);
                            if (main.tOnLeave) {
                                Title.send(main.tWild, "", 1, 2, 1, e.getPlayer());
                            }
                        }
                    }
                } else if (main.hasTowny && main.hasFactions) {
                    //ToDo: support having factions and towny. Which one takes precedence? 
                }
            }
        }
    }  
    
    /**
     * Picks the title colour from the faction name: green for the no-faction zone, blue for the
     * safe zone, red for the war zone, and white with a yellow Faction Controlled subtitle for any
     * other faction. A null name changes nothing.
     */
    private void isFactionZone(Player p, String f) {
        if (f != null) {
            if (main.faction.containsKey(p.getUniqueId())) {
                if (!main.faction.get(p.getUniqueId()).equals(f)) {
                    main.faction.put(p.getUniqueId(), f);
                    if (f.equals(main.fWild)) {
                        Title.send(ChatColor.GREEN + f, "", 1, 2, 1, p);
                    } else if (f.equals(main.fSafe)) {
                        Title.send(ChatColor.BLUE + f, "", 1, 2, 1, p);
                    } else if (f.equals(main.fWar)) {
                        Title.send(ChatColor.RED + f, "", 1, 2, 1, p);
                    } else {
                        Title.send(ChatColor.WHITE + f, ChatColor.YELLOW + "Faction Controlled", 1, 2, 1, p);
                    }
                }
            } else {
                main.faction.put(p.getUniqueId(), f);
                if (f.equals(main.fWild)) {
                    Title.send(ChatColor.GREEN + f, "", 1, 2, 1, p);
                } else if (f.equals(main.fSafe)) {
                    Title.send(ChatColor.BLUE + f, "", 1, 2, 1, p);
                } else if (f.equals(main.fWar)) {
                    Title.send(ChatColor.RED + f, "", 1, 2, 1, p);
                } else {
                    Title.send(ChatColor.WHITE + f, ChatColor.YELLOW + "Faction Controlled", 1, 2, 1, p);
                }
            }
        }
    }
    
    /**
     * Records and announces the town with a yellow Town subtitle only when its name differs from
     * the last one stored for the player, so staying inside one town sends a single title.
     */
    private void isTownyTown(Player p, String t) {
        if (main.town.containsKey(p.getUniqueId())) {
           //town::exist        
            if (!main.town.get(p.getUniqueId()).equals(t)) {
                main.town.put(p.getUniqueId(), t);
                Title.send(ChatColor.WHITE + t, ChatColor.YELLOW + "Town", 1, 2, 1, p);
            }
        } else {
            //town::new
            main.town.put(p.getUniqueId(), t);
            Title.send(ChatColor.WHITE + t, ChatColor.YELLOW + "Town", 1, 2, 1, p);
        }        
    }
}
