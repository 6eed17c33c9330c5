package com.ixbenia.fishing;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * A 3-row chest view over the menu's own inventory; its slots act as buttons only.
 */
public class HookSelectionScreenHandler extends class_1707 {
    private final class_1277 inventory;
    private final HookSelectionMenu menu;

    public HookSelectionScreenHandler(int syncId, class_1661 playerInventory, class_1277 inventory, HookSelectionMenu menu) {
        super(class_3917.field_17326, syncId, playerInventory, inventory, 3);
        this.inventory = inventory;
        this.menu = menu;
    }

    /**
     * Clicks inside the menu slots are consumed and forwarded only for a server player, so buttons
     * can never be picked up. Clicks in the player's own inventory go through normally.
     */
    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex >= 0 && slotIndex < inventory.method_5439()) {
            if (player instanceof class_3222 serverPlayer) menu.handleClick(slotIndex, serverPlayer);
            return;
        }
        super.method_7593(slotIndex, button, actionType, player);
    }

    /**
     * Shift-click transfer always yields an empty stack, so nothing moves in or out of the menu
     * that way.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    /**
     * A double-click in the player's own inventory gathers matching stacks only from slots that
     * allow it; the menu slots are left out, so buttons never leave the menu that way either.
     */
    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return slot.field_7871 != inventory && super.method_7613(stack, slot);
    }
}
