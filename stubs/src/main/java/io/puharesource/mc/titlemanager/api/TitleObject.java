/* Stand-in for TitleManager's TitleObject: shows a title to one player, as the line "title: TITLE | SUBTITLE (IN/STAY/OUT)". */
package io.puharesource.mc.titlemanager.api;

import org.bukkit.entity.Player;

public class TitleObject {
    private final String title;
    private final String subtitle;
    private int fadeIn;
    private int stay;
    private int fadeOut;

    public TitleObject(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TitleObject setFadeIn(int ticks) {
        fadeIn = ticks;
        return this;
    }

    public TitleObject setStay(int ticks) {
        stay = ticks;
        return this;
    }

    public TitleObject setFadeOut(int ticks) {
        fadeOut = ticks;
        return this;
    }

    /**
     * TitleManager shows this on screen; here it becomes one chat message instead.
     */
    public void send(Player player) {
        player.sendMessage("title: " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }
}
