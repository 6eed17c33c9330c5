/*
 * At client start-up, attaches a property keyed "cast" to ANCIENT_KRAKEN_CALLER, whose value
 * FishingRodCastPredicate::cast computes.
 */
package com.ixbenia.fishing;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2960;
import net.minecraft.class_5272;

public final class IxbeNiaFishingClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_5272.method_27879(
                IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER,
                class_2960.method_60656("cast"),
                FishingRodCastPredicate::cast
        );
    }
}
