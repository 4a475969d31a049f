/*
 * Shows titles to a player: region titles come from the plugin's title and subtitle maps with
 * configured colors, town titles are built here, and all of them go through send, which turns
 * seconds into ticks.
 */
package com.lanmetix.regiontitles.titles;

import com.lanmetix.regiontitles.RegionTitles;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Title {
	public static void wgDisplay(RegionTitles main, String display, Player p) {
		if (main.titles.containsKey(display)) {
			send(main.tColor + main.titles.get(display),
					main.sColor + main.subs.get(display), 1, 2, 1, p);
		}
	}
	
	public static void townyDisplay(RegionTitles main, String town, Player p) {
		if (town.equals(main.tWild)) {
			if (main.tOnLeave) {
				send(main.tWild, "", 1, 2, 1, p);
			}
		}else {
			send((ChatColor.YELLOW + "[ Town ]"),
					(ChatColor.WHITE + town), 1, 2, 1, p);
		}
	}
	
	private static void send(String title, String sub, Player p) {
		TitleDisplay.send(title, sub, 20, 40, 20, p);
	}
	
	public static void send(String title, String sub, double din, double don,
			double dout, Player p) {
		// At 20 ticks a second, the 1, 2, 1 used above becomes 20, 40, 20; fractions of a tick are
		// truncated.
		int in = (int)(din * 20);
		int on = (int)(don * 20);
		int out = (int)(dout * 20);
		
		TitleDisplay.send(title, sub, in, on, out, p);
	}
}
