// Stand-in of Minecraft 1.21.1's Block (intermediary class_2248).
package net.minecraft;

/**
 * Block with one default state; dropStack skips the doTileDrops game rule Minecraft checks.
 */
public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** dropStack */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world instanceof class_3218 serverWorld && !stack.method_7960()) {
            serverWorld.drop(pos, stack);
        }
    }

    String translationKey() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
