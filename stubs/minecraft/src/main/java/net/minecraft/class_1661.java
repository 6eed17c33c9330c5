// Stand-in of Minecraft 1.21.1's PlayerInventory (intermediary class_1661): 36 main slots (0-8 the
// hotbar), four armour slots and the off hand in slot 40.
package net.minecraft;

public class class_1661 extends class_1277 {
    static final int MAIN_SIZE = 36;
    static final int OFF_HAND_SLOT = 40;

    /** selectedSlot */
    public int field_7545;

    public class_1661() {
        super(41);
    }

    /** insertStack: tops up matching stacks, then fills empty main slots; true if any of it went in */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int before = stack.method_7947();
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
                class_1799 existing = method_5438(slot);
                if (pass == 0 && !existing.method_7960() && existing.canStackWith(stack)) {
                    int moved = Math.min(stack.method_7947(), Math.min(existing.getMaxCount(), method_5444()) - existing.method_7947());
                    if (moved > 0) {
                        existing.method_7939(existing.method_7947() + moved);
                        stack.method_7934(moved);
                    }
                } else if (pass == 1 && existing.method_7960()) {
                    int moved = Math.min(stack.method_7947(), Math.min(stack.getMaxCount(), method_5444()));
                    method_5447(slot, stack.method_46651(moved));
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7947() < before;
    }
}
