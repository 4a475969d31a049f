/* Stand-in for Bukkit's PluginManager: the loaded plug-ins and their event handlers. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler settings) {
    }

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    /** An exception out of onEnable is logged and the plug-in disabled. */
    public void enablePlugin(JavaPlugin plugin) {
        // Runs onEnable even when the plug-in is already enabled; Bukkit skips one that is
        // enabled.
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            try {
                plugin.onDisable();
            } catch (Throwable ex) {
                Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
            }
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are found and nothing is checked; Bukkit also takes private declared
        // handlers and rejects a disabled plug-in or a method without one Event parameter.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null) {
                handlers.add(new Handler(plugin, listener, method, settings));
            }
        }
    }

    /** Runs the enabled plug-ins' handlers of the event in priority order. */
    public void callEvent(Event event) {
        for (Handler handler : handlers.stream().sorted(Comparator.comparing((Handler h) -> h.settings().priority())).toList()) {
            if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)
                    && !(handler.settings().ignoreCancelled() && event.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass event to " + handler.plugin().getName(), ex.getCause());
                }
            }
        }
    }
}
