// Stand-in of Minecraft 1.21.1's ComponentMap (intermediary class_9323) and its Builder.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9323 {
    private final Map<class_9331<?>, Object> components;

    private class_9323(Map<class_9331<?>, Object> components) {
        this.components = components;
    }

    void applyTo(class_1799 stack) {
        stack.components().putAll(components);
    }

    /** Builder */
    public static final class class_9324 {
        private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        /** add */
        public <T> class_9324 method_57840(class_9331<T> type, T value) {
            // A null value is stored here, while the game's builder removes the component on null.
            components.put(type, value);
            return this;
        }

        class_9323 build() {
            return new class_9323(components);
        }
    }
}
