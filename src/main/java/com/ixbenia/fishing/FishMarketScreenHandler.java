/*
 * Turns clicks on the menu's own slots into a sale instead of item moves. Clicks inside the menu
 * never reach the default handling, so nothing is taken out or put in. Only the sell-button slot
 * acts, and only for a server player. Shift-click transfer returns nothing, and double-click
 * gathering skips the menu's slots.
 */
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

public class FishMarketScreenHandler extends class_1707 {
    private final class_1277 inventory;

    public FishMarketScreenHandler(int syncId, class_1661 playerInventory, class_1277 inventory) {
        super(class_3917.field_17326, syncId, playerInventory, inventory, 3);
        this.inventory = inventory;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Negative indices and indices past the menu's slots, which are the player's own
        // inventory, keep the default behaviour.
        if (slotIndex < 0 || slotIndex >= inventory.method_5439()) {
            super.method_7593(slotIndex, button, actionType, player);
            return;
        }

        if (slotIndex == FishMarketMenu.sellButtonSlot() && player instanceof class_3222 serverPlayer) {
            FishMarket.sellAll(serverPlayer);
            if (IxbeNiaFishingConfig.get().fishMarketCloseAfterSell()) {
                serverPlayer.method_7346();
            } else {
                // Rebuilds the button from a fresh preview so its lore shows the post-sale count,
                // then has the handler push the change.
                inventory.method_5447(FishMarketMenu.sellButtonSlot(), FishMarketMenu.createSellButton(serverPlayer));
                method_7623();
            }
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        // A double-click in the player's inventory gathers matching stacks; the sell button is
        // left out of that too.
        return slot.field_7871 != inventory && super.method_7613(stack, slot);
    }
}
