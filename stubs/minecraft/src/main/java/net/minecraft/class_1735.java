// Stand-in of Minecraft 1.21.1's Slot (intermediary class_1735): one slot of an inventory in a screen.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;
    private final int index;

    public class_1735(class_1263 inventory, int index) {
        this.inventory = inventory;
        this.index = index;
    }

    /** getStack */
    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }

    /** setStackNoCallbacks */
    public void method_53512(class_1799 stack) {
        inventory.method_5447(index, stack);
    }
}
