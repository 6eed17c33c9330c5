// Stand-in of Minecraft 1.21.1's ItemScatterer (intermediary class_1264): spills an inventory at a block.
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** onStateReplaced: when the block changes, every stack of its block entity's inventory drops at it */
    public static void method_54291(class_2680 state, class_2680 newState, class_1937 world, class_2338 pos) {
        if (state.method_26204() != newState.method_26204() && world.method_8321(pos) instanceof class_1263 inventory) {
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                class_2248.method_9577(world, pos, stack.method_7972());
                stack.method_7939(0);
            }
        }
    }
}
