// Stand-in of Minecraft 1.21.1's ItemPlacementContext (intermediary class_1750): who places which
// held stack where.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    final class_1799 stack;
    final class_2338 pos;

    public class_1750(class_1657 player, class_1268 hand, class_2338 pos) {
        this.player = player;
        this.stack = player.method_5998(hand);
        this.pos = pos;
    }

    /** getWorld */
    public class_1937 method_8045() {
        return player.method_37908();
    }

    /** getPlayer */
    public class_1657 method_8036() {
        return player;
    }
}
