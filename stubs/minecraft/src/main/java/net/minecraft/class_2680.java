// Stand-in of Minecraft 1.21.1's BlockState (intermediary class_2680); a block has one state here.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** onUse: a player uses the block at pos */
    public class_1269 onUse(class_1937 world, class_1657 player, class_2338 pos) {
        return block.method_55766(this, world, pos, player, new class_3965());
    }
}
