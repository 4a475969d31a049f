/* Stand-in for Bukkit's JavaPlugin: a plug-in loaded by the stand-in server, with its data folder, commands and config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private YamlConfiguration config;
    private boolean enabled;

    /** Called by the stand-in server when it loads the plug-in. */
    public final void init(Server server, String name, File dataFolder, ClassLoader loader, Collection<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        for (String command : commandNames) {
            commands.put(command, new Command());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only flips the flag; Bukkit's setEnabled also runs onEnable or onDisable on a change, which
     * PluginManager does here instead.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Command getCommand(String command) {
        return commands.get(command);
    }

    /** config.yml of the data folder, with the jar's config.yml as defaults. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            YamlConfiguration defaults = new YamlConfiguration();
            // A jar without config.yml makes this throw; Bukkit then sets no defaults.
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8)) {
                defaults.load(reader);
            } catch (IOException | InvalidConfigurationException ex) {
                throw new IllegalStateException(ex);
            }
            config.setDefaults(defaults);
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = loader.getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /**
     * Stand-in helper, not Bukkit's, for the chunk-claiming stand-ins: the name that claims a chunk in a data file
     * laid out as {@code world: {name: [[chunkX, chunkZ], ...]}}, or null.
     */
    public String claimAt(String file, String world, int chunkX, int chunkZ) {
        ConfigurationSection claims = YamlConfiguration.loadConfiguration(new File(dataFolder, file)).getConfigurationSection(world);
        for (String claimant : claims == null ? Set.<String>of() : claims.getKeys(false)) {
            // Matches by List.equals, so the stored pair must load as two Integers equal to chunkX
            // and chunkZ, as SnakeYAML reads plain small whole numbers.
            if (((List<?>) claims.get(claimant)).contains(List.of(chunkX, chunkZ))) {
                return claimant;
            }
        }
        return null;
    }
}
