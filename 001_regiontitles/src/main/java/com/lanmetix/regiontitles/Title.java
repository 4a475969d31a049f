/*
 * Sends a title and subtitle to one player through TitleManager. Times given in seconds are turned
 * into server ticks at 20 per second.
 */
package com.lanmetix.regiontitles;

import io.puharesource.mc.titlemanager.api.TitleObject;

import org.bukkit.entity.Player;

public class Title {

    public static void send(String title, String sub, Player p) {
        // 20, 40 and 20 ticks: one second to fade in, two to stay and one to fade out.
        new TitleObject(title, sub).setFadeIn(20).setStay(40).setFadeOut(20).send(p);
    }
    
    public static void send(String title, String sub, double fadeInSeconds, double staySeconds, double fadeOutSeconds, Player p) {
        // The cast truncates, so 1.5 seconds gives 30 ticks and 0.04 gives 0.
        int in = (int) (fadeInSeconds * 20);
        int on = (int) (staySeconds * 20);
        int out = (int) (fadeOutSeconds * 20);
        new TitleObject(title, sub).setFadeIn(in).setStay(on).setFadeOut(out).send(p);
    }
}
