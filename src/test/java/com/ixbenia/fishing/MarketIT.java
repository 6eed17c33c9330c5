/*
 * Drives a whole server through ServerRun's console to test the fish market. CATCH_TWO gives Steve
 * the permit, starts a competition and reels two fish. The first test then sells both fish through
 * the configured pay command and tries a second sale with nothing left. The second test leaves the
 * pay command empty and expects a refusal. Each test writes its own settings before the server
 * starts.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The fish market sells every event fish in the inventory through the pay command. */
class MarketIT {
    /**
     * Op level 4 is what the competition command requires (see StartIT), and the market requires
     * the permit. The two reels during the competition are the 2 event fish that the sell button
     * counts.
     */
    private static final String[] CATCH_TWO = {"join Steve op=4", "Steve /jobsplus grant fishing_competition_permit",
            "Steve /fishcompetition start", "give Steve minecraft:fishing_rod", "use Steve", "reel Steve minecraft:cod",
            "use Steve", "reel Steve minecraft:salmon"};

    /**
     * JUnit gives each test method a new folder, so settings and saved state from one test never
     * reach the other.
     */
    @TempDir
    Path dir;

    @Test
    void theSellButtonSellsAllEventFishThroughThePayCommand() throws Exception {
        // Only the common tier keeps a weight, and the test expects these settings to value the
        // two fish at exactly 50. The setting "/Fish Shop!" is reached below as /fishshop.
        try (ServerRun server = new ServerRun(dir, "fishmarket_command=/Fish Shop!", "fishmarket_pay_command=/pay %player% %amount% for %fish_count% fish", "tier.uncommon.weight=0", "tier.rare.weight=0",
                "tier.epic.weight=0", "tier.legendary.weight=0", "tier.mythic.weight=0", "tier.common.market_max_bonus_multiplier=1")) {
            server.run(CATCH_TWO);
            List<String> market = server.run("Steve /fishshop", "screen Steve");
            assertPrinted(market, "[Steve] screen open: Fish Market");
            assertPrinted(market, "[Steve] screen slot 13: 1 minecraft:emerald {minecraft:item_name=Sell Event Fish, "
                    + "minecraft:lore=[Event fish in inventory: 2, Estimated value: 50 cobbledollars, Click to sell all event fish.]}");

            List<String> sold = server.run("click Steve 13", "inv Steve");
            // The template expands to "pay Steve 50 for 2 fish", with %player% as Steve, %amount%
            // as 50 and %fish_count% as 2, and the console echoes it without the leading slash.
            assertPrinted(sold, "[server] ran: pay Steve 50 for 2 fish");
            assertPrinted(sold, "[Steve] Sold 2 event fish for 50 cobbledollars.");
            assertPrinted(sold, "[Steve] screen closed");
            // Because inv runs in the same batch, no biome_fish line means both caught fish have
            // left the inventory.
            assertNotPrinted(sold, "biome_fish");

            // The default /fishmarket still opens the market alongside the configured name.
            List<String> none = server.run("Steve /fishmarket", "click Steve 13");
            assertPrinted(none, "[Steve] You do not have any event fish to sell.");
            // run cuts off its own "ran: sync" marker, so any "ran:" line here would be a payment.
            assertNotPrinted(none, "[server] ran:");
        }
    }

    @Test
    void nothingIsSoldWithoutAPayCommand() throws Exception {
        try (ServerRun server = new ServerRun(dir, "fishmarket_pay_command=")) {
            server.run(CATCH_TWO);
            // With no sale, the fish stay in slots 1 and 2, behind the rod given first.
            List<String> refused = server.run("Steve /fishmarket", "click Steve 13", "inv Steve");
            assertPrinted(refused, "[Steve] Fish market payment command is not configured.");
            assertPrinted(refused, "[Steve] slot 1: 1 ixbenia_fishing:biome_fish");
            assertPrinted(refused, "[Steve] slot 2: 1 ixbenia_fishing:biome_fish");
            assertNotPrinted(refused, "[server] ran:");
        }
    }
}
