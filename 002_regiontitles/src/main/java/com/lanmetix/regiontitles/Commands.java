/*
 * Handles the /rt command for operators in game: showing help, listing WorldGuard regions,
 * reloading the region config, and setting or clearing the title and subtitle of the region the
 * player stands in. The region name comes from WGRegionManager.get for the player's location, and
 * the text goes into the plugin's shared titles and subs maps. WGRegionManager.build is called
 * after each edit. Every action needs a sender who is both a player and an operator.
 */
package com.lanmetix.regiontitles;

import com.lanmetix.regiontitles.worldguard.WGRegionManager;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
    private final RegionTitles main;
    /**
     * Bold aqua tag put before the plugin's chat replies; the trailing RESET keeps its style from
     * carrying into the message text.
     */
    private final String pretext = ChatColor.AQUA + "" + ChatColor.BOLD + "[RegionTitles] " + ChatColor.RESET;
    /**
     * Holds the sender of the latest command; it is overwritten on each /rt call and read only
     * within that call.
     */
    private Player p;
    
    public Commands(RegionTitles c) {
        super();
        this.main = c;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            // Matches the label the player typed, ignoring case, so the branches run only when the
            // command is entered as rt.
            if (commandLabel.equalsIgnoreCase("rt")) {
                p = (Player) sender;
                // Help is shown for a bare /rt or for /rt help; a non-operator gets no reply from
                // any branch.
                if (sender.isOp() && (args.length == 0 || (args.length == 1 && args[0].equals("help")))) {
                    p.sendMessage(ChatColor.YELLOW + "========== Region Titles ==========");
                    p.sendMessage(ChatColor.YELLOW + "/rt list " + ChatColor.WHITE + "- Display all existing WG Regions");
                    p.sendMessage(ChatColor.YELLOW + "/rt reload " + ChatColor.WHITE + "- Reloads RegionTitle config");
                    p.sendMessage(ChatColor.YELLOW + "/rt clear " + ChatColor.WHITE + "- Clears the TITLE/SUBTITLE of region you are in");
                    p.sendMessage(ChatColor.YELLOW + "/rt title TITLE" + ChatColor.WHITE + "- Creates TITLE for the region you are in");
                    p.sendMessage(ChatColor.YELLOW + "/rt sub SUBTITLE" + ChatColor.WHITE + "- Creates SUBTITLE for the region you are in");
                } else if (args.length == 1 && args[0].equals("list") && sender.isOp()) {
                    p.sendMessage(pretext + "Found the following WorldGuard regions defined:");
                    WGRegionManager.list(main, p);
                } else if (args.length == 1 && args[0].equals("reload") && sender.isOp()) {
                    try {
                        // Re-reads the region file into the shared configuration before
                        // WGRegionManager reloads. On a read or parse error the exception goes
                        // only to the server log, and the player sees no message.
                        main.regions.load(main.f);
                        WGRegionManager.load(main);
                        p.sendMessage(pretext + "has been reloaded.");
                    } catch (IOException | InvalidConfigurationException ex) {
                        Logger.getLogger(Commands.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else if (args.length == 1 && args[0].equals("clear") && sender.isOp()) {
                    // Clearing stores empty strings rather than removing the keys, and only when
                    // the region already has a title entry. A region with no title entry is left
                    // unchanged and gets no reply.
                    if (main.titles.containsKey(WGRegionManager.get(p.getLocation()))) {
                        main.titles.put(WGRegionManager.get(p.getLocation()), "");
                        main.subs.put(WGRegionManager.get(p.getLocation()), "");
                        WGRegionManager.build(main);
                    } else if (WGRegionManager.get(p.getLocation()) == null) {
                        p.sendMessage(pretext + "You are not in a defined WorldGuard region");
                    }
                } else if (args.length > 1 && args[0].equals("title") && sender.isOp()) {
                    // allowAlias is set at enable time only when WorldEdit is installed.
                    if (main.allowAlias) {
                        String r = WGRegionManager.get(p.getLocation());
                        if (r == null) {
                            p.sendMessage(pretext + "You are not in a defined WorldGuard region");
                            return true;
                        }
                        String newR = "";
                        // Joins every word after the subcommand with spaces. For example, /rt
                        // title Main Gate gives args title, Main, Gate, which builds "Main Gate "
                        // and trim stores "Main Gate".
                        for (int x = 1; x < args.length; x++) {
                            newR = newR + args[x] + " ";
                        }
                        
                        main.titles.put(r, newR.trim());
                        p.sendMessage(pretext + "Region: '" + r + "' now has title '" + newR.trim() + "'");
                        WGRegionManager.build(main);
                    } else {
                        p.sendMessage(pretext + "You need WorldEdit installed to do this.");
                    }
                } else if (args.length > 1 && args[0].equals("sub") && sender.isOp()) {
                    if (main.allowAlias) {
                        String r = WGRegionManager.get(p.getLocation());
                        if (r == null) {
                            p.sendMessage(pretext + "You are not in a defined WorldGuard region");
                            return true;
                        }
                        String newR = "";
                        for (int x = 1; x < args.length; x++) {
                            newR = newR + args[x] + " ";
                        }
                        // Uses the same word joining as for titles, but the text goes into the
                        // subtitle map under the same region key.
                        main.subs.put(r, newR.trim());
                        p.sendMessage(pretext + "Region: '" + r + "' now has subtitle '" + newR.trim() + "'");
                        WGRegionManager.build(main);
                    } else {
                        p.sendMessage(pretext + "You need WorldEdit installed to do this.");
                    }
                }
            }
        }
        // Returning true in every case keeps Bukkit from printing the command's usage text,
        // including for non-players and unknown subcommands.
        return true;
    }
}
