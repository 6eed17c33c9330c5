/*
 * Mod entry point: onInitialize runs config loading, item and block setup, the two command
 * callbacks and the shiny-chance hook in sequence, then logs once. id() builds the namespaced ids
 * that IxbeNiaFishingItems uses for everything it registers.
 */
package com.ixbenia.fishing;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IxbeNiaFishing implements ModInitializer {
    public static final String MOD_ID = "ixbenia_fishing";
    /**
     * Shared logger; the Ranks and MoreSparkles compatibility classes also write their warnings
     * through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Poke Isles Fishing");

    @Override
    public void onInitialize() {
        IxbeNiaFishingConfig.load();
        IxbeNiaFishingItems.register();
        FishMarketCommand.registerFabricCallbackIfAvailable();
        FishingCompetitionCommand.registerFabricCallbackIfAvailable();
        MoreSparklesCompatibility.register();
        LOGGER.info("Poke Isles Fishing loaded with vanilla fishing hooks, biome fish, and hourly events.");
    }

    /**
     * Builds an id in this mod's namespace. For example, id("biome_fish") gives
     * ixbenia_fishing:biome_fish.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
