// Stand-in of Minecraft 1.21.1's GenericContainerScreenHandler (intermediary class_1707): a chest
// screen of rows of nine slots over an inventory, then the player's inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        for (int slot = 0; slot < rows * 9; slot++) {
            addSlot(new class_1735(inventory, slot));
        }
        addPlayerSlots(playerInventory);
    }

    /** createGeneric9x3 */
    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.field_17326, syncId, playerInventory, inventory, 3);
    }

    /** quickMove: the stand-in console offers no shift-click */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
