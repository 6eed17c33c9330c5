/*
 * Immutable result of one catch, with ratios of its length against the absolute record and against
 * its tier's record.
 */
package com.ixbenia.fishing;

import net.minecraft.class_2960;

public record FishCatch(class_2960 biomeId, String biomeName, FishSpecies species, int lengthCm) {
    public FishTier tier() {
        return species.tier();
    }

    public double globalRatio() {
        return (double) lengthCm / IxbeNiaFishingConfig.get().absoluteRecordCm();
    }

    public double tierRecordRatio() {
        return (double) lengthCm / IxbeNiaFishingConfig.get().tier(tier()).recordHighCm();
    }
}
