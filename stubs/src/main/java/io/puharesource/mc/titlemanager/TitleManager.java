/* Stand-in for the TitleManager plug-in: RegionTitles only checks that it is installed. */
package io.puharesource.mc.titlemanager;

import org.bukkit.plugin.java.JavaPlugin;

public class TitleManager extends JavaPlugin {
}
