/*
 * Integration tests for what a catch becomes: a tiered biome fish only for a permit holder during
 * a window, Kraken Catcher unlocking the legendary tier, the Bonus Bite, Booty Snatcher and
 * Lingerhook effects, which items keep a bobber out, enhanced loot swaps, Kraken Catcher stripped
 * from fished loot, and the Glimmer Hook shiny chance. attach is shared with ItemsIT to put a hook
 * on a rod through the hook's menu.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a catch becomes, hook effects, powerups and the shiny chance. */
class FishingIT {
    /**
     * Zero weights for every tier but epic, so each qualifying catch rolls epic.
     */
    private static final String[] ONLY_EPIC = {"tier.common.weight=0", "tier.uncommon.weight=0", "tier.rare.weight=0",
            "tier.legendary.weight=0", "tier.mythic.weight=0"};

    @TempDir
    Path dir;

    @Test
    void aPermittedPlayerCatchesABiomeFishDuringAWindow() throws Exception {
        try (ServerRun server = new ServerRun(dir, ONLY_EPIC)) {
            // The warm ocean biome, the permit and a started window make the cod a biome fish; the
            // rod sits in slot 0, so the fish lands in slot 1.
            List<String> caught = server.run("join Steve op=4", "set Steve biome=minecraft:warm_ocean",
                    "Steve /jobsplus grant fishing_competition_permit", "Steve /fishcompetition start",
                    "give Steve minecraft:fishing_rod", "use Steve", "reel Steve minecraft:cod", "inv Steve");
            assertPrinted(caught, "[Steve] Caught: Warm Ocean ");
            assertPrinted(caught, "[Steve] [Titan of the Tide Competition] Steve leads with a ");
            // The slot line carries all the fish's components and is checked piece by piece, since
            // its name suffix and length vary per catch.
            String fish = caught.stream().filter(line -> line.startsWith("[Steve] slot 1: ")).findFirst().orElseThrow();
            assertTrue(fish.startsWith("[Steve] slot 1: 1 ixbenia_fishing:biome_fish {minecraft:custom_data={BiomeId:\"minecraft:warm_ocean\","
                    + "BiomeName:\"Warm Ocean\",FishName:\"Warm Ocean "), fish);
            assertTrue(fish.contains("Tier:\"epic\",LengthCm:"), fish);
            assertTrue(fish.contains("CaughtBy:\"Steve\""), fish);
            assertTrue(fish.contains("minecraft:custom_model_data="), fish);
            assertTrue(fish.contains("minecraft:lore=[Tier: Epic, Length: "), fish);
            assertTrue(fish.contains(", Biome: Warm Ocean, Caught by: Steve]"), fish);
            // The epic fish is expected to carry the glint override.
            assertTrue(fish.contains("minecraft:enchantment_glint_override=true"), fish);
        }
    }

    @Test
    void aCatchStaysVanillaWithoutAPermitOrOutsideAWindow() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            // Permit but no window: the cod stays vanilla.
            List<String> noWindow = server.run("join Steve op=4", "Steve /jobsplus grant fishing_competition_permit",
                    "give Steve minecraft:fishing_rod", "use Steve", "reel Steve minecraft:cod");
            assertPrinted(noWindow, "[Steve] reeled in: [1 minecraft:cod]");

            // A window is running but Alex has no permit, so he is told so, keeps the vanilla cod,
            // and no lead is announced.
            List<String> noPermit = server.run("Steve /fishcompetition start", "join Alex",
                    "give Alex minecraft:fishing_rod", "use Alex", "reel Alex minecraft:cod");
            assertPrinted(noPermit, "[Alex] [Titan of the Tide Competition] Fishing Competition Permit required.");
            assertPrinted(noPermit, "[Alex] reeled in: [1 minecraft:cod]");
            assertNotPrinted(noPermit, "leads with");
        }
    }

    @Test
    void krakenCatcherUnlocksLegendaryFishFromLevelTwo() throws Exception {
        // Event fish are allowed outside windows here, and only legendary keeps its weight.
        try (ServerRun server = new ServerRun(dir, "event_fish_only_during_events=false", "tier.common.weight=0",
                "tier.uncommon.weight=0", "tier.rare.weight=0", "tier.epic.weight=0", "tier.mythic.weight=0")) {
            server.run("join Steve", "Steve /jobsplus grant fishing_competition_permit",
                    "give Steve minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=1",
                    "give Steve minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=2");
            // With no tier weighted, the roll falls back to Common.
            assertPrinted(server.run("use Steve", "reel Steve minecraft:salmon"), "Tier:\"common\"");
            // Slot 1 holds the level 2 rod, which unlocks legendary, while the level 1 rod in slot
            // 0 fell back to common.
            assertPrinted(server.run("select Steve 1", "use Steve", "reel Steve minecraft:salmon"), "Tier:\"legendary\"");
            // River's legendary is the Inferno Guppy, which has its own model, not the first common one.
            assertPrinted(server.run("set Steve biome=minecraft:river", "use Steve", "reel Steve minecraft:salmon"),
                    "TideModel:\"inferno_guppy\"}, minecraft:custom_model_data=102,");
        }
    }

    @Test
    void hookEffectsActOnTheCatch() throws Exception {
        // A bonus bite chance of 1.0 makes the extra item certain; with the Booty Snatcher chance
        // at 0 only the two-cast guarantee can bring a chest, and a huge linger window makes the
        // longer bite window easy to tell apart.
        try (ServerRun server = new ServerRun(dir, "bonus_bite_chance_level_1=1.0", "booty_snatcher_treasure_chest_chance=0",
                "booty_snatcher_treasure_chest_guarantee_casts=2", "lingerhook_extra_bite_window_ticks=100000")) {
            server.run("join Steve op=4", "give Steve minecraft:fishing_rod*3");
            // The first rod without a hook is the one in slot 0.
            attach(server, "bonus_bite_hook");
            List<String> bonus = server.run("use Steve", "reel Steve minecraft:stick", "inv Steve");
            assertPrinted(bonus, "[Steve] Bonus Bite caught an extra item.");
            assertPrinted(bonus, ": 2 minecraft:stick");

            server.run("select Steve 1");
            attach(server, "booty_snatcher_hook");
            // The first Booty Snatcher cast brings no chest and the second reaches the guarantee
            // of 2 casts.
            assertNotPrinted(server.run("use Steve", "reel Steve minecraft:stick"), "Booty Snatcher");
            assertPrinted(server.run("use Steve", "reel Steve minecraft:stick"), "[Steve] Booty Snatcher hauled up a Waterlogged Treasure Chest.");
            // Once a window runs, three more casts bring no chest, so the guarantee does not fire
            // during a competition.
            server.run("Steve /fishcompetition start");
            assertNotPrinted(server.run("use Steve", "reel Steve minecraft:stick", "use Steve", "reel Steve minecraft:stick",
                    "use Steve", "reel Steve minecraft:stick"), "Booty Snatcher");

            // The Bonus Bite rod in slot 0 gives the baseline of 40 ticks or fewer, and the
            // Lingerhook rod in slot 2 must exceed it.
            assertTrue(biteWindow(server.run("select Steve 0", "use Steve", "reel Steve")) <= 40);
            server.run("select Steve 2");
            attach(server, "lingerhook");
            assertTrue(biteWindow(server.run("use Steve", "reel Steve")) > 40);
        }
    }

    @Test
    void onlyRodsKeepTheBobberOut() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve cobblemon:poke_rod", "give Steve minecraft:fishing_rod");
            // The poke rod in slot 0 leaves a bobber out that the following reel uses.
            assertPrinted(server.run("use Steve"), "[Steve] used cobblemon:poke_rod: consume, bobber out");
            assertPrinted(server.run("reel Steve minecraft:cod"), "[Steve] reeled in: [1 minecraft:cod]");

            assertPrinted(server.run("select Steve 1", "use Steve"), "bobber out");
            // Moving the selection from the rod to empty slot 4 leaves no bobber to reel.
            assertPrinted(server.run("select Steve 4", "reel Steve minecraft:cod"), "[Steve] no bobber out");
        }
    }

    @Test
    void enhancedLootSwapsCertainCatchesForItsOwners() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve minecraft:fishing_rod");
            // Without the enhanced_loot_table grant a bowl stays a bowl; with it the bowl becomes
            // rabbit stew, the tripwire hook a dive ball and two bones five bones.
            assertPrinted(server.run("use Steve", "reel Steve minecraft:bowl"), "[Steve] reeled in: [1 minecraft:bowl]");
            server.run("Steve /jobsplus grant enhanced_loot_table");
            assertPrinted(server.run("use Steve", "reel Steve minecraft:bowl minecraft:tripwire_hook minecraft:bone*2"),
                    "[Steve] reeled in: [1 minecraft:rabbit_stew, 1 cobblemon:dive_ball, 5 minecraft:bone]");
        }
    }

    @Test
    void krakenCatcherIsStrippedFromFishedLootButNotFromTheCaller() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve minecraft:fishing_rod", "use Steve");
            // Kraken Catcher is removed from the book's stored enchantments and the rod's
            // enchantments, leaving empty maps, while the caller keeps level 4.
            List<String> reeled = server.run("reel Steve minecraft:enchanted_book+ixbenia_fishing:kraken_catcher=2 "
                    + "minecraft:fishing_rod+ixbenia_fishing:kraken_catcher=3 ixbenia_fishing:ancient_kraken_caller+ixbenia_fishing:kraken_catcher=4");
            assertPrinted(reeled, "[Steve] reeled in: [1 minecraft:enchanted_book {minecraft:stored_enchantments={}}, "
                    + "1 minecraft:fishing_rod {minecraft:enchantments={}}, "
                    + "1 ixbenia_fishing:ancient_kraken_caller {minecraft:enchantments={ixbenia_fishing:kraken_catcher=4}}]");
        }
    }

    @Test
    void aGlimmerHookOnAPokeRodRaisesTheShinyChanceAndABoostReplacesIt() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve cobblemon:poke_rod");
            // 1 in 8192 is the printed base; the attached Glimmer Hook gives 1 in 100 and a More
            // Sparkles boost then gives 1 in 20, replacing rather than adding to the hook's
            // chance.
            assertPrinted(server.run("Steve /cobblemon shinychance"), "[Steve] Shiny chance: 1 in 8192.0");
            attach(server, "glimmer_hook");
            assertPrinted(server.run("Steve /cobblemon shinychance"), "[Steve] Shiny chance: 1 in 100.0");
            assertPrinted(server.run("Steve /moresparkles boost", "Steve /cobblemon shinychance"), "[Steve] Shiny chance: 1 in 20.0");
        }
    }

    /** Attaches a new hook to the first rod without one, through the hook's menu, and selects the rod again. */
    static void attach(ServerRun server, String hook) throws IOException {
        List<String> inventory = server.run("give Steve ixbenia_fishing:" + hook, "inv Steve");
        String selected = inventory.get(1).replace("[Steve] selected slot ", "");
        // The hook's own line, such as "[Steve] slot 3: 1 ixbenia_fishing:glimmer_hook", split on
        // spaces gives "3:" as word 2, and dropping the colon gives slot 3 to select.
        String slot = inventory.stream().filter(line -> line.endsWith(": 1 ixbenia_fishing:" + hook)).findFirst().orElseThrow();
        server.run("select Steve " + slot.split(" ")[2].replace(":", ""), "use Steve");
        // Clicking menu slot 0 picks the first rod listed; the test fails unless an Attached
        // message is printed.
        assertPrinted(server.run("click Steve 0", "select Steve " + selected), "[Steve] Attached ");
    }

    /**
     * Reads word 3 of the bite window line, so "[Steve] bite window: 35" gives 35; fails if no
     * such line was printed.
     */
    private static int biteWindow(List<String> printed) {
        String line = printed.stream().filter(text -> text.startsWith("[Steve] bite window: ")).findFirst().orElseThrow();
        return Integer.parseInt(line.split(" ")[3]);
    }
}
