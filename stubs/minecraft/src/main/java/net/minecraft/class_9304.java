// Stand-in of Minecraft 1.21.1's ItemEnchantmentsComponent (intermediary class_9304): enchantments
// with their levels, and its Builder.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class class_9304 {
    static final class_9304 EMPTY = new class_9304(Map.of());

    /**
     * Keeps entries in insertion order, unlike the game's component, which holds them in an
     * unordered hash map.
     */
    private final Map<class_6880<class_1887>, Integer> levels;

    class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    /** getEnchantments */
    public Set<class_6880<class_1887>> method_57534() {
        return levels.keySet();
    }

    /** getLevel */
    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9304 enchantments && levels.equals(enchantments.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return levels.toString();
    }

    /** Builder */
    public static class class_9305 {
        private final Map<class_6880<class_1887>, Integer> levels;

        public class_9305(class_9304 enchantments) {
            this.levels = new LinkedHashMap<>(enchantments.levels);
        }

        /**
         * Unlike the game's Builder, which removes an enchantment set to level 0 or below and caps
         * levels at 255, this stub stores any level as given.
         */
        void set(class_6880<class_1887> enchantment, int level) {
            levels.put(enchantment, level);
        }

        void add(class_6880<class_1887> enchantment, int level) {
            levels.merge(enchantment, level, Math::max);
        }

        /** remove */
        public void method_57548(Predicate<class_6880<class_1887>> predicate) {
            levels.keySet().removeIf(predicate);
        }

        /** build */
        public class_9304 method_57549() {
            return new class_9304(levels);
        }
    }
}
