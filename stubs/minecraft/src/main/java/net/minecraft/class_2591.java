// Stand-in of Minecraft 1.21.1's BlockEntityType (intermediary class_2591) and its Builder.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;

    private class_2591(class_5559<? extends T> factory) {
        this.factory = factory;
    }

    T create(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Builder */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;

        private class_2592(class_5559<? extends T> factory) {
            this.factory = factory;
        }

        /** create: the blocks are those this type may stand in; the stand-in does not check them */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory);
        }

        /** build: the data fixer type is not used */
        public class_2591<T> method_11034(Object type) {
            return new class_2591<>(factory);
        }
    }

    /** BlockEntityFactory */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
