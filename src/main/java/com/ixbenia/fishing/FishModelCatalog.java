/*
 * Maps a tier and biome to a fish model name, a display name and a custom model data number.
 * Common, uncommon and rare rolls draw at random from the ten-name shared lists. Epic, legendary
 * and mythic pick from the biome lists at an index fixed by hashing the biome and tier, so a biome
 * keeps the same fish. Custom model data does not follow the caught tier: the name is looked up in
 * COMMON through LEGENDARY and numbered by its place there. modelName(biome, tier) swaps the
 * random draw for the first shared entry.
 */
package com.ixbenia.fishing;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2960;

public final class FishModelCatalog {
    /**
     * Uniform pools for the three lower tiers. Each entry also appears in COMMON or UNCOMMON, so
     * its model data comes from there; for example, brook_trout rolled as uncommon gets COMMON's
     * 7.
     */
    private static final String[] SHARED_COMMON = {
        "anchovy", "bluegill", "carp", "flounder", "mackerel", "ocean_perch", "pike", "red_snapper", "tuna", "yellow_perch"
    };
    private static final String[] SHARED_UNCOMMON = {
        "black_crappie", "brook_trout", "white_crappie", "rainbow_trout", "guppy", "walleye", "catfish", "largemouth_bass", "smallmouth_bass", "snook"
    };
    private static final String[] SHARED_RARE = {
        "amber_rockfish", "ash_perch", "bedrock_bug", "cave_crawler", "cave_eel", "deep_grouper", "ember_koi", "enderfin", "incandescent_larva", "magma_mackerel"
    };
    /**
     * The five lists from here to LEGENDARY are the numbering source for custom model data and are
     * searched in this order; a name missing from all of them gets 1.
     */
    private static final String[] COMMON = {
        "amber_rockfish", "anchovy", "ash_perch", "bedrock_bug", "black_crappie", "bluegill", "brook_trout", "carp",
        "cave_crawler", "cave_eel", "deep_grouper", "ember_koi", "enderfin", "flounder", "incandescent_larva", "largemouth_bass",
        "mackerel", "magma_mackerel", "ocean_perch", "pale_clubfish", "pike", "rainbow_trout", "red_snapper",
        "shadow_snapper", "sleepy_carp", "smallmouth_bass", "snook", "tuna", "white_crappie", "yellow_perch"
    };
    private static final String[] UNCOMMON = {
        "abyss_angler", "angelfish", "anglerfish", "blue_neonfish", "catfish", "chorus_cod", "crystal_shrimp",
        "deep_blue", "dripstone_darter", "ender_glider", "endergazer", "glowfish", "guppy", "iron_tetra",
        "judgment_fish", "lapis_lanternfish", "obsidian_pike", "violet_carp", "volcano_tuna", "walleye"
    };
    private static final String[] RARE = {
        "arapaima", "bedrock_tetra", "blossom_bass", "crimson_fangjaw", "crystalline_carp", "dutchman_sock",
        "elytrout", "frostbite_flounder", "gilded_minnow", "luminescent_jellyfish", "mahi_mahi",
        "manta_ray", "mirage_catfish", "nephrosilu", "pentapus", "red_40",
        "sailfish", "sand_tiger_shark", "slimy_salmon", "soulscale", "spore_stalker",
        "sturgeon", "swordfish", "vengeance", "warped_guppy", "witherfin"
    };
    private static final String[] EPIC = {
        "aquathorn", "blazing_swordfish", "bull_shark", "chasm_eel", "darkness_eater",
        "echo_snapper", "great_white_shark", "mantyvern", "marstilus", "mooneye", "neptune_koi",
        "pluto_snail", "saturn_cuttlefish", "shadow_shark", "snatcher_squid", "sun_emblem",
        "uranias_pisces", "windbass"
    };
    private static final String[] LEGENDARY = {
        "alpha_fish", "coelacanth", "devils_hole_pupfish", "dragon_fish", "midas_fish", "shooting_starfish", "voidseeker", "inferno_guppy"
    };
    /**
     * Order matters here and in the two lists below: a biome's fish is the entry at its hashed
     * index, so inserting, removing or reordering names hands different fish to existing biomes.
     */
    private static final String[] BIOME_EPIC = {
        "pale_clubfish",
        "shadow_snapper",
        "sleepy_carp",
        "angelfish",
        "blue_neonfish",
        "abyss_angler",
        "anglerfish",
        "chorus_cod",
        "crystal_shrimp",
        "deep_blue",
        "dripstone_darter",
        "ender_glider",
        "endergazer",
        "glowfish",
        "iron_tetra",
        "lapis_lanternfish",
        "obsidian_pike",
        "violet_carp",
        "volcano_tuna",
        "arapaima",
        "blossom_bass",
        "bedrock_tetra",
        "crystalline_carp",
        "dutchman_sock",
        "elytrout",
        "frostbite_flounder",
        "gilded_minnow",
        "luminescent_jellyfish",
        "mahi_mahi",
        "manta_ray",
        "mirage_catfish",
        "pentapus",
        "red_40",
        "slimy_salmon",
        "sturgeon",
        "swordfish"
    };
    private static final String[] BIOME_LEGENDARY = {
        "judgment_fish",
        "crimson_fangjaw",
        "inferno_guppy",
        "nephrosilu",
        "sailfish",
        "sand_tiger_shark",
        "soulscale",
        "spore_stalker",
        "vengeance",
        "warped_guppy",
        "witherfin",
        "aquathorn",
        "blazing_swordfish",
        "bull_shark",
        "chasm_eel",
        "darkness_eater",
        "echo_snapper",
        "great_white_shark"
    };
    /**
     * Mythic names are numbered by their place in EPIC or LEGENDARY; for example, mantyvern is
     * EPIC index 7, giving 76 + 7 + 1 = 84.
     */
    private static final String[] BIOME_MYTHIC = {
        "mantyvern",
        "marstilus",
        "mooneye",
        "neptune_koi",
        "pluto_snail",
        "saturn_cuttlefish",
        "shadow_shark",
        "snatcher_squid",
        "sun_emblem",
        "uranias_pisces",
        "windbass",
        "alpha_fish",
        "coelacanth",
        "devils_hole_pupfish",
        "dragon_fish",
        "midas_fish",
        "shooting_starfish",
        "voidseeker"
    };
    /**
     * Custom model data runs on without gaps across COMMON (30), UNCOMMON (20), RARE (26), EPIC
     * (18) and LEGENDARY (8), so offsets are 0, 30, 50, 76 and 94 and values run 1..102. Inserting
     * or reordering a name shifts every later value.
     */
    private static final int COMMON_OFFSET = 0;
    private static final int UNCOMMON_OFFSET = COMMON_OFFSET + COMMON.length;
    private static final int RARE_OFFSET = UNCOMMON_OFFSET + UNCOMMON.length;
    private static final int EPIC_OFFSET = RARE_OFFSET + RARE.length;
    private static final int LEGENDARY_OFFSET = EPIC_OFFSET + EPIC.length;

    private FishModelCatalog() {
    }

    /**
     * Uses the species' own model name, so the stack's number matches whatever was rolled.
     */
    public static int customModelData(FishCatch catchData) {
        return customModelDataForModel(catchData.species().modelName());
    }

    /**
     * Deterministic variant: for the lower tiers this numbers the first shared entry, so COMMON
     * gives anchovy, 2.
     */
    public static int customModelData(class_2960 biomeId, FishTier tier) {
        return customModelDataForModel(modelName(biomeId, tier));
    }

    public static String modelName(FishCatch catchData) {
        return catchData.species().modelName();
    }

    public static String rollModelName(class_2960 biomeId, FishTier tier) {
        // A switch expression with no default, so adding a FishTier constant fails compilation
        // until each switch here handles it.
        return switch (tier) {
            case COMMON -> randomModelName(SHARED_COMMON);
            case UNCOMMON -> randomModelName(SHARED_UNCOMMON);
            case RARE -> randomModelName(SHARED_RARE);
            case EPIC -> biomeModelName(biomeId, tier, BIOME_EPIC);
            case LEGENDARY -> biomeModelName(biomeId, tier, BIOME_LEGENDARY);
            case MYTHIC -> biomeModelName(biomeId, tier, BIOME_MYTHIC);
        };
    }

    /**
     * Same as rollModelName for the three biome tiers; lower tiers return index 0 instead of a
     * random pick, so repeated calls agree.
     */
    public static String modelName(class_2960 biomeId, FishTier tier) {
        return switch (tier) {
            case COMMON -> SHARED_COMMON[0];
            case UNCOMMON -> SHARED_UNCOMMON[0];
            case RARE -> SHARED_RARE[0];
            case EPIC -> biomeModelName(biomeId, tier, BIOME_EPIC);
            case LEGENDARY -> biomeModelName(biomeId, tier, BIOME_LEGENDARY);
            case MYTHIC -> biomeModelName(biomeId, tier, BIOME_MYTHIC);
        };
    }

    public static String displayName(class_2960 biomeId, String biomeName, FishTier tier) {
        return displayName(biomeId, biomeName, tier, modelName(biomeId, tier));
    }

    public static String displayName(class_2960 biomeId, String biomeName, FishTier tier, String modelName) {
        String modelDisplayName = displayNameForModel(modelName);
        // Skips the prefix when the biome name is blank or the model label already starts with it.
        // Biome Crimson with red_40 gives Crimson Glimmerfish, not Crimson Crimson Glimmerfish,
        // and biome Desert with walleye gives Desert Walleye.
        if (biomeName.isBlank() || modelDisplayName.startsWith(biomeName + " ")) {
            return modelDisplayName;
        }

        return biomeName + " " + modelDisplayName;
    }

    private static String displayNameForModel(String modelName) {
        // These model names get a hand-picked label; every other name is title-cased from its key.
        return switch (modelName) {
            case "black_crappie" -> "Black Moonfin";
            case "white_crappie" -> "White Moonfin";
            case "bedrock_bug" -> "Bedrock Minnow";
            case "cave_crawler" -> "Cavern Shimmerfin";
            case "incandescent_larva" -> "Emberglass Koi";
            case "pluto_snail" -> "Pluto Shellfin";
            case "dutchman_sock" -> "Phantom Tidefin";
            case "red_40" -> "Crimson Glimmerfish";
            case "sun_emblem" -> "Suncrest Koi";
            default -> titleCase(modelName);
        };
    }

    private static String randomModelName(String[] models) {
        // models must be non-empty, since nextInt needs a positive bound.
        return models[ThreadLocalRandom.current().nextInt(models.length)];
    }

    private static String biomeModelName(class_2960 biomeId, FishTier tier, String[] models) {
        return models[modelIndex(biomeId, tier, models.length)];
    }

    private static int customModelDataForModel(String modelName) {
        // Lists are tried in tier order and the first hit wins, so a name in two lists takes the
        // earlier list's number.
        int commonModelData = customModelDataIn(modelName, COMMON_OFFSET, COMMON);
        if (commonModelData > 0) {
            return commonModelData;
        }

        int uncommonModelData = customModelDataIn(modelName, UNCOMMON_OFFSET, UNCOMMON);
        if (uncommonModelData > 0) {
            return uncommonModelData;
        }

        int rareModelData = customModelDataIn(modelName, RARE_OFFSET, RARE);
        if (rareModelData > 0) {
            return rareModelData;
        }

        int epicModelData = customModelDataIn(modelName, EPIC_OFFSET, EPIC);
        if (epicModelData > 0) {
            return epicModelData;
        }

        int legendaryModelData = customModelDataIn(modelName, LEGENDARY_OFFSET, LEGENDARY);
        if (legendaryModelData > 0) {
            return legendaryModelData;
        }

        // Fallback for names in no list; it equals amber_rockfish's number, so the two share a
        // value.
        return 1;
    }

    private static int customModelDataIn(String modelName, int offset, String[] models) {
        for (int index = 0; index < models.length; index++) {
            if (models[index].equals(modelName)) {
                // The position is one-based, so -1 stays free as the not-found mark. For example,
                // walleye at UNCOMMON index 19 gives 30 + 19 + 1 = 50.
                return offset + index + 1;
            }
        }

        return -1;
    }

    // Same index for every call with the same biome and tier.
    private static int modelIndex(class_2960 biomeId, FishTier tier, int length) {
        // String.hashCode is fixed by the Java spec, so the index is stable across restarts.
        // floorMod keeps it in 0..length-1 when the hash is negative.
        return Math.floorMod((biomeId.toString() + "|" + tier.name()).hashCode(), length);
    }

    private static String titleCase(String value) {
        // Hyphens count as separators like underscores, so sand_tiger_shark becomes Sand Tiger
        // Shark.
        String[] parts = value.replace('-', '_').split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Empty pieces from doubled or edge separators are dropped, so no extra spaces appear.
            if (part.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }
        // A value made only of separators leaves the builder empty, so it comes back unchanged.
        return builder.isEmpty() ? value : builder.toString();
    }
}
