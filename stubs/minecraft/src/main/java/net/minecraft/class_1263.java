// Stand-in of Minecraft 1.21.1's Inventory (intermediary class_1263).
package net.minecraft;

public interface class_1263 {
    /** size */
    int method_5439();

    /** isEmpty */
    boolean method_5442();

    /** getStack */
    class_1799 method_5438(int slot);

    /** removeStack(slot, amount) */
    class_1799 method_5434(int slot, int amount);

    /** removeStack(slot) */
    class_1799 method_5441(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** markDirty */
    void method_5431();

    /** canPlayerUse */
    boolean method_5443(class_1657 player);

    /** clear */
    void method_5448();

    /** getMaxCountPerStack */
    default int method_5444() {
        return 99;
    }

    /** canPlayerUse: the block entity must still stand where it was, in the player's world */
    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        class_1937 world = blockEntity.field_11863;
        return world != null && world == player.method_37908() && world.method_8321(blockEntity.field_11867) == blockEntity;
    }
}
