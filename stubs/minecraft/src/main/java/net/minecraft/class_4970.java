// Stand-in of Minecraft 1.21.1's AbstractBlock (intermediary class_4970) and its Settings.
package net.minecraft;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {
    }

    /** onUse: a plain block does nothing */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onStateReplaced: when the block changes, its block entity goes */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_26204() != newState.method_26204()) {
            world.blockEntities.remove(pos);
        }
    }

    /** Settings: nothing in the stand-in reads a block's settings, so they are not kept */
    public static class class_2251 {
        /** create */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        /** strength */
        public class_2251 method_9632(float strength) {
            return this;
        }

        /** sounds */
        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }
    }
}
