/*
 * Turns a region id into an on-screen title for one player, using the alias map and loaded options
 * to choose what fills the title and subtitle lines.
 */
package com.lanmetix.regiontitles;

import io.puharesource.mc.titlemanager.api.TitleObject;

import org.bukkit.entity.Player;

public class Title {

    public static void display(RegionTitles main, String display, Player e) {
        // With forceTitle, a non-empty alias takes the main line and the subtitle is blank.
        // Without it, the alias becomes the subtitle under main.title. An empty alias counts as
        // none.
        if (main.forceTitle && main.alias.containsKey(display) && !main.alias.get(display).equals("")) {
            send(main.sColor + main.pretext + main.alias.get(display), "", 1d, 1d, 1d, e);
        } else if (main.alias.containsKey(display) && !main.alias.get(display).equals("")) {
            send(main.title, main.sColor + main.pretext + main.alias.get(display), 1d, 1d, 1d, e);
        } else if (main.forceTitle && !main.surpress) {
            send(main.title, main.sColor + main.pretext + display, 1d, 1d, 1d, e);
        } else if (!main.surpress) {
            send(main.title, main.sColor + main.pretext + display, 1d, 1d, 1d, e);
        }
    }

    private static void send(String title, String sub, Player p) {
        new TitleObject(title, sub).setFadeIn(20).setStay(40).setFadeOut(20).send(p);
    }

    // Durations are in seconds, converted to ticks
    private static void send(String title, String sub, double din, double don, double dout, Player p) {
        // Seconds become ticks at 20 per second, truncated toward zero: 1.0 gives 20 and 1.5 gives
        // 30.
        int in = (int) (din * 20);
        int on = (int) (don * 20);
        int out = (int) (dout * 20);
        new TitleObject(title, sub).setFadeIn(in).setStay(on).setFadeOut(out).send(p);
    }

}
