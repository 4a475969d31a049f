package com.lanmetix.regiontitles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

/** Part 001 as the stand-in server loads it from its plugin.yml, on a copy of stubs/example. */
class RegionTitlesTest {
    /**
     * All four plug-ins RegionTitles uses; some tests drop one of them to see how it copes without
     * it.
     */
    private static final String ALL = "WorldGuard, WGRegionEvents, WorldEdit, TitleManager";
    /**
     * The prefix expected on chat replies: aqua and bold tag, then a reset so the message text
     * starts uncoloured.
     */
    private static final String PRETEXT = ChatColor.AQUA + "" + ChatColor.BOLD + "[RegionTitles] " + ChatColor.RESET;

    @TempDir
    Path dir;

    private Server start(String plugins, String... lines) throws Exception {
        // A relative path, so the tests must run from a module folder that sits beside stubs.
        Path example = Path.of("../stubs/example");
        try (Stream<Path> files = Files.walk(example)) {
            // Files.walk lists each folder before its contents, so every target folder exists
            // before a file is copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = dir.resolve(example.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets start run twice on one folder; files the example lacks
                    // keep what the earlier server wrote.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Written after the copy, so it replaces any server.yml the example holds and sets this
        // run's plug-in list.
        Files.writeString(dir.resolve("server.yml"), "worlds: [world, world_nether]\nplugins: [" + plugins + "]\n");
        Server server = new Server(dir.toFile(), getClass().getClassLoader());
        // Lines run in order, so a join must come before that player's commands and moves.
        for (String line : lines) {
            server.run(line);
        }
        return server;
    }

    private YamlConfiguration regionsFile() {
        return YamlConfiguration.loadConfiguration(dir.resolve("plugins/RegionTitles/regions.yml").toFile());
    }

    @Test
    void firstStartWritesEveryRegionOfEveryWorldAndTheDefaultConfig() throws Exception {
        start(ALL);
        // An empty alias is what a region gets when it is written with none set.
        assertEquals("", regionsFile().getString("worlds.world.market.alias"));
        assertEquals("", regionsFile().getString("worlds.world_nether.fortress.alias"));
        assertTrue(Files.exists(dir.resolve("plugins/RegionTitles/config.yml")));
    }

    @Test
    void withoutTitleManagerOrWorldGuardThePluginIsDisabled() throws Exception {
        // Each list lacks one of TitleManager or WorldGuard; both runs reuse the same temp folder.
        for (String plugins : List.of("WorldGuard, WGRegionEvents, WorldEdit", "WGRegionEvents, WorldEdit, TitleManager")) {
            Server server = start(plugins, "join Steve op", "Steve /rt list");
            assertTrue(server.console.stream().anyMatch(line -> line.startsWith("SEVERE: [RegionTitles]")));
            assertFalse(server.getPluginManager().getPlugin("RegionTitles").isEnabled());
            assertEquals(List.of("Unknown command."), server.getPlayer("Steve").received);
        }
    }

    @Test
    void listShowsEveryRegionWithItsAlias() throws Exception {
        Server server = start(ALL, "join Steve op", "Steve /rt list");
        // Every region is listed world by world under its world.id.alias key, blank aliases
        // included.
        assertEquals(List.of(PRETEXT + "Found the following WorldGuard regions defined:", "world.spawn.alias: ", "world.market.alias: ",
                "world.farm.alias: ", "world_nether.fortress.alias: "), server.getPlayer("Steve").received);
    }

    @Test
    void buildRewritesTheFileFromMemory() throws Exception {
        Server server = start(ALL, "join Steve op", "Steve /rt name Old Market");
        // Deleting the file first shows build writes from memory rather than keeping the old file.
        Files.delete(dir.resolve("plugins/RegionTitles/regions.yml"));
        server.run("Steve /rt build");
        assertEquals("Old Market", regionsFile().getString("worlds.world.market.alias"));
        assertEquals("", regionsFile().getString("worlds.world.spawn.alias"));
    }

    @Test
    void nameAliasesTheHighestPriorityRegionOnlyWithWorldEdit() throws Exception {
        // The run of spaces in the argument collapses to one; market is the region the alias lands
        // on.
        Server server = start(ALL, "join Steve op", "Steve /rt name Old   Market");
        assertEquals(List.of(PRETEXT + "Region: 'market' now has alias 'Old Market'"), server.getPlayer("Steve").received);

        // A second server on the same folder, without WorldEdit, refuses the same command.
        server = start("WorldGuard, WGRegionEvents, TitleManager", "join Steve op", "Steve /rt name Old Market");
        assertEquals(List.of(PRETEXT + "You need WorldEdit installed to do this."), server.getPlayer("Steve").received);
    }

    @Test
    void clearBlanksTheAliasThereAndTellsWhenOutsideEveryRegion() throws Exception {
        // After clear, entering market shows its id, so the alias is gone; 300 64 300 is outside
        // every region, which gives the last reply.
        Server server = start(ALL, "join Steve op", "Steve /rt name Old Market", "Steve /rt clear", "Steve move world 5 64 -5",
                "Steve move world 5 64 5", "Steve move world 300 64 300", "Steve /rt clear");
        assertEquals(List.of(PRETEXT + "Region: 'market' now has alias 'Old Market'", "title:  | " + ChatColor.AQUA + "Entering market (20/20/20)",
                PRETEXT + "You are not in a defined WorldGuard region"), server.getPlayer("Steve").received);
    }

    @Test
    void enteringARegionShowsItsAliasOrId() throws Exception {
        // subList(1, 4) skips the name reply; regions without an alias show their id, market shows
        // Old Market.
        Server server = start(ALL, "join Steve op", "Steve /rt name Old Market", "Steve move world 110 64 110", "Steve move world 5 64 5");
        assertEquals(List.of("title:  | " + ChatColor.AQUA + "Entering farm (20/20/20)", "title:  | " + ChatColor.AQUA + "Entering spawn (20/20/20)",
                "title:  | " + ChatColor.AQUA + "Entering Old Market (20/20/20)"), server.getPlayer("Steve").received.subList(1, 4));
    }

    @Test
    void configuredMainTitleUnknownColourAndSurpressedBlanks() throws Exception {
        Files.createDirectories(dir.resolve("plugins/RegionTitles"));
        // Written before start: no pretext, main title Hi, nocolour is no colour name so the
        // subtitle falls back to white, and surpressBlanks hides regions with no alias.
        Files.writeString(dir.resolve("plugins/RegionTitles/config.yml"),
                "options: {usePretext: false, useMainTitle: true, mainTitle: Hi, surpressBlanks: true}\ncolors: {smalltext: nocolour}\n");
        Server server = start(ALL, "join Steve op", "Steve /rt name Old Market", "Steve move world 110 64 110", "Steve move world 5 64 5");
        assertEquals(List.of("title: Hi | " + ChatColor.WHITE + "Old Market (20/20/20)"), server.getPlayer("Steve").received.subList(1, 2));
        // Only the name reply and one title, so the two regions without an alias showed nothing.
        assertEquals(2, server.getPlayer("Steve").received.size());
    }

    @Test
    void aliasesSurviveARestart() throws Exception {
        Server server = start(ALL, "join Steve op", "Steve /rt name Old Market");
        // The second start reuses the folder, so the alias must come back from the file the first
        // server wrote.
        server.stop();
        server = start(ALL, "join Steve op", "Steve /rt list");
        assertTrue(server.getPlayer("Steve").received.contains("world.market.alias: Old Market"));
    }

    @Test
    void nonOpsAndTheConsoleGetNoReply() throws Exception {
        // Bob joins without op, and the bare /rt list runs from the console.
        Server server = start(ALL, "join Bob", "Bob /rt list", "Bob /rt name Old Market", "/rt list");
        assertEquals(List.of(), server.getPlayer("Bob").received);
        // No [CONSOLE] line means nothing was sent to the console sender.
        assertFalse(server.console.stream().anyMatch(line -> line.startsWith("[CONSOLE]")));
        assertEquals("", regionsFile().getString("worlds.world.market.alias"));
    }
}
