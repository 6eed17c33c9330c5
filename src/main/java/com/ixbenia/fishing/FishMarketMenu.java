/*
 * Shows a three-row menu whose only item is a button for selling event fish. open builds a fresh
 * 27-slot container, puts the button in the configured slot and opens a screen titled from config.
 * createSellButton asks FishMarket for a preview of the player's sale and writes the fish count
 * and estimated value into the button's lore. The handler calls it again after a sale to refresh
 * those numbers.
 */
package com.ixbenia.fishing;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class FishMarketMenu {
    public static final int SIZE = 27;

    private FishMarketMenu() {
    }

    public static void open(class_3222 player) {
        class_1277 inventory = new class_1277(SIZE);
        inventory.method_5447(sellButtonSlot(), createSellButton(player));

        // The factory lambda captures this container, so the handler edits the same slots the
        // player sees.
        player.method_17355(new class_747((syncId, playerInventory, user) ->
                new FishMarketScreenHandler(syncId, playerInventory, inventory),
            class_2561.method_43470(IxbeNiaFishingConfig.get().fishMarketTitle()).method_27692(class_124.field_1075)));
    }

    public static class_1799 createSellButton(class_3222 player) {
        FishMarket.SalePreview preview = FishMarket.preview(player);
        class_1799 stack = new class_1799(class_1802.field_8687);
        stack.method_57379(class_9334.field_50239, class_2561.method_43470("Sell Event Fish").method_27692(class_124.field_1060));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
            class_2561.method_43470("Event fish in inventory: " + preview.fishCount()).method_27692(class_124.field_1080),
            class_2561.method_43470("Estimated value: " + preview.totalValue() + " cobbledollars").method_27692(class_124.field_1065),
            class_2561.method_43470("Click to sell all event fish.").method_27692(class_124.field_1054)
        )));
        return stack;
    }

    public static int sellButtonSlot() {
        // Clamps the configured slot into 0..26, so 30 becomes 26 and -4 becomes 0; both classes
        // read it here, so they agree on the slot.
        return Math.max(0, Math.min(SIZE - 1, IxbeNiaFishingConfig.get().fishMarketSellButtonSlot()));
    }
}
