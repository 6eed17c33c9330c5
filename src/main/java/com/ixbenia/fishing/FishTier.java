package com.ixbenia.fishing;

import net.minecraft.class_124;

/**
 * Ranks catch tiers from Common to Mythic, each with a label, text formatting, a weight and a
 * length band in centimetres. The weights sum to 10,000, so Common holds 7000 of 10,000 and Mythic
 * 1. Each band starts one above the previous tier's record high, so the bands cover 1..100,000
 * with no gaps or overlap.
 */
public enum FishTier {
    COMMON("Common", class_124.field_1068, 7000, 1, 250, 500),
    UNCOMMON("Uncommon", class_124.field_1060, 2200, 501, 1000, 2000),
    RARE("Rare", class_124.field_1075, 700, 2001, 3000, 5000),
    EPIC("Epic", class_124.field_1076, 90, 5001, 6500, 10_000),
    LEGENDARY("Legendary", class_124.field_1065, 9, 10_001, 25_000, 50_000),
    MYTHIC("Mythic", class_124.field_1064, 1, 50_001, 70_000, 100_000);

    /**
     * Matches MYTHIC's record high, the top of the last band.
     */
    public static final int ABSOLUTE_RECORD_CM = 100_000;

    private final String displayName;
    private final class_124 formatting;
    private final int weight;
    private final int minCm;
    private final int typicalHighCm;
    private final int recordHighCm;

    FishTier(String displayName, class_124 formatting, int weight, int minCm, int typicalHighCm, int recordHighCm) {
        this.displayName = displayName;
        this.formatting = formatting;
        this.weight = weight;
        this.minCm = minCm;
        this.typicalHighCm = typicalHighCm;
        this.recordHighCm = recordHighCm;
    }

    public String displayName() {
        return displayName;
    }

    public class_124 formatting() {
        return formatting;
    }

    public int weight() {
        return weight;
    }

    public int minCm() {
        return minCm;
    }

    public int typicalHighCm() {
        return typicalHighCm;
    }

    public int recordHighCm() {
        return recordHighCm;
    }

    /**
     * Only the top three tiers make FishStackFactory add a glint.
     */
    public boolean hasGlint() {
        return this == EPIC || this == LEGENDARY || this == MYTHIC;
    }
}
