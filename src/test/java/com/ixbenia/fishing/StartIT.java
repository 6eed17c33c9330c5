/*
 * Starts a server once for each test and checks its console output. It checks that the mod's items
 * and block register, that ancient_kraken_caller reports a cast property of 1.0 only while its
 * holder has a bobber out, and that the competition commands work only at op level 4.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod starts, its client side reports the caller's cast, its commands run. */
class StartIT {
    @TempDir
    Path dir;

    @Test
    void startLoadsTheConfigAndRegistersItemsBlockAndCommands() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            // Steve joins with no op level, so the competition command is unknown to him and
            // Brigadier answers "Unknown or incomplete command". /fishmarket does answer, asking
            // for the permit he lacks.
            List<String> printed = server.run("join Steve",
                    "give Steve ixbenia_fishing:hook_remover",
                    "give Steve ixbenia_fishing:neptunium_hook",
                    "give Steve ixbenia_fishing:titan_treasure_chest",
                    "Steve /fishmarket",
                    "Steve /titancompetition start");
            assertPrinted(printed, "[Steve] received 1 ixbenia_fishing:hook_remover");
            assertPrinted(printed, "[Steve] received 1 ixbenia_fishing:neptunium_hook");
            assertPrinted(printed, "[Steve] received 1 ixbenia_fishing:titan_treasure_chest");
            assertPrinted(printed, "[Steve] [Fish Market] Fishing Competition Permit required.");
            assertPrinted(printed, "[Steve] Unknown or incomplete command");
            // The three gives fill slots 0, 1 and 2 in order, so slot 2 holds the treasure chest
            // placed here.
            assertPrinted(server.run("select Steve 2", "place Steve 0 64 5"), "[Steve] Placed a Waterlogged Treasure Chest.");
        }
        // This is checked after the try block, once close has sent stop and waited for the process
        // to end.
        assertTrue(Files.exists(dir.resolve("config/ixbenia-fishing/waterlogged-treasure-chest.properties")));
    }

    @Test
    void theCallersCastPropertyIsOneWhileItsHolderHasABobberOut() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            List<String> idle = server.run("join Steve", "give Steve ixbenia_fishing:ancient_kraken_caller", "held Steve");
            // Before any use the property reads 0.0, and this item's line hand position is 0.400.
            assertPrinted(idle, "[Steve] model minecraft:cast = 0.0");
            assertPrinted(idle, "[Steve] line hand position: 0.400 -0.100 0.000");

            List<String> cast = server.run("use Steve", "held Steve");
            assertPrinted(cast, "[Steve] model minecraft:cast = 1.0");

            // The rod lands in slot 1. With it selected the hand position is 0.525, and no cast
            // property is printed.
            List<String> rod = server.run("give Steve minecraft:fishing_rod", "select Steve 1", "held Steve");
            assertPrinted(rod, "[Steve] line hand position: 0.525 -0.100 0.000");
            assertNotPrinted(rod, "model minecraft:cast");
        }
    }

    @Test
    void competitionCommandsStartAWindowForLevelFourOnly() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            List<String> refused = server.run("join Alex op=3", "Alex /fishcompetition start");
            // Exactly one refusal line is expected for the one command Alex sent.
            assertEquals(1, refused.stream().filter(line -> line.startsWith("[Alex] Unknown or incomplete command")).count());
            assertNotPrinted(refused, "Started");

            // Alex, still online from the previous batch, receives the start broadcast checked
            // below.
            List<String> started = server.run("join Steve op=4", "Steve /fishcompetition start");
            assertPrinted(started, "[Steve] Started Titan of the Tide Competition.");
            assertPrinted(started, "[Steve] bossbar show: Titan of the Tide Competition");
            assertPrinted(started, "[Alex] [Titan of the Tide Competition] Biggest catch in the next 10 minutes wins.");

            // A second start is refused whichever command name is used and whoever sends it.
            // Replies to the console carry the [Server] prefix, unlike the lowercase "[server]
            // ran:" echo.
            assertPrinted(server.run("Steve /fishcompetition start"), "[Steve] Titan of the Tide Competition is already running.");
            assertPrinted(server.run("Steve /titancompetition start"), "[Steve] Titan of the Tide Competition is already running.");
            assertPrinted(server.run("/fishcompetition start"), "[Server] Titan of the Tide Competition is already running.");
        }
    }
}
