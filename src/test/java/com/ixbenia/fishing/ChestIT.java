/*
 * Integration tests that drive a server through scripted text commands and check the lines it
 * prints. The first test places, breaks and reopens a Waterlogged Treasure Chest to show its loot
 * is rolled once, kept across reopening and a reload, spilled when broken, and not rolled again
 * once the chest item carries LootGenerated. The other two check that an anvil refuses to merge
 * two Kraken Catcher III rods while II plus II still gives III, and that the Ancient Kraken Caller
 * takes the enchantment where a plain rod does not.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The treasure chest rolls its loot once; the anvil and Kraken Catcher. */
class ChestIT {
    /**
     * JUnit gives each test a fresh temporary directory, which is passed to every ServerRun the
     * test starts.
     */
    @TempDir
    Path dir;

    @Test
    void theChestRollsItsLootOnTheFirstOpeningOnly() throws Exception {
        // Chances of 1 force both the Ancient Kraken Caller bonus and common fish, and equal min
        // and max of 3 give exactly three common fish, so the counts asserted below are exact.
        try (ServerRun server = new ServerRun(dir, "treasure_chest_ancient_kraken_caller_chance=1", "treasure_chest_common_fish_chance=1",
                "treasure_chest_common_fish_min=3", "treasure_chest_common_fish_max=3")) {
            assertPrinted(server.run("join Steve", "give Steve ixbenia_fishing:titan_treasure_chest", "place Steve 0 64 2"),
                    "[Steve] Placed a Waterlogged Treasure Chest.");
            // Breaking the chest before it was ever opened must hand back the item and drop
            // nothing, since no loot has been rolled yet; it is then placed one block further
            // along.
            List<String> unopened = server.run("break Steve 0 64 2", "place Steve 0 64 3");
            assertPrinted(unopened, "[Steve] picked up 1 ixbenia_fishing:titan_treasure_chest");
            assertNotPrinted(unopened, "dropped ");
            List<String> first = server.run("open Steve 0 64 3", "screen Steve");
            assertPrinted(first, "[Steve] screen open: Waterlogged Treasure Chest");
            assertPrinted(first, "[Steve] Legendary bonus: Ancient Kraken Caller!");
            // The screen-slot lines of the first opening become the reference that every later
            // opening must match line for line.
            List<String> loot = slots(first);
            assertEquals(3, loot.stream().filter(line -> line.contains("Tier:\"common\"")).count());
            assertTrue(loot.stream().anyMatch(line -> line.contains("ixbenia_fishing:ancient_kraken_caller {")
                    && line.contains("minecraft:enchantments={ixbenia_fishing:kraken_catcher=1}")), String.join("\n", loot));

            // A second opening, and one after a reload, must show the same slots and no bonus
            // message, so the loot is stored rather than rolled again.
            List<String> again = server.run("open Steve 0 64 3", "screen Steve");
            assertNotPrinted(again, "Legendary bonus");
            assertEquals(loot, slots(again));
            List<String> reloaded = server.run("reload", "open Steve 0 64 3", "screen Steve");
            assertEquals(loot, slots(reloaded));

            // Clicking slot 0 takes one stack out, so breaking the chest drops one fewer stack
            // than the loot held, and the picked-up chest item is marked LootGenerated:true.
            List<String> broken = server.run("click Steve 0", "break Steve 0 64 3");
            assertPrinted(broken, "[Steve] picked up 1 ixbenia_fishing:titan_treasure_chest {minecraft:custom_data={LootGenerated:true}}");
            assertEquals(loot.size() - 1, broken.stream().filter(line -> line.startsWith("dropped ")).count(), String.join("\n", broken));
            // Placed from that marked item, the chest opens empty and prints no bonus, so the mark
            // stops a second roll.
            List<String> placedAgain = server.run("place Steve 0 64 4", "open Steve 0 64 4", "screen Steve");
            assertPrinted(placedAgain, "[Steve] screen open: Waterlogged Treasure Chest");
            assertNotPrinted(placedAgain, "Legendary bonus");
            assertEquals(List.of(), slots(placedAgain));
        }
    }

    @Test
    void theAnvilRefusesToRaiseEqualKrakenCatcherLevelsOfThreeOrMore() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=3",
                    "give Steve minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=3");
            // With a Kraken Catcher III rod in each of slots 0 and 1, the anvil shows no result at
            // cost 0 and the rod in slot 1 is left as it was.
            List<String> refused = server.run("anvil Steve 0 1", "inv Steve");
            assertPrinted(refused, "[Steve] anvil result: empty, cost 0");
            assertPrinted(refused, "[Steve] slot 1: 1 minecraft:fishing_rod {minecraft:enchantments={ixbenia_fishing:kraken_catcher=3}}");

            // Two level II items, a rod and a book, still merge into a level III rod at cost 3; no
            // line for slot 3 means the book is gone from it.
            List<String> combined = server.run("give Steve minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=2",
                    "give Steve minecraft:enchanted_book+ixbenia_fishing:kraken_catcher=2", "anvil Steve 2 3", "inv Steve");
            assertPrinted(combined, "[Steve] anvil result: 1 minecraft:fishing_rod {minecraft:enchantments={ixbenia_fishing:kraken_catcher=3}}, cost 3");
            assertNotPrinted(combined, "slot 3:");
        }
    }

    @Test
    void theCallerStaysEnchantableWithKrakenCatcherOnly() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            // Enchanting the caller at level 1 and then 2 leaves level 2, so the caller accepts
            // Kraken Catcher and the higher level replaces the lower.
            List<String> enchanted = server.run("join Steve", "give Steve ixbenia_fishing:ancient_kraken_caller",
                    "enchant Steve ixbenia_fishing:kraken_catcher 1", "enchant Steve ixbenia_fishing:kraken_catcher 2");
            assertPrinted(enchanted, "[Steve] enchanted 1 ixbenia_fishing:ancient_kraken_caller {minecraft:enchantments={ixbenia_fishing:kraken_catcher=2}}");
            // Selecting slot 1 switches to the plain rod, where the same enchant command prints an
            // error instead.
            assertPrinted(server.run("give Steve minecraft:fishing_rod", "select Steve 1", "enchant Steve ixbenia_fishing:kraken_catcher 1",
                    "enchant Steve ixbenia_fishing:kraken_catcher 2"), "error: minecraft:fishing_rod cannot be enchanted");
        }
    }

    /**
     * Keeps only Steve's screen-slot lines, in printed order, so two openings can be compared with
     * assertEquals.
     */
    private static List<String> slots(List<String> printed) {
        return printed.stream().filter(line -> line.startsWith("[Steve] screen slot ")).toList();
    }
}
