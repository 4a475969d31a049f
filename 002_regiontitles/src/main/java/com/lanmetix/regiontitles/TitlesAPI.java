/*
 * Static entry point that lets other code send a title and subtitle to a player by passing
 * straight through to Title.send.
 */
package com.lanmetix.regiontitles;

import com.lanmetix.regiontitles.titles.Title;

import org.bukkit.entity.Player;

public class TitlesAPI {

    /**
    * Sends title and subtitle to player
    */
    public static void sendTitles(String title, String sub, double din, double don, double dout, Player p) {
        Title.send(title, sub, din, don, dout, p);    
    }
}
