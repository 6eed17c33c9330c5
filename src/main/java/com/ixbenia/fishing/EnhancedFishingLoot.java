/*
 * Swaps a fishing catch for a different stack when the player's powerups include the enhanced loot
 * table, and leaves every other player's catch as it is. apply tests its cases from top to bottom
 * and returns at the first match. Because the treasure roll comes first, it can take items that a
 * later swap would otherwise handle. isTreasure supplies that first test, and createOptional
 * resolves a replacement that may be missing from the item registry.
 */
package com.ixbenia.fishing;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class EnhancedFishingLoot {
    /**
     * This id is resolved in the item registry at catch time. When nothing is registered under it,
     * createOptional gives the fallback item instead.
     */
    private static final class_2960 DIVE_BALL_ID = class_2960.method_60655("cobblemon", "dive_ball");

    private EnhancedFishingLoot() {
    }

    public static class_1799 apply(class_3222 player, class_1799 caught) {
        if (caught.method_7960() || !JobsPlusPowerups.hasEnhancedLootTable(player)) {
            return caught;
        }

        // One treasure catch in seven becomes a single fixed item, since nextInt(7) returns 0 for
        // one of its seven values. The other six fall through to the swaps below.
        if (isTreasure(caught) && ThreadLocalRandom.current().nextInt(7) == 0) {
            return new class_1799(class_1802.field_8547);
        }

        // This item reaches this check only when the treasure roll above missed, because
        // isTreasure matches it under the same method_7942 condition.
        if (caught.method_31574(class_1802.field_8378) && caught.method_7942()) {
            return new class_1799(class_1802.field_8620);
        }

        // This item also counts as treasure, so it is swapped here only after the one-in-seven
        // roll failed.
        if (caught.method_31574(class_1802.field_8102)) {
            return new class_1799(class_1802.field_8695);
        }

        // The item stays the same, but the count becomes five whatever the caught count was.
        if (caught.method_31574(class_1802.field_8606)) {
            return new class_1799(class_1802.field_8606, 5);
        }

        if (caught.method_31574(class_1802.field_8428)) {
            return new class_1799(class_1802.field_8308);
        }

        if (caught.method_31574(class_1802.field_8370)) {
            return new class_1799(class_1802.field_27022);
        }

        if (caught.method_31574(class_1802.field_8511)) {
            return new class_1799(class_1802.field_8046);
        }

        if (caught.method_31574(class_1802.field_8366)) {
            return createOptional(DIVE_BALL_ID, class_1802.field_8366);
        }

        if (caught.method_31574(class_1802.field_8600)) {
            return new class_1799(class_1802.field_8894);
        }

        // Half of these catches are swapped and keep the caught count. The other half reach the
        // final return unchanged.
        if (caught.method_31574(class_1802.field_8794) && ThreadLocalRandom.current().nextBoolean()) {
            return new class_1799(class_1802.field_28410, caught.method_7947());
        }

        return caught;
    }

    private static boolean isTreasure(class_1799 caught) {
        return caught.method_31574(class_1802.field_8102)
                || caught.method_31574(class_1802.field_8598)
                || caught.method_31574(class_1802.field_8448)
                || caught.method_31574(class_1802.field_8864)
                || caught.method_31574(class_1802.field_8175)
                || (caught.method_31574(class_1802.field_8378) && caught.method_7942());
    }

    /**
     * A lookup that yields air is treated as unregistered, so the fallback item is given and a
     * warning is logged instead.
     */
    private static class_1799 createOptional(class_2960 itemId, class_1792 fallback) {
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        if (item == class_1802.field_8162) {
            IxbeNiaFishing.LOGGER.warn("Enhanced fishing loot item {} was not registered; using {} instead.",
                    itemId, class_7923.field_41178.method_10221(fallback));
            return new class_1799(fallback);
        }
        return new class_1799(item);
    }
}
