// Stand-in of Minecraft 1.21.1's RegistryEntry (intermediary class_6880): a registered value with its key.
package net.minecraft;

import java.util.Optional;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** matchesKey */
    public boolean method_40225(class_5321<T> key) {
        return this.key.equals(key);
    }

    /** getKey */
    public Optional<class_5321<T>> method_40230() {
        return Optional.of(key);
    }

    T value() {
        return value;
    }

    @Override
    public String toString() {
        return key.method_29177().toString();
    }
}
