/*
 * An item that, when used on the server by a server player, opens HookSelectionMenu in remove mode
 * for the hand it was used from, and shows a fixed two-line tooltip. Finding hooked rods and
 * taking the hook off both happen later, in the menu.
 */
package com.ixbenia.fishing;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class HookRemoverItem extends class_1792 {
    public HookRemoverItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Nothing is built on the client; only a server player gets the remove menu. Any other user
     * gets the failing result and the stack stays unchanged.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_29237(stack, true);
        if (user instanceof class_3222 player) {
            HookSelectionMenu.openRemove(player, hand);
            // Success here only means the menu opened; nothing on any rod has changed yet.
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 tooltipContext, List<class_2561> tooltip, class_1836 tooltipType) {
        // The tooltip text is fixed; the stack, context and tooltip type are never read.
        tooltip.add(class_2561.method_43470("Right-click to remove a hook from one of your rods.").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43470("The removed hook is returned to you.").method_27692(class_124.field_1080));
    }
}
