/*
 * Handles the /rt command for players who are server operators, sending replies in chat. "list"
 * and "build" hand off to RegionManager, while "clear" and "name" change the shared alias map for
 * the highest-priority region at the player's location.
 */
package com.lanmetix.regiontitles;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{
	private final RegionTitles main;
	/**
	 * Prefix for every chat reply. The empty string makes the first ChatColor join as text.
	 */
	private final String pretext = ChatColor.AQUA + "" + ChatColor.BOLD + "[RegionTitles] " + ChatColor.RESET;
	private Player p;
	private String name;

	public Commands(RegionTitles plugin){
		this.main = plugin;
	}


	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console senders and other labels fall through, and the method still returns true, so
		// Bukkit never shows a usage message.
		if (sender instanceof Player && commandLabel.equalsIgnoreCase("rt")){
			p = (Player) sender;

			if (args.length == 1 && args[0].equals("list") && sender.isOp()){
				p.sendMessage(pretext + "Found the following WorldGuard regions defined:");
				RegionManager.list(main, p);

			} else if (args.length == 1 && args[0].equals("build") && sender.isOp()){
				try {
					RegionManager.build(main);
				} catch (IOException ex) {
					Logger.getLogger(Commands.class.getName()).log(Level.SEVERE, null, ex);
				}
			} else if (args.length == 1 && args[0].equals("clear") && sender.isOp()){
				// Only blanks an alias that is already stored. A region with no entry is left
				// alone with no message.
				if (main.alias.containsKey(RegionManager.get(p.getLocation()))){
					main.alias.put(RegionManager.get(p.getLocation()), "");
				} else if (RegionManager.get(p.getLocation()) == null) {
					p.sendMessage(pretext + "You are not in a defined WorldGuard region");
				}
			} else if (args.length > 1 && args[0].equals("name") && sender.isOp()){
				if (main.allowAlias){
					String regionName = RegionManager.get(p.getLocation());
					if (regionName == null){
						p.sendMessage(pretext + "You are not in a defined WorldGuard region");
						return true;
					}
					String newR = "";
					// Joins the words after "name" with spaces. For "/rt name Old Town" this gives
					// "Old Town " before trim.
					for (int x = 1; x < args.length; x++){
						newR = newR + args[x] + " ";
					}
					main.alias.put(regionName, newR.trim());
					p.sendMessage(pretext + "Region: '" + regionName +"' now has alias '" + newR.trim() + "'");
				} else {
					p.sendMessage(pretext + "You need WorldEdit installed to do this.");
				}
			}

		}
		return true;
	}
}
