package com.lanmetix.regiontitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002 as the stand-in server loads it from its plugin.yml, on a copy of stubs/example. */
class RegionTitlesTest {
    /**
     * All four plug-ins RegionTitles uses; tests add Towny or Factions or drop one of these.
     */
    private static final String ALL = "WorldGuard, WGRegionEvents, WorldEdit, TitleManager";
    /**
     * The prefix expected on chat replies: aqua bold tag, then a reset.
     */
    private static final String PRETEXT = ChatColor.AQUA + "" + ChatColor.BOLD + "[RegionTitles] " + ChatColor.RESET;

    @TempDir
    Path dir;

    private Server start(String plugins, String... lines) throws Exception {
        // A relative path, so the tests must run from a module folder beside stubs.
        Path example = Path.of("../stubs/example");
        try (Stream<Path> files = Files.walk(example)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = dir.resolve(example.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets start run again on one folder; files the example lacks
                    // keep what an earlier server wrote.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Written after the copy, so this run's plug-in list always wins over the example's.
        Files.writeString(dir.resolve("server.yml"), "worlds: [world, world_nether]\nplugins: [" + plugins + "]\n");
        Server server = new Server(dir.toFile(), getClass().getClassLoader());
        for (String line : lines) {
            server.run(line);
        }
        return server;
    }

    /** Moves Steve in world, each move past the plug-in's 500 ms rule. */
    private static void walk(Server server, String... points) throws InterruptedException {
        for (String point : points) {
            // Sleeping before each move, not after, also spaces the first move from whatever ran
            // just before walk.
            Thread.sleep(510);
            server.run("Steve move world " + point);
        }
    }

    private Path regionsPath() throws Exception {
        // Runs on every call, so seeding files before the plug-in has made its folder still works.
        Files.createDirectories(dir.resolve("plugins/RegionTitles"));
        return dir.resolve("plugins/RegionTitles/regions.yml");
    }

    private YamlConfiguration regionsFile() throws Exception {
        return YamlConfiguration.loadConfiguration(regionsPath().toFile());
    }

    private static List<String> titles(Server server) {
        // Drops chat replies such as pretext messages, leaving only the titles in the order sent.
        return server.getPlayer("Steve").received.stream().filter(line -> line.startsWith("title: ")).toList();
    }

    @Test
    void enableRewritesRegionsReadsAliasesAndConfigSkipsUnloadedWorldsAndWarnsOfTownyWithFactions() throws Exception {
        // old_world is not a loaded world, spawn carries only the older alias key, and gone is no
        // WorldGuard region.
        Files.writeString(regionsPath(), "worlds: {old_world: {spawn: {title: Old}}, world: {spawn: {alias: Plaza}, gone: {title: X}}}\n");
        // nocolour is no colour name, so the title colour falls back to white with a warning; red
        // is accepted as given.
        Files.writeString(dir.resolve("plugins/RegionTitles/config.yml"), "colors: {titleText: nocolour, subtitleText: red}\n");
        Server server = start(ALL);
        assertEquals("", regionsFile().getString("worlds.world.spawn.title"));
        // The old alias has become the subtitle, and the title is written blank.
        assertEquals("Plaza", regionsFile().getString("worlds.world.spawn.subtitle"));
        assertEquals("", regionsFile().getString("worlds.world_nether.fortress.subtitle"));
        // A region WorldGuard does not define is dropped when the file is rewritten.
        assertNull(regionsFile().get("worlds.world.gone"));
        assertTrue(server.console.contains("WARNING: [RegionTitles] DEFAULT Title color set: WHITE"));
        assertTrue(server.console.contains("INFO: [RegionTitles] Subtitle color set: RED"));

        // A second start on the same folder with Towny and Factions together, which triggers the
        // warning.
        server = start(ALL + ", Towny, Factions");
        assertTrue(server.console.contains("[CONSOLE] " + ChatColor.WHITE + "[RegionTitles] " + ChatColor.RED
                + "Using Towny and Factions is NOT supported! Expect errors."));
    }

    @Test
    void helpWithOrWithoutTheWord() throws Exception {
        List<String> received = start(ALL, "join Steve op", "Steve /rt", "Steve /rt help").getPlayer("Steve").received;
        // /rt and /rt help each print the same six lines, twelve in all.
        assertEquals(12, received.size());
        assertEquals(ChatColor.YELLOW + "========== Region Titles ==========", received.get(0));
        assertEquals(received.subList(0, 6), received.subList(6, 12));
    }

    @Test
    void listShowsTitleAndSubtitleOfEveryRegion() throws Exception {
        // Reload and sub come first, so messages 0 and 1 are their replies and subList(2, 11) is
        // the header plus the list.
        Server server = start(ALL, "join Steve op", "Steve /rt reload", "Steve /rt sub Buy here", "Steve /rt list");
        assertEquals(List.of(PRETEXT + "Found the following WorldGuard regions defined:", "world.spawn.title: ", "world.spawn.subtitle: ",
                "world.market.title: ", "world.market.subtitle: Buy here", "world.farm.title: ", "world.farm.subtitle: ",
                "world_nether.fortress.title: ", "world_nether.fortress.subtitle: "), server.getPlayer("Steve").received.subList(2, 11));
    }

    @Test
    void reloadRereadsConfigAndRegions() throws Exception {
        Server server = start(ALL, "join Steve op");
        // Config and regions.yml change on disk after start; only the reload below makes the
        // plug-in see them.
        Files.writeString(dir.resolve("plugins/RegionTitles/config.yml"), "colors: {titleText: red}\n");
        YamlConfiguration regions = regionsFile();
        regions.set("worlds.world.farm.title", "Barn");
        regions.save(regionsPath().toFile());
        server.run("Steve /rt reload");
        server.run("Steve move world 110 64 110");
        assertEquals(PRETEXT + "has been reloaded.", server.getPlayer("Steve").received.get(0));
        // The newest title: Barn in the new red, then the default yellow subtitle, blank; 20/40/20
        // ticks are 1 s, 2 s and 1 s.
        assertEquals("title: " + ChatColor.RED + "Barn | " + ChatColor.YELLOW + " (20/40/20)", titles(server).get(titles(server).size() - 1));
    }

    @Test
    void titleNamesTheHighestPriorityRegionAndSavesOnlyWithWorldEdit() throws Exception {
        // The run of spaces collapses to one, and the title is saved to disk at once.
        Server server = start(ALL, "join Steve op", "Steve /rt title Old   Market");
        assertEquals(List.of(PRETEXT + "Region: 'market' now has title 'Old Market'"), server.getPlayer("Steve").received);
        assertEquals("Old Market", regionsFile().getString("worlds.world.market.title"));

        // Without WorldEdit both title and sub are refused, one reply each.
        server = start("WorldGuard, WGRegionEvents, TitleManager", "join Steve op", "Steve /rt title Bazaar", "Steve /rt sub Bazaar");
        assertEquals(List.of(PRETEXT + "You need WorldEdit installed to do this.", PRETEXT + "You need WorldEdit installed to do this."),
                server.getPlayer("Steve").received);
    }

    @Test
    void subNamesTheRegionsSubtitleAndSaves() throws Exception {
        // Reload first, so index 1 is the sub reply.
        Server server = start(ALL, "join Steve op", "Steve /rt reload", "Steve /rt sub Buy here");
        assertEquals(PRETEXT + "Region: 'market' now has subtitle 'Buy here'", server.getPlayer("Steve").received.get(1));
        assertEquals("Buy here", regionsFile().getString("worlds.world.market.subtitle"));
    }

    @Test
    void clearStaysAfterReloadAndRestartAndTellsWhenOutsideEveryRegion() throws Exception {
        // Reload after clear shows the blanks were saved to disk rather than only held in memory;
        // 300 64 300 is outside every region.
        Server server = start(ALL, "join Steve op", "Steve /rt title Old Market", "Steve /rt sub Buy here", "Steve /rt clear", "Steve /rt reload",
                "Steve move world 300 64 300", "Steve /rt clear");
        List<String> received = server.getPlayer("Steve").received;
        assertEquals(PRETEXT + "You are not in a defined WorldGuard region", received.get(received.size() - 1));
        server.stop();
        // A restart on the same folder rewrites regions.yml, which must still hold the cleared
        // blanks.
        start(ALL);
        assertEquals("", regionsFile().getString("worlds.world.market.title"));
        assertEquals("", regionsFile().getString("worlds.world.market.subtitle"));
    }

    @Test
    void enteringARegionShowsItsTitleAndSubtitle() throws Exception {
        Server server = start(ALL, "join Steve op", "Steve /rt title Old Market", "Steve /rt sub Buy here", "Steve move world 15 64 15",
                "Steve move world 5 64 5");
        // Title in gold and subtitle in yellow, the default colours when config.yml sets none.
        assertEquals("title: " + ChatColor.GOLD + "Old Market | " + ChatColor.YELLOW + "Buy here (20/40/20)", titles(server).get(0));
    }

    @Test
    void leavingShowsTheLowestPriorityRegionWhereTwoRemain() throws Exception {
        Server server = start(ALL, "join Steve op", "Steve /rt reload", "Steve move world 15 64 15", "Steve /rt title Plaza",
                "Steve move world 5 64 5", "Steve move world 15 64 15", "Steve move world 300 64 300");
        // Four moves give three titles, so one move showed none; the third is Plaza with a blank
        // subtitle.
        assertEquals(List.of("title: " + ChatColor.GOLD + "Plaza | " + ChatColor.YELLOW + " (20/40/20)"), titles(server).subList(2, 3));
        assertEquals(3, titles(server).size());
    }

    @Test
    void factionsTitleShowsTheFactionAtTheLastPlace() throws Exception {
        Server server = start(ALL + ", Factions", "join Steve op");
        // 70 64 -60 is visited twice; these four spaced moves give the four titles asserted below.
        walk(server, "5 64 -60", "-60 64 -60", "70 64 -60", "70 64 -60");
        // This move skips walk's pause and adds no fifth title.
        server.run("Steve move world 300 64 300");
        assertEquals(List.of("title: " + ChatColor.GREEN + "Wilderness |  (20/40/20)", "title: " + ChatColor.BLUE + "SafeZone |  (20/40/20)",
                "title: " + ChatColor.RED + "WarZone |  (20/40/20)",
                "title: " + ChatColor.WHITE + "Blackguard | " + ChatColor.YELLOW + "Faction Controlled (20/40/20)"), titles(server));
    }

    @Test
    void townyTitleShowsTheTownAndTheUnclaimedZoneOnLeavingWithOrWithoutWorldGuard() throws Exception {
        Server server = start(ALL + ", Towny", "join Steve op");
        // The town shows as Riverton, and the unclaimed place as Wilds, both before and after the
        // visit.
        walk(server, "-60 64 70", "-60 64 70", "300 64 300", "300 64 300");
        assertEquals(List.of("title: " + ChatColor.GREEN + "Wilds |  (20/40/20)", "title: " + ChatColor.WHITE + "Riverton | " + ChatColor.YELLOW
                + "Town (20/40/20)", "title: " + ChatColor.GREEN + "Wilds |  (20/40/20)"), titles(server));

        RegionTitles.wg = null; // static, so left by the servers above; a new server starts without it
        // Towny and TitleManager only: the town title must still show and nothing SEVERE be
        // logged.
        server = start("Towny, TitleManager", "join Steve op");
        walk(server, "-60 64 70", "-60 64 70");
        // Stopping before the checks puts any shutdown error in the console too.
        server.stop();
        assertEquals("title: " + ChatColor.WHITE + "Riverton | " + ChatColor.YELLOW + "Town (20/40/20)", titles(server).get(1));
        assertFalse(server.console.stream().anyMatch(line -> line.startsWith("SEVERE")));
    }

    @Test
    void titlesApiShowsTheTitleInTicks() throws Exception {
        Server server = start(ALL, "join Steve op");
        // Seconds times 20 give ticks: 1.5 gives 30, 2 gives 40, and 0.04 gives 0.8, cut to 0.
        TitlesAPI.sendTitles("Hello", "there", 1.5, 2, 0.04, server.getPlayer("Steve"));
        assertEquals(List.of("title: Hello | there (30/40/0)"), server.getPlayer("Steve").received);
    }

    @Test
    void disableRewritesRegionsWithEveryRegion() throws Exception {
        Server server = start(ALL);
        // The file is overwritten after start, so stop must merge: farm keeps Barn and spawn,
        // missing here, is added back blank.
        Files.writeString(regionsPath(), "worlds: {world: {farm: {title: Barn}}}\n");
        server.stop();
        assertEquals("Barn", regionsFile().getString("worlds.world.farm.title"));
        assertEquals("", regionsFile().getString("worlds.world.spawn.title"));
        assertFalse(server.getPluginManager().getPlugin("RegionTitles").isEnabled());
    }
}
