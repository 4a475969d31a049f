/* Stand-in for Bukkit's static access to the running server (the host program is not rebuilt). */
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private static Server server;

    private Bukkit() {
    }

    /**
     * Replaces any earlier server silently; Bukkit's public setServer throws once a server is set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
