// Stand-in of Minecraft 1.21.1's ScreenHandler (intermediary class_1703): the slots of an open
// screen and the stack held on the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private final List<class_1735> slots = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    protected void addSlot(class_1735 slot) {
        slots.add(slot);
    }

    /** Adds the player's main inventory (slots 9-35), then the hotbar (0-8), after this screen's own slots. */
    protected void addPlayerSlots(class_1661 playerInventory) {
        for (int slot = 9; slot < class_1661.MAIN_SIZE; slot++) {
            addSlot(new class_1735(playerInventory, slot));
        }
        for (int slot = 0; slot < 9; slot++) {
            addSlot(new class_1735(playerInventory, slot));
        }
    }

    public int slotCount() {
        return slots.size();
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    /** sendContentUpdates: the console shows a screen's slots when asked, so nothing is pushed */
    public void method_7623() {
    }

    /** onSlotClick: a pickup swaps the clicked slot's stack with the cursor's */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex >= 0 && slotIndex < slots.size()) {
            class_1735 slot = slots.get(slotIndex);
            class_1799 held = cursorStack;
            cursorStack = slot.method_7677();
            slot.method_53512(held);
        }
    }

    /** canInsertIntoSlot: whether a double-click may gather the stack from this slot; the console has no double-click */
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    /** quickMove */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** Closing hands a stack left on the cursor back to the player. */
    void onClosed(class_1657 player) {
        if (!cursorStack.method_7960() && !player.method_31548().method_7394(cursorStack)) {
            player.method_7328(cursorStack, false);
        }
        cursorStack = class_1799.field_8037;
    }
}
