package com.lanmetix.regiontitles.titles;

import io.puharesource.mc.titlemanager.api.TitleObject;

import org.bukkit.entity.Player;

public class TitleDisplay {
	/**
	 * Sends the title through TitleManager; fade-in, stay and fade-out are in ticks.
	 */
	public static void send(String title, String sub, int fadeIn, int stay, int fadeOut, Player p) {
		new TitleObject(title, sub).setFadeIn(fadeIn).setStay(stay).setFadeOut(fadeOut).send(p);
	}
}
