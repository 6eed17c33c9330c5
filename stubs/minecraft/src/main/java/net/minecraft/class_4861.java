// Stand-in of Minecraft 1.21.1's ForgingScreenHandler (intermediary class_4861): two input slots
// and a result slot; closing hands the inputs back.
package net.minecraft;

public abstract class class_4861 extends class_1703 {
    protected final class_1277 input = new class_1277(2);
    protected final class_1277 output = new class_1277(1);

    protected class_4861(class_1661 playerInventory) {
        addSlot(new class_1735(input, 0));
        addSlot(new class_1735(input, 1));
        addSlot(new class_1735(output, 0));
        addPlayerSlots(playerInventory);
    }

    /** updateResult */
    public abstract void method_24928();

    /**
     * Shift-clicking moves nothing here, unlike Minecraft, which moves the stack between the
     * inputs and the player inventory.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    void onClosed(class_1657 player) {
        super.onClosed(player);
        for (int slot = 0; slot < 2; slot++) {
            class_1799 stack = input.method_5441(slot);
            if (!stack.method_7960() && !player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
        }
    }
}
