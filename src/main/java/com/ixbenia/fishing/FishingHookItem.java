/*
 * Item for a loose fishing hook of one FishingHookType, fixed when the item is constructed. On the
 * server, right-clicking it opens HookSelectionMenu in attach mode for that type and hand; on the
 * client it only reports success. Its tooltip and display name read the level stored on the stack
 * through HookAttachments.hookLevel. While the item sits in an inventory, the server removes any
 * lore, so loose hooks carry no lore, matching what HookAttachments.decorateHook writes.
 */
package com.ixbenia.fishing;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

public class FishingHookItem extends class_1792 {
    /**
     * One type per item instance; the tooltip, the name and the menu opened on use all branch on
     * it.
     */
    private final FishingHookType type;

    public FishingHookItem(FishingHookType type, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
    }

    public FishingHookType type() {
        return type;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // On the logical client nothing happens beyond reporting success, so only the server opens
        // the menu.
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }
        // Only a server player can be shown the menu; any other user gets a pass result with the
        // stack unchanged.
        if (user instanceof class_3222 player) {
            HookSelectionMenu.openAttach(player, hand, this.type);
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
            class_1836 tooltipType) {
        // Read from the hook stack's own custom data: a hook with no stored level shows Level 1,
        // and larger values are clamped to the type's maxLevel.
        int level = HookAttachments.hookLevel(stack);
        if (this.type == FishingHookType.GLIMMER) {
            tooltip.add(class_2561.method_43470("Increases the chance of reeling in a shiny pokemon with a pokerod.")
                    .method_27692(class_124.field_1075));
            tooltip.add(class_2561.method_43470("Can be upgraded to further improve the chances: Level " + level + " of " + this.type.maxLevel())
                    .method_27692(class_124.field_1080));
            // The figure is the MoreSparkles boost chance from the config, formatted by
            // HookAttachments.percent, so 0.25 shows as 25%.
            tooltip.add(class_2561.method_43470("Stacks with shiny vouchers for a max of "
                            + HookAttachments.percent(IxbeNiaFishingConfig.get().glimmerHookMoreSparklesBoostChance()))
                    .method_27692(class_124.field_1076));
        } else if (this.type == FishingHookType.BONUS_BITE) {
            tooltip.add(class_2561.method_43470("Has a chance to reel in an additional catch")
                    .method_27692(class_124.field_1060));
            tooltip.add(class_2561.method_43470("Level " + level + " of " + this.type.maxLevel())
                    .method_27692(class_124.field_1080));
        } else if (this.type == FishingHookType.BOOTY_SNATCHER) {
            tooltip.add(class_2561.method_43470("Has a chance of reeling in a Waterlogged Treasure Chest")
                    .method_27692(class_124.field_1065));
        } else if (this.type == FishingHookType.LINGERHOOK) {
            tooltip.add(class_2561.method_43470("Extends the time to reel in your catch")
                    .method_27692(class_124.field_1061));
        } else {
            // Every type with no branch above lands here, which is exactly the set whose hasEffect
            // is false.
            tooltip.add(class_2561.method_43470("Cosmetic hook model.").method_27692(class_124.field_1080));
        }
        tooltip.add(class_2561.method_43470("Right-click to attach to a rod").method_27692(class_124.field_1054));
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        // Server side only: whenever a loose hook has lore it is stripped on the next inventory
        // tick, while the name component set by decorateHook is kept.
        if (!world.field_9236 && stack.method_57824(class_9334.field_49632) != null) {
            stack.method_57381(class_9334.field_49632);
        }
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        int level = HookAttachments.hookLevel(stack);
        // Level suffix only for upgradable types above level 1: a Glimmer hook at level 2 reads
        // Glimmer Hook 2, while level 1, or any type whose maxLevel is 1, falls back to the item's
        // default name.
        boolean showLevel = this.type.maxLevel() > 1 && level > 1;
        return showLevel ? class_2561.method_43470(this.type.displayName() + " " + level) : super.method_7864(stack);
    }
}
