/*
 * Integration tests for config loading, reading the written files back from config/ixbenia-fishing
 * under the temporary directory. They check that an empty directory gets the seven split files
 * with every default, that an old single ixbenia-fishing.properties is migrated with some values
 * replaced and others carried into the split files, and that overlapping tier sizes are corrected
 * while a complete config is left untouched on the next start.
 */
package com.ixbenia.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config is loaded at start, its defaults and migrations written to the split files. */
class ConfigIT {
    /**
     * The seven split files; the first test sums their key counts.
     */
    private static final List<String> SPLIT_FILES = List.of("events.properties", "fish-tiers.properties",
            "kraken-catcher.properties", "competition-rewards.properties", "fishmarket.properties",
            "hooks.properties", "waterlogged-treasure-chest.properties");

    @TempDir
    Path dir;

    @Test
    void anEmptyConfigDirGetsTheSevenSplitFilesWithEveryDefault() throws Exception {
        // Starting and closing the server is enough here, since the config is loaded and written
        // at start.
        ServerRun.asIs(dir).close();

        int keys = 0;
        for (String file : SPLIT_FILES) {
            keys += read(file).size();
        }
        // Key counts in SPLIT_FILES order: 11 events, 44 fish tiers, 9 kraken catcher, 16 rewards,
        // 6 fishmarket, 10 hooks and 16 chest, 112 keys in all.
        assertEquals(11 + 44 + 9 + 16 + 6 + 10 + 16, keys);
        assertEquals("Titan of the Tide Competition", read("events.properties").getProperty("bossbar_title"));
        assertEquals("7000", read("fish-tiers.properties").getProperty("tier.common.weight"));
        assertEquals("60", read("hooks.properties").getProperty("booty_snatcher_treasure_chest_guarantee_casts"));
        // Only the first character is compared, so the multiplier is checked to start with 5
        // whatever decimals follow it.
        assertEquals("5", read("kraken-catcher.properties").getProperty("kraken_catcher_mythic_weight_multiplier_level_5").substring(0, 1));
    }

    @Test
    void anOldSingleFileConfigIsMigratedAndWrittenBack() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // An old single-file config; as asserted below, some of its values are replaced by current
        // defaults and the rest are carried into the split files.
        Files.write(dir.resolve("config/ixbenia-fishing.properties"), List.of(
                "bossbar_title=Fishing Event",
                "tier.common.weight=55", "tier.uncommon.weight=25", "tier.rare.weight=13",
                "tier.epic.weight=5", "tier.legendary.weight=2",
                "vote_key_command=give %player% ixbenia_fishing:vote_key 1",
                "kraken_catcher_tier_boost_per_level=0.75",
                "glimmer_hook_shiny_voucher_chance=0.07",
                "fishmarket_title=My Market"));
        ServerRun.asIs(dir).close();

        // The old title, tier weights, vote key command and tier boost come back as current
        // defaults, with a mythic weight added; the voucher chance moves to the hooks key
        // glimmer_hook_more_sparkles_boost_chance and the market title is kept.
        assertEquals("Titan of the Tide Competition", read("events.properties").getProperty("bossbar_title"));
        Properties tiers = read("fish-tiers.properties");
        assertEquals(List.of("7000", "2200", "700", "90", "9", "1"), List.of(tiers.getProperty("tier.common.weight"),
                tiers.getProperty("tier.uncommon.weight"), tiers.getProperty("tier.rare.weight"),
                tiers.getProperty("tier.epic.weight"), tiers.getProperty("tier.legendary.weight"),
                tiers.getProperty("tier.mythic.weight")));
        assertEquals("padmin givekey %player% 1 vote", read("competition-rewards.properties").getProperty("vote_key_command"));
        assertEquals("0.50", read("kraken-catcher.properties").getProperty("kraken_catcher_tier_boost_per_level"));
        assertEquals("0.07", read("hooks.properties").getProperty("glimmer_hook_more_sparkles_boost_chance"));
        assertEquals("My Market", read("fishmarket.properties").getProperty("fishmarket_title"));
    }

    @Test
    void tierSizesAreNormalisedAndCompleteFilesAreNotRewritten() throws Exception {
        // Overlapping bounds: uncommon min 50 lies below common's record high of 100, and rare min
        // 0 lies below the uncommon range; the loader raises uncommon min to 101, one above 100,
        // and rare min to 2001.
        new ServerRun(dir, "tier.common.record_high_cm=100", "tier.common.typical_high_cm=80",
                "tier.uncommon.min_cm=50", "tier.rare.min_cm=0").close();
        Properties tiers = read("fish-tiers.properties");
        assertEquals("101", tiers.getProperty("tier.uncommon.min_cm"));
        assertEquals("2001", tiers.getProperty("tier.rare.min_cm"));

        // The modification time is read, then after a short sleep a second start must leave it
        // unchanged, showing a file that already holds every key is not rewritten; the sleep lets
        // a rewrite show up as a newer time.
        FileTime written = Files.getLastModifiedTime(file("events.properties"));
        Thread.sleep(20);
        ServerRun.asIs(dir).close();
        assertEquals(written, Files.getLastModifiedTime(file("events.properties")));
        assertTrue(Files.exists(file("hooks.properties")));
    }

    /**
     * Every split file sits under config/ixbenia-fishing in the temporary directory.
     */
    private Path file(String name) {
        return dir.resolve("config/ixbenia-fishing").resolve(name);
    }

    /**
     * Loads one split file as Properties and closes the reader; a missing file makes
     * newBufferedReader throw, which fails the test.
     */
    private Properties read(String name) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file(name))) {
            properties.load(reader);
        }
        return properties;
    }
}
