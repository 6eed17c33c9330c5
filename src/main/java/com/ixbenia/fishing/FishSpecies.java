package com.ixbenia.fishing;

/**
 * Ties a fish's biome label and tier to its model key and shown name.
 */
public record FishSpecies(String biomeName, FishTier tier, String modelName, String displayName) {
}
