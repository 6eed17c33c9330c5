package com.ixbenia.fishing;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_638;

public final class FishingRodCastPredicate {
    private FishingRodCastPredicate() {
    }

    // Model predicate: 1 while the holder of a Kraken Caller has a hook out, otherwise 0.
    public static float cast(class_1799 stack, class_638 world, class_1309 holder, int seed) {
        // Only the Kraken Caller item itself can report 1. A null holder always reports 0.
        if (holder == null || !stack.method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER)) {
            return 0.0F;
        }
        boolean hasMainHandCaller = holder.method_6047().method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER);
        boolean hasOffHandCaller = holder.method_6079().method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER);
        boolean hasCaller = hasMainHandCaller || hasOffHandCaller;
        // field_7513 is the player's bobber, so only a player with a line out counts. Non-player
        // holders always get 0.
        boolean cast = holder instanceof class_1657 player && player.field_7513 != null;
        return hasCaller && cast ? 1.0F : 0.0F;
    }
}
