/*
 * Reads and removes a Kraken Catcher enchantment, identified by a registry key built from the
 * mod's id. A player's bonus is the higher level found on the two held stacks, and it counts only
 * on enchanted fishing rods. Generated and fished loot has the enchantment removed from both
 * enchantment components, except for the Ancient Kraken Caller.
 */
package com.ixbenia.fishing;

import net.minecraft.class_1657;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

public final class KrakenCatcher {
    /**
     * Every lookup and every strip below compares enchantment entries against this key.
     */
    private static final class_5321<class_1887> KEY = class_5321.method_29179(
            class_7924.field_41265,
            IxbeNiaFishing.id("kraken_catcher")
    );

    private KrakenCatcher() {
    }

    public static class_5321<class_1887> key() {
        return KEY;
    }

    public static int level(class_1657 player) {
        return bonus(player).level();
    }

    /**
     * Ties go to the method_6047 stack, because best returns its first argument when levels are
     * equal; level 2 on both stacks returns the first Bonus.
     */
    public static Bonus bonus(class_1657 player) {
        return best(
                bonus(player.method_6047()),
                bonus(player.method_6079())
        );
    }

    public static int level(class_1799 stack) {
        return bonus(stack).level();
    }

    /**
     * Fished loot gets exactly the same treatment as any other generated loot.
     */
    public static class_1799 stripFromFishedLoot(class_1799 drop) {
        return stripFromGeneratedLoot(drop);
    }

    /**
     * Both the enchantments and the stored enchantments (enchanted books) are cleaned. The same
     * stack is modified in place and returned.
     */
    public static class_1799 stripFromGeneratedLoot(class_1799 drop) {
        if (drop.method_7960()) {
            return drop;
        }
        // The Ancient Kraken Caller keeps its Kraken Catcher enchantment.
        if (drop.method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER)) {
            return drop;
        }
        stripFromComponent(drop, class_9334.field_49633);
        stripFromComponent(drop, class_9334.field_49643);
        return drop;
    }

    /**
     * A stack that lacks the key keeps its component object untouched. Otherwise the builder
     * starts from a copy of the existing entries, drops each one matching the key, and writes the
     * result back.
     */
    private static void stripFromComponent(class_1799 drop, class_9331<class_9304> componentType) {
        class_9304 enchantments = drop.method_57824(componentType);
        if (enchantments == null) {
            return;
        }
        boolean hasKrakenCatcher = enchantments.method_57534().stream()
                .anyMatch(entry -> entry.method_40225(KEY));
        if (!hasKrakenCatcher) {
            return;
        }

        class_9304.class_9305 builder = new class_9304.class_9305(enchantments);
        builder.method_57548(entry -> entry.method_40225(KEY));
        drop.method_57379(componentType, builder.method_57549());
    }

    /**
     * Only enchanted fishing rod stacks count. Anything else, including empty stacks, gives
     * Bonus.NONE at level 0.
     */
    public static Bonus bonus(class_1799 stack) {
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1787) || !stack.method_7942()) {
            return Bonus.NONE;
        }
        int level = enchantmentLevel(stack, KEY);
        return new Bonus(level);
    }

    /**
     * Keeps the highest level among matching entries, and gives 0 when the key is absent.
     */
    private static int enchantmentLevel(class_1799 stack, class_5321<class_1887> key) {
        int level = 0;
        for (class_6880<class_1887> entry : stack.method_58657().method_57534()) {
            if (entry.method_40225(key)) {
                level = Math.max(level, stack.method_58657().method_57536(entry));
            }
        }
        return level;
    }

    /**
     * Ties go to the first argument.
     */
    private static Bonus best(Bonus first, Bonus second) {
        return first.level() >= second.level() ? first : second;
    }

    /**
     * Level 0 means no bonus; NONE is the shared instance for that case.
     */
    public record Bonus(int level) {
        public static final Bonus NONE = new Bonus(0);
    }
}
