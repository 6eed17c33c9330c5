// Stand-in of Minecraft 1.21.1's NbtCompound (intermediary class_2487): named values kept in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public final class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    /** putBoolean */
    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    /** putUuid */
    public void method_25927(String key, UUID value) {
        entries.put(key, value);
    }

    /** getString: "" when absent or not a string */
    public String method_10558(String key) {
        return entries.get(key) instanceof String value ? value : "";
    }

    /** getInt: 0 when absent or not a number */
    public int method_10550(String key) {
        return entries.get(key) instanceof Number value ? value.intValue() : 0;
    }

    /** getBoolean: false when absent */
    public boolean method_10577(String key) {
        return entries.get(key) instanceof Boolean value && value;
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** Stores a list of compounds, as an NbtList would. */
    void putList(String key, List<class_2487> list) {
        entries.put(key, list);
    }

    @SuppressWarnings("unchecked")
    List<class_2487> getList(String key) {
        return entries.get(key) instanceof List<?> list ? (List<class_2487>) list : List.of();
    }

    /** Stores an item stack, as its encoded compound would be. */
    void putStack(String key, class_1799 stack) {
        entries.put(key, stack.method_7972());
    }

    class_1799 getStack(String key) {
        return entries.get(key) instanceof class_1799 stack ? stack.method_7972() : class_1799.field_8037;
    }

    /** copy: nested compounds, lists and stacks are copied too */
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, copyValue(value)));
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof class_2487 compound) {
            return compound.copy();
        }
        if (value instanceof class_1799 stack) {
            return stack.method_7972();
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(element -> copy.add(copyValue(element)));
            return copy;
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 nbt && entries.equals(nbt.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        entries.forEach((key, value) -> joiner.add(key + ":" + (value instanceof String ? "\"" + value + "\"" : value)));
        return joiner.toString();
    }
}
