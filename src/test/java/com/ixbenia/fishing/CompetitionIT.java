/*
 * Integration tests for timed competition windows: one lets the tick schedule open and close a
 * window by itself and checks which players see it, the other starts a window by command and
 * checks the catch announcement, the results when the window ends and the reward command run for
 * the winner.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Competition windows start and end on server ticks, show the configured bar, and pay the leaders. */
class CompetitionIT {
    @TempDir
    Path dir;

    @Test
    void windowsStartAndEndOnTheirOwnAndSkipExcludedDimensions() throws Exception {
        // A 40-tick interval with 20 active ticks keeps the wait short, and the bar color and
        // style are set so the show line can be checked for them.
        try (ServerRun server = new ServerRun(dir, "event_interval_ticks=40", "active_event_ticks=20",
                "bossbar_color=red", "bossbar_style=notched_10")) {
            // Raider joins in the raid dimension and must see nothing of the window, while Steve
            // joins with no dimension setting and gets the bar.
            server.send("join Raider dim=minecraft:raid", "join Steve");
            String shown = server.expect("[Steve] bossbar show: Titan of the Tide Competition");
            assertTrue(shown.endsWith(" (red, notched_10)"), shown);
            // The lines returned by until cover the whole window, so the bar hide and the absence
            // of any Raider line are checked across all of it.
            List<String> window = server.until("[Steve] [Titan of the Tide Competition] No qualifying fish were caught this round.");
            assertPrinted(window, "[Steve] bossbar hide");
            assertNotPrinted(window, "[Raider]");

            // Moving into the overworld shows the next window to the raider too.
            server.send("set Raider dim=minecraft:overworld");
            server.expect("[Raider] bossbar show");
        }
    }

    @Test
    void theLeaderIsAnnouncedAndPaidWhenTheWindowEnds() throws Exception {
        // The unknown color value rde is expected to end up as blue with the progress style, as
        // the show line below asserts; every tier weight but common is zero, so the catch is a
        // common fish.
        try (ServerRun server = new ServerRun(dir, "active_event_ticks=60", "bossbar_color=rde", "tier.uncommon.weight=0",
                "tier.rare.weight=0", "tier.epic.weight=0", "tier.legendary.weight=0", "tier.mythic.weight=0")) {
            // The permit and a manual start make the cod count, and 60 active ticks leave time to
            // catch before the window ends.
            List<String> caught = server.run("join Steve op=4", "Steve /jobsplus grant fishing_competition_permit",
                    "Steve /fishcompetition start", "give Steve minecraft:fishing_rod", "use Steve", "reel Steve minecraft:cod");
            assertPrinted(caught, "[Steve] [Titan of the Tide Competition] Steve leads with a ");
            assertPrinted(caught, "[Steve] bossbar show: Titan of the Tide Competition (blue, progress)");

            // Waits for the first ranking line, then checks the winner message, the first-place
            // reward and the vote key console command with the player name filled in.
            List<String> end = server.until("[Steve] 1. Steve - ");
            assertPrinted(end, "[Steve] [Titan of the Tide Competition] Steve won with a ");
            assertPrinted(end, "[Steve] [Titan of the Tide Competition] 1st place: Steve earned Vote Key.");
            assertPrinted(end, "[server] ran: padmin givekey Steve 1 vote");
            assertPrinted(end, "[Steve] [Titan of the Tide Competition] Current Top 3");
        }
    }
}
