/*
 * Turns a fishing spot into a FishCatch. The biome at the position names the species, a weighted
 * roll picks the tier, and a skewed random roll picks a length between the tier's minimum and its
 * record. The rollCatch overloads lead to two bodies: one rolls the tier with a Kraken Catcher
 * bonus, and the other takes a fixed tier with no size boost. speciesFor serves species from a
 * concurrent cache that is filled once per biome.
 */
package com.ixbenia.fishing;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public final class FishCatalog {
    /**
     * Keyed by the string form of the biome id. Each value holds the species for all six tiers.
     */
    private static final Map<String, Map<FishTier, FishSpecies>> SPECIES_CACHE = new ConcurrentHashMap<>();

    private FishCatalog() {
    }

    public static FishCatch rollCatch(class_3218 world, class_2338 pos) {
        return rollCatch(world, pos, 0);
    }

    public static FishCatch rollCatch(class_3218 world, class_2338 pos, int krakenCatcherLevel) {
        return rollCatch(world, pos, new KrakenCatcher.Bonus(Math.max(0, krakenCatcherLevel)));
    }

    public static FishCatch rollCatch(class_3218 world, class_2338 pos, KrakenCatcher.Bonus bonus) {
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        class_2960 biomeId = biomeId(world, pos);
        int krakenCatcherLevel = Math.max(0, bonus.level());
        FishTier tier = rollTier(config, bonus);
        // Built fresh for each catch from rollModelName rather than taken from the speciesFor
        // cache.
        FishSpecies species = createSpecies(biomeId, tier, FishModelCatalog.rollModelName(biomeId, tier));
        int lengthCm = rollLength(config.tier(tier), config, krakenCatcherLevel);
        return new FishCatch(biomeId, displayBiomeName(biomeId), species, lengthCm);
    }

    public static FishCatch rollCatch(class_3218 world, class_2338 pos, FishTier tier) {
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        class_2960 biomeId = biomeId(world, pos);
        FishSpecies species = createSpecies(biomeId, tier, FishModelCatalog.rollModelName(biomeId, tier));
        // A fixed tier gets no size boost, because level 0 leaves the exponent at its base value.
        int lengthCm = rollLength(config.tier(tier), config, 0);
        return new FishCatch(biomeId, displayBiomeName(biomeId), species, lengthCm);
    }

    private static class_2960 biomeId(class_3218 world, class_2338 pos) {
        // Falls back to minecraft:unknown when the biome entry has no key, and that id displays as
        // Unknown.
        return world.method_23753(pos).method_40230()
                .map(class_5321::method_29177)
                .orElse(class_2960.method_60655("minecraft", "unknown"));
    }

    public static FishSpecies speciesFor(class_2960 biomeId, FishTier tier) {
        // computeIfAbsent builds the whole six-tier map on a biome's first request, so later
        // requests for any tier of that biome reuse it.
        return SPECIES_CACHE.computeIfAbsent(biomeId.toString(), ignored -> Map.of(
                FishTier.COMMON, createSpecies(biomeId, FishTier.COMMON),
                FishTier.UNCOMMON, createSpecies(biomeId, FishTier.UNCOMMON),
                FishTier.RARE, createSpecies(biomeId, FishTier.RARE),
                FishTier.EPIC, createSpecies(biomeId, FishTier.EPIC),
                FishTier.LEGENDARY, createSpecies(biomeId, FishTier.LEGENDARY),
                FishTier.MYTHIC, createSpecies(biomeId, FishTier.MYTHIC)
        )).get(tier);
    }

    private static FishSpecies createSpecies(class_2960 biomeId, FishTier tier) {
        return createSpecies(biomeId, tier, FishModelCatalog.modelName(biomeId, tier));
    }

    private static FishSpecies createSpecies(class_2960 biomeId, FishTier tier, String modelName) {
        String biomeName = displayBiomeName(biomeId);
        return new FishSpecies(biomeName, tier, modelName, FishModelCatalog.displayName(biomeId, biomeName, tier, modelName));
    }

    /**
     * Picks a tier by weight. The roll is uniform over the summed weights, and each tier's weight
     * is subtracted in enum order until the roll goes negative. With weights 70, 20 and 10 and a
     * roll of 85, 85-70 leaves 15 and 15-20 goes negative, so the second tier wins.
     */
    private static FishTier rollTier(IxbeNiaFishingConfig config, KrakenCatcher.Bonus bonus) {
        double totalWeight = 0.0D;
        for (FishTier tier : FishTier.values()) {
            totalWeight += adjustedTierWeight(config, tier, bonus);
        }

        if (totalWeight <= 0.0D) {
            return FishTier.COMMON;
        }

        double roll = ThreadLocalRandom.current().nextDouble() * totalWeight;
        for (FishTier tier : FishTier.values()) {
            roll -= adjustedTierWeight(config, tier, bonus);
            if (roll < 0.0D) {
                return tier;
            }
        }
        // Reached only if floating-point rounding leaves the roll non-negative after every
        // subtraction.
        return FishTier.COMMON;
    }

    private static double adjustedTierWeight(IxbeNiaFishingConfig config, FishTier tier, KrakenCatcher.Bonus bonus) {
        int weight = config.tier(tier).weight();
        if (weight <= 0) {
            return 0.0D;
        }
        int level = Math.max(0, bonus.level());
        // Legendary and mythic tiers have zero weight below their configured minimum Kraken
        // Catcher levels.
        if (tier == FishTier.LEGENDARY && level < config.krakenCatcherLegendaryMinimumLevel()) {
            return 0.0D;
        }
        if (tier == FishTier.MYTHIC && level < config.krakenCatcherMythicMinimumLevel()) {
            return 0.0D;
        }
        // The boost scales with the tier's ordinal, so higher tiers gain more per level. For
        // example, level 2 with a 0.1 boost gives ordinal 3 a multiplier of 1 + 2*0.1*3 = 1.6.
        double multiplier = 1.0D + (level * config.krakenCatcherTierBoostPerLevel() * tier.ordinal());
        double adjusted = weight * Math.max(0.0D, multiplier);
        if (tier == FishTier.MYTHIC) {
            adjusted *= config.krakenCatcherMythicWeightMultiplier(level);
        }
        return adjusted;
    }

    /**
     * Raising a uniform roll u to a power p gives P(u^p <= r) = r^(1/p). The exponent from
     * sizeRollPower therefore makes a length at or below typicalHighCm come up with the configured
     * target chance. Each Kraken Catcher level divides that exponent, which pushes lengths upward,
     * but never below minimumSizeRollPower.
     */
    private static int rollLength(IxbeNiaFishingConfig.TierSettings tierSettings, IxbeNiaFishingConfig config, int level) {
        int low = tierSettings.minCm();
        int high = tierSettings.recordHighCm();
        // This check also keeps range above zero.
        if (high <= low) {
            return low;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        double range = high - low;
        double baseExponent = sizeRollPower(
                (Math.max(low, Math.min(high, (double) tierSettings.typicalHighCm())) - low) / range,
                config.sizeTypicalTargetChance()
        );
        double magnitude = 1.0D + (level * config.krakenCatcherSizeBoostPerLevel());
        // A base exponent of 3.1 with level 2 and a 0.25 boost gives magnitude 1.5 and an exponent
        // of about 2.07. A magnitude below 1 counts as 1, so a negative boost cannot raise the
        // exponent.
        double exponent = Math.max(config.minimumSizeRollPower(), baseExponent / Math.max(1.0D, magnitude));
        double jitter = Math.pow(random.nextDouble(), exponent);
        // With minCm 20 and recordHighCm 100 the range is 80, so a jitter of 0.25 yields 20 + 20 =
        // 40 cm.
        return Math.max(low, Math.min(high, low + (int) Math.round(jitter * range)));
    }

    private static double sizeRollPower(double typicalRatio, double targetChance) {
        double ratio = Math.max(0.001D, Math.min(0.999D, typicalRatio));
        double chance = Math.max(0.01D, Math.min(0.99D, targetChance));
        // Solves r^(1/p) = c for p. A typical ratio of 0.5 and a chance of 0.8 give ln 0.5 / ln
        // 0.8, about 3.11. The clamps keep both logs negative, so only NaN input reaches the
        // fallback.
        double power = Math.log(ratio) / Math.log(chance);
        if (!Double.isFinite(power) || power <= 0.0D) {
            return 4.0D;
        }
        return Math.min(64.0D, power);
    }

    private static String displayBiomeName(class_2960 biomeId) {
        return titleCase(biomeId.method_12832());
    }

    private static String titleCase(String value) {
        // Treats '/', '-' and '_' as word breaks and skips empty pieces, so
        // nether/soul-sand_valley becomes Nether Soul Sand Valley. A path made only of separators
        // gives Unknown.
        String[] words = value.replace('/', '_').replace('-', '_').split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            String lower = word.toLowerCase(Locale.ROOT);
            builder.append(Character.toUpperCase(lower.charAt(0)));
            if (lower.length() > 1) {
                builder.append(lower.substring(1));
            }
        }
        return builder.isEmpty() ? "Unknown" : builder.toString();
    }
}
