// Stand-in of Minecraft 1.21.1's Slot (intermediary class_1735): one slot of an inventory in a screen.
package net.minecraft;

public class class_1735 {
    /** inventory */
    public final class_1263 field_7871;
    private final int index;

    public class_1735(class_1263 inventory, int index) {
        this.field_7871 = inventory;
        this.index = index;
    }

    /** getStack */
    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    /** setStackNoCallbacks */
    public void method_53512(class_1799 stack) {
        field_7871.method_5447(index, stack);
    }
}
