/*
 * Applies the per-catch effect of the hook on the player's active rod and exposes the Glimmer
 * shiny bonus. afterFishingCatch picks the rod with HookAttachments.activeRod, then may give a
 * copy of the catch for Bonus Bite or a treasure chest for Booty Snatcher. Booty Snatcher counts
 * each player's catches since the last chest in a static concurrent map, kept only in memory.
 */
package com.ixbenia.fishing;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HookEffects {
    /**
     * Keyed by player UUID; an entry is removed when a chest drops and otherwise stays, even
     * across logouts.
     */
    private static final Map<UUID, Integer> BOOTY_SNATCHER_CASTS_SINCE_CHEST = new ConcurrentHashMap<>();

    private HookEffects() {
    }

    public static void afterFishingCatch(class_3222 player, class_1799 finalCatch) {
        class_1799 rod = HookAttachments.activeRod(player);
        if (rod.method_7960()) return;
        // Null when the rod has no hook, so neither branch below runs.
        FishingHookType type = HookAttachments.hookType(rod);

        if (type == FishingHookType.BONUS_BITE) {
            double chance = HookAttachments.bonusBiteChance(HookAttachments.hookLevel(rod));
            if (ThreadLocalRandom.current().nextDouble() < chance) {
                // A copy with the same count and components is given, so the original catch stack
                // stays separate.
                HookAttachments.giveOrDrop(player, finalCatch.method_7972());
                player.method_7353(class_2561.method_43470("Bonus Bite caught an extra item.").method_27692(class_124.field_1060), false);
            }
        }

        // While a fishing event is active the condition short-circuits, so neither the roll nor
        // the counter update happens.
        if (type == FishingHookType.BOOTY_SNATCHER && !FishingEventManager.isEventActive()
                && shouldDropBootySnatcherChest(player)) {
            HookAttachments.giveOrDrop(player, new class_1799(IxbeNiaFishingItems.TITAN_TREASURE_CHEST));
            player.method_7353(class_2561.method_43470("Booty Snatcher hauled up a Waterlogged Treasure Chest.").method_27692(class_124.field_1065), false);
        }
    }

    private static boolean shouldDropBootySnatcherChest(class_3222 player) {
        IxbeNiaFishingConfig cfg = IxbeNiaFishingConfig.get();
        UUID uuid = player.method_5667();
        // The current catch is counted before the checks: with a guarantee of 10, nine misses
        // store 1 through 9 and the tenth call reaches 10 and drops a chest.
        int casts = BOOTY_SNATCHER_CASTS_SINCE_CHEST.getOrDefault(uuid, 0) + 1;
        // A guarantee setting of 0 or less turns the count off, leaving only the random chance.
        boolean guaranteed = cfg.bootySnatcherTreasureChestGuaranteeCasts() > 0
                && casts >= cfg.bootySnatcherTreasureChestGuaranteeCasts();
        // The random roll is drawn every time, even when the guarantee already applies; either
        // outcome resets the counter.
        boolean random = ThreadLocalRandom.current().nextDouble() < cfg.bootySnatcherTreasureChestChance();
        if (guaranteed || random) {
            BOOTY_SNATCHER_CASTS_SINCE_CHEST.remove(uuid);
            return true;
        }
        BOOTY_SNATCHER_CASTS_SINCE_CHEST.put(uuid, casts);
        return false;
    }

    public static double shinyPokemonBonus(class_3222 player) {
        class_1799 rod = HookAttachments.activeRod(player);
        if (!HookAttachments.hasHook(rod, FishingHookType.GLIMMER)) return 0.0D;
        // effectiveGlimmerChance also requires a poke rod, so a Glimmer hook on a vanilla rod
        // yields 0.
        return HookAttachments.effectiveGlimmerChance(rod, player);
    }
}
