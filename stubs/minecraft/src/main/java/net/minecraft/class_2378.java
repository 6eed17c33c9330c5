// Stand-in of Minecraft 1.21.1's Registry (intermediary class_2378): maps ids to entries, holds the
// tags the server loads from data packs, and answers a default entry for an unknown id when it has one.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880<T>> byValue = new IdentityHashMap<>();
    private final Map<class_2960, Set<T>> tags = new HashMap<>();

    public class_2378(class_5321<class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /** register */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        // Registration is accepted at any time here, while Minecraft's registries throw once they
        // are frozen after bootstrap.
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        class_6880<V> reference = new class_6880<>(class_5321.method_29179(registry.key, id), entry);
        registry.byId.put(id, reference);
        registry.byValue.put(entry, reference);
        return entry;
    }

    /** get */
    public T method_10223(class_2960 id) {
        class_6880<T> entry = byId.containsKey(id) ? byId.get(id) : byId.get(defaultId);
        return entry == null ? null : entry.value();
    }

    /** getId */
    public class_2960 method_10221(T value) {
        class_6880<T> entry = byValue.get(value);
        return entry == null ? defaultId : entry.method_40230().get().method_29177();
    }

    /** getOptional */
    public Optional<class_6880<T>> method_46746(class_5321<T> key) {
        // Only the key's value id is looked up and its registry id is ignored, unlike Minecraft,
        // which matches the whole key.
        return Optional.ofNullable(byId.get(key.method_29177()));
    }

    public void addToTag(class_2960 tag, class_2960 id) {
        class_6880<T> entry = byId.get(id);
        if (entry == null) {
            throw new IllegalArgumentException("Tag " + tag + " names unknown entry " + id);
        }
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(entry.value());
    }

    boolean isIn(T value, class_6862<T> tag) {
        return tags.getOrDefault(tag.id(), Set.of()).contains(value);
    }
}
