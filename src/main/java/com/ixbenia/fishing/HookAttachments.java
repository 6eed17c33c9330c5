/*
 * Stores a hook on a fishing rod as two custom-data keys, a type id and a level, and turns that
 * data into lore and names. Reads go through hookType and hookLevel, which also work on loose hook
 * items: the type comes from the item itself and the level from the same key. Writes go through
 * setHookData or attach, which clamp the level and then redecorate the stack: rods get lore
 * describing the hook, and loose hooks get a level name. attach and removeHook move a hook between
 * a rod and a new hook stack, and the chance helpers map levels to config values.
 */
package com.ixbenia.fishing;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class HookAttachments {
    /**
     * Custom-data key holding FishingHookType.id(); the key alone is not enough, because the id
     * must also resolve through byId to count as a hook.
     */
    private static final String HOOK_ID = "IxbeNiaHook";
    /**
     * Stored level; a missing or non-positive value reads as 1 in hookLevel.
     */
    private static final String HOOK_LEVEL = "IxbeNiaHookLevel";
    /**
     * Item tag cobblemon:poke_rods; membership is what makes a rod eligible for a Glimmer hook.
     */
    private static final class_6862<class_1792> COBBLEMON_POKE_RODS = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("cobblemon", "poke_rods"));

    private HookAttachments() {
    }

    public static boolean isRod(class_1799 stack) {
        // Vanilla fishing rods and anything in the poke rod tag count as rods; empty stacks never
        // do.
        return !stack.method_7960() && (stack.method_7909() instanceof class_1787 || isCobblemonPokeRod(stack));
    }

    public static boolean isCobblemonPokeRod(class_1799 stack) {
        return !stack.method_7960() && stack.method_31573(COBBLEMON_POKE_RODS);
    }

    public static FishingHookType hookType(class_1799 stack) {
        if (stack.method_7960()) return null;
        // Loose hook items answer from their item type even without custom data; only other stacks
        // consult the stored id.
        if (stack.method_7909() instanceof FishingHookItem hookItem) return hookItem.type();
        class_9279 component = stack.method_57824(class_9334.field_49628);
        if (component != null && component.method_57450(HOOK_ID)) {
            // An unknown stored id yields null, so the rod reads as unhooked and canAttach allows
            // a new hook to overwrite the key.
            return FishingHookType.byId(component.method_57461().method_10558(HOOK_ID));
        }
        return null;
    }

    public static boolean hasHook(class_1799 stack) {
        return isRod(stack) && hookType(stack) != null;
    }

    public static boolean hasHook(class_1799 stack, FishingHookType type) {
        return isRod(stack) && hookType(stack) == type;
    }

    /**
     * Glimmer only works on poke rods, so a Glimmer id on a vanilla rod reports false here.
     */
    public static boolean hasUsableGlimmerHook(class_1799 stack) {
        return isCobblemonPokeRod(stack)
                && hasHook(stack, FishingHookType.GLIMMER);
    }

    public static int hookLevel(class_1799 stack) {
        FishingHookType type = hookType(stack);
        if (type == null) return 1;
        int level = readHookData(stack).method_10550(HOOK_LEVEL);
        // Clamps to 1..maxLevel: a stored 5 on Glimmer (max 3) gives 3, a missing key reads as 0
        // and gives 1, and a stack with no hook type also gives 1.
        return Math.max(1, Math.min(type.maxLevel(), level <= 0 ? 1 : level));
    }

    public static boolean canAttach(class_1799 stack) {
        // One hook per rod: a rod that already resolves to a type must be emptied with removeHook
        // first.
        return isRod(stack) && !hasHook(stack);
    }

    public static boolean canAttach(class_1799 stack, FishingHookType type) {
        if (!canAttach(stack)) return false;
        return type != FishingHookType.GLIMMER || isCobblemonPokeRod(stack);
    }

    public static boolean attach(class_1799 rod, class_1799 hook) {
        FishingHookType type = hookType(hook);
        // Fails without touching the rod when the hook stack has no type or the rod is ineligible,
        // for example Glimmer onto a vanilla rod.
        if (type == null || !canAttach(rod, type)) return false;
        class_2487 nbt = customData(rod);
        // The type and level are copied into the rod's existing custom data, keeping its other
        // keys; the hook stack itself is left unchanged here.
        nbt.method_10582(HOOK_ID, type.id());
        nbt.method_10569(HOOK_LEVEL, hookLevel(hook));
        writeCustomData(rod, nbt);
        decorateRod(rod);
        return true;
    }

    public static class_1799 removeHook(class_1799 rod) {
        FishingHookType type = hookType(rod);
        // Non-rods, including loose hook items, and unhooked rods return the empty stack, which
        // giveOrDrop ignores.
        if (!isRod(rod) || type == null) return class_1799.field_8037;
        // The level must be read before the keys are cleared; afterwards hookLevel would find no
        // hook and return 1.
        int level = hookLevel(rod);
        class_2487 nbt = customData(rod);
        nbt.method_10551(HOOK_ID);
        nbt.method_10551(HOOK_LEVEL);
        nbt.method_10551("IxbeNiaHookShinyBuff");
        writeCustomData(rod, nbt);
        // The whole lore component is dropped, because decorateRod replaced the rod's lore
        // wholesale.
        rod.method_57381(class_9334.field_49632);
        // The returned hook keeps its level, so a rod with a level 3 Bonus Bite yields a Bonus
        // Bite hook named with level 3.
        return createHookStack(type, level);
    }

    public static boolean canStandardUpgrade(class_1799 stack) {
        FishingHookType type = hookType(stack);
        // Mirrors the checks in upgrade without changing the stack.
        return type != null && type.canUseStandardUpgrade() && hookLevel(stack) < type.maxLevel();
    }

    public static boolean upgrade(class_1799 stack) {
        FishingHookType type = hookType(stack);
        if (type == null) return false;
        if (!type.canUseStandardUpgrade() || hookLevel(stack) >= type.maxLevel()) return false;
        // Works on rods and loose hooks alike: Bonus Bite at 2 becomes 3, and a further call
        // returns false; setHookData also refreshes the rod's lore or the hook's name.
        setHookData(stack, type, hookLevel(stack) + 1);
        return true;
    }

    public static void setHookStackData(class_1799 stack, int level) {
        FishingHookType type = hookType(stack);
        // Stacks with no hook type are left untouched, and out-of-range levels are clamped
        // silently by setHookData.
        if (type != null) setHookData(stack, type, level);
    }

    public static class_1799 createHookStack(FishingHookType type, int level) {
        class_1799 stack = new class_1799(IxbeNiaFishingItems.hookItem(type));
        // The level is written explicitly, so even a level 1 hook carries both keys.
        setHookData(stack, type, level);
        return stack;
    }

    public static class_1799 activeRod(class_3222 player) {
        class_1799 main = player.method_6047();
        // The main hand wins when both hands hold rods; the empty stack means neither hand does,
        // which afterFishingCatch checks before reading a hook.
        if (isRod(main)) return main;
        class_1799 off = player.method_6079();
        return isRod(off) ? off : class_1799.field_8037;
    }

    public static boolean hasEquippedHook(class_3222 player, FishingHookType type) {
        // Either hand counts, unlike activeRod, so a hooked rod in the off hand matches even while
        // the main hand holds another rod.
        return hasHook(player.method_6047(), type) || hasHook(player.method_6079(), type);
    }

    public static void giveOrDrop(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) return;
        // When the inventory insert returns false, the stack is dropped at the player instead.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    public static class_1799 createAncientKrakenCaller(class_3222 player) {
        class_1799 caller = new class_1799(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER);
        caller.method_57379(class_9334.field_50239, class_2561.method_43470("Ancient Kraken Caller").method_27692(class_124.field_1064));
        caller.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43470("Kraken Catcher I").method_27692(class_124.field_1076),
                class_2561.method_43470("Recovered from a Waterlogged Treasure Chest.").method_27692(class_124.field_1080)
        )));
        caller.method_57379(class_9334.field_49641, true);
        // The player is used only to reach the enchantment registry; if KrakenCatcher.key() is
        // absent there, the caller is still returned, glinting through the override but without
        // the enchantment.
        player.method_56673().method_46762(class_7924.field_41265).method_46746(KrakenCatcher.key())
                .ifPresent(entry -> caller.method_7978(entry, 1));
        return caller;
    }

    public static double glimmerChance(int level) {
        IxbeNiaFishingConfig cfg = IxbeNiaFishingConfig.get();
        // Levels outside 1..3 are clamped first, so 0 reads the level 1 value and 7 the level 3
        // value.
        return switch (Math.max(1, Math.min(3, level))) {
            case 1 -> cfg.glimmerHookChanceLevel1();
            case 2 -> cfg.glimmerHookChanceLevel2();
            default -> cfg.glimmerHookChanceLevel3();
        };
    }

    public static double bonusBiteChance(int level) {
        IxbeNiaFishingConfig cfg = IxbeNiaFishingConfig.get();
        // Same clamping as glimmerChance, mapped to the bonus bite config values.
        return switch (Math.max(1, Math.min(3, level))) {
            case 1 -> cfg.bonusBiteChanceLevel1();
            case 2 -> cfg.bonusBiteChanceLevel2();
            default -> cfg.bonusBiteChanceLevel3();
        };
    }

    public static double effectiveGlimmerChance(class_1799 rod, class_3222 player) {
        if (!hasUsableGlimmerHook(rod)) return 0.0D;
        // An active MoreSparkles shiny boost replaces the level-based chance with one configured
        // value rather than adding to it.
        if (MoreSparklesCompatibility.hasActiveShinyBoost(player)) {
            return IxbeNiaFishingConfig.get().glimmerHookMoreSparklesBoostChance();
        }
        return glimmerChance(hookLevel(rod));
    }

    public static String percent(double value) {
        double percent = value * 100.0D;
        // Whole percentages drop the decimal despite floating-point noise: 0.07 gives
        // 7.000000000000001 and prints as 7%, while 0.125 prints as 12.5%.
        if (Math.abs(percent - Math.rint(percent)) < 0.001D) {
            return Integer.toString((int) Math.rint(percent)) + "%";
        }
        return String.format(Locale.ROOT, "%.1f%%", percent);
    }

    /**
     * Writes the id and clamped level, removes the IxbeNiaHookShinyBuff tag, then redecorates.
     * Rods get attachment lore; loose hooks get a level name and no lore.
     */
    private static void setHookData(class_1799 stack, FishingHookType type, int level) {
        // Callers may pass any int; 0 is stored as 1, and 9 on Bonus Bite is stored as 3.
        int clamped = Math.max(1, Math.min(type.maxLevel(), level));
        class_2487 nbt = customData(stack);
        nbt.method_10582(HOOK_ID, type.id());
        nbt.method_10569(HOOK_LEVEL, clamped);
        nbt.method_10551("IxbeNiaHookShinyBuff");
        writeCustomData(stack, nbt);
        if (isRod(stack)) {
            decorateRod(stack);
        } else {
            decorateHook(stack, type, clamped);
        }
    }

    private static void decorateHook(class_1799 stack, FishingHookType type, int level) {
        // Same rule as FishingHookItem's name: a level suffix only for upgradable types above
        // level 1; otherwise the name component is removed so the default name shows.
        if (type.maxLevel() > 1 && level > 1) {
            stack.method_57379(class_9334.field_50239, class_2561.method_43470(type.displayName() + " " + level).method_27692(class_124.field_1075));
        } else {
            stack.method_57381(class_9334.field_50239);
        }
        // Loose hooks keep no lore, matching FishingHookItem's inventory tick.
        stack.method_57381(class_9334.field_49632);
    }

    private static void decorateRod(class_1799 stack) {
        // The type and level are read back from the data just written, so lore always matches the
        // stored keys.
        FishingHookType type = hookType(stack);
        if (type == null) return;
        int level = hookLevel(stack);
        class_5250 attached;
        // Glimmer and Bonus Bite show their level and chance, for example Attached: Glimmer Hook 2
        // (10% shiny bonus) when the level 2 config chance is 0.1; the other types show only the
        // name.
        if (type == FishingHookType.GLIMMER) {
            attached = class_2561.method_43470("Attached: " + type.displayName() + " " + level + " ("
                    + percent(glimmerChance(level)) + " shiny bonus)").method_27692(class_124.field_1075);
        } else if (type == FishingHookType.BONUS_BITE) {
            attached = class_2561.method_43470("Attached: " + type.displayName() + " " + level + " ("
                    + percent(bonusBiteChance(level)) + " bonus bite)").method_27692(class_124.field_1060);
        } else {
            attached = class_2561.method_43470("Attached: " + type.displayName()).method_27692(class_124.field_1065);
        }
        class_5250 remove = class_2561.method_43470("Use a Hook Remover to detach.").method_27692(class_124.field_1080);
        if (type == FishingHookType.GLIMMER) {
            class_5250 boost = class_2561.method_43470("Active MoreSparkles boost raises this to "
                    + percent(IxbeNiaFishingConfig.get().glimmerHookMoreSparklesBoostChance()) + ".")
                    .method_27692(class_124.field_1076);
            // The lore is replaced, not appended, and the percentages are fixed text, so they do
            // not change until the rod is decorated again.
            stack.method_57379(class_9334.field_49632, new class_9290(List.of(attached, boost, remove)));
        } else {
            stack.method_57379(class_9334.field_49632, new class_9290(List.of(attached, remove)));
        }
    }

    private static class_2487 readHookData(class_1799 stack) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        // Returns a new empty compound when the stack has no custom data, so callers never get
        // null.
        return component == null ? new class_2487() : component.method_57461();
    }

    private static class_2487 customData(class_1799 stack) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        // Same lookup as readHookData; the write paths edit this compound and pass it to
        // writeCustomData, so keys outside the hook's are kept.
        return component == null ? new class_2487() : component.method_57461();
    }

    private static void writeCustomData(class_1799 stack, class_2487 nbt) {
        // Stores the whole compound as the custom data component, replacing the previous one.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
