/*
 * Stand-in for the Bukkit server, the host program (not rebuilt): it loads the stand-in plug-ins named in
 * SERVER_FOLDER/server.yml and the plug-in jars in SERVER_FOLDER/plugins, enables them, then reads console lines:
 *   join NAME [op] | NAME /CMD ARGS... | NAME move WORLD X Y Z | /CMD ARGS... | stop
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private static final Map<String, String> STAND_INS = Map.of(
            "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "WGRegionEvents", "com.mewin.WGRegionEvents.WGRegionEventsPlugin",
            "WorldEdit", "com.sk89q.worldedit.bukkit.WorldEditPlugin",
            "TitleManager", "io.puharesource.mc.titlemanager.TitleManager",
            "Towny", "com.palmergames.bukkit.towny.Towny",
            "Factions", "com.massivecraft.factions.Factions");
    /** The log lines and the console's messages, as printed. */
    public final List<String> console = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    /** Loads and enables the stand-ins of folder/server.yml, the jars of folder/plugins and the plug-ins of the given class loaders. */
    public Server(File folder, ClassLoader... pluginLoaders) throws Exception {
        Bukkit.setServer(this);
        Logger log = Bukkit.getLogger();
        for (Handler handler : log.getHandlers()) {
            log.removeHandler(handler);
        }
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getLevel() + ": " + new SimpleFormatter().formatMessage(record) + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        YamlConfiguration settings = YamlConfiguration.loadConfiguration(new File(folder, "server.yml"));
        for (Object world : (List<?>) settings.get("worlds")) {
            worlds.add(new World(world.toString()));
        }
        File plugins = new File(folder, "plugins");
        for (Object name : (List<?>) settings.get("plugins")) {
            JavaPlugin plugin = (JavaPlugin) Class.forName(STAND_INS.get(name.toString())).getDeclaredConstructor().newInstance();
            plugin.init(this, name.toString(), new File(plugins, name.toString()), getClass().getClassLoader(), List.of());
            pluginManager.addPlugin(plugin);
        }
        List<ClassLoader> loaders = new ArrayList<>(List.of(pluginLoaders));
        File[] jars = plugins.listFiles((dir, file) -> file.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
        for (ClassLoader loader : loaders) {
            YamlConfiguration description = new YamlConfiguration();
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
                description.load(reader);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
            String name = description.getString("name");
            plugin.init(this, name, new File(plugins, name), loader, description.getConfigurationSection("commands").getKeys(false));
            pluginManager.addPlugin(plugin);
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        server.stop();
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(worlds.get(0), 0, 64, 0)));
        } else if (words[0].startsWith("/")) {
            dispatch(consoleSender, words);
        } else if (words.length == 6 && words[1].equals("move")) {
            Player player = players.get(words[0]);
            Location to = new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
            PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                player.teleport(to);
            }
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(players.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
        } else {
            print("Unknown console line: " + line);
        }
    }

    /** Every plug-in is disabled, the last loaded first. */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Command command = plugin.getCommand(label);
            if (command != null && plugin.isEnabled()) {
                // The boolean result is dropped; Bukkit's PluginCommand sends the plugin.yml usage
                // text when an executor returns false.
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    private void print(String line) {
        console.add(line);
        System.out.println(line);
    }

    /**
     * Exact names only; Bukkit's getPlayer(String) also finds an online player by a
     * case-insensitive name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /**
     * Case-sensitive here; Bukkit's server looks worlds up by name ignoring case.
     */
    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Returns the live list; Bukkit's server hands out a copy.
     */
    public List<World> getWorlds() {
        return worlds;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }
}
