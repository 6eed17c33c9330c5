// Stand-in of Minecraft 1.21.1's ItemStack (intermediary class_1799): an item, a count and the
// stack's data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Keeps only the components set on the stack, with no defaults from the item as Minecraft's
 * ItemStack has, and takes the stack limit from the item's settings.
 */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** copy */
    public class_1799 method_7972() {
        return method_46651(count);
    }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    int getMaxCount() {
        return item == null ? 1 : item.maxCount;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** isIn */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.isIn(method_7909(), tag);
    }

    /** hasEnchantments */
    public boolean method_7942() {
        class_9304 enchantments = method_57824(class_9334.field_49633);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** isEnchantable: a damageable single item with no enchantments yet */
    public boolean method_7923() {
        return method_7909().maxDamage > 0 && getMaxCount() == 1 && !method_7942();
    }

    /** set: a null value removes the component */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    /** remove */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // A component never set on this stack gives null here, where Minecraft would give the
        // item's default component.
        return (T) components.get(type);
    }

    /** getEnchantments */
    public class_9304 method_58657() {
        class_9304 enchantments = method_57824(class_9334.field_49633);
        return enchantments == null ? class_9304.EMPTY : enchantments;
    }

    /** addEnchantment: a book stores it, anything else carries it; the higher level stays */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        class_9331<class_9304> type = enchantmentsType();
        class_9304 current = method_57824(type);
        class_9304.class_9305 builder = new class_9304.class_9305(current == null ? class_9304.EMPTY : current);
        builder.add(enchantment, level);
        method_57379(type, builder.method_57549());
    }

    class_9331<class_9304> enchantmentsType() {
        return method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633;
    }

    boolean canStackWith(class_1799 other) {
        return method_7909() == other.method_7909() && components.equals(other.components);
    }

    Map<class_9331<?>, Object> components() {
        return components;
    }

    @Override
    public String toString() {
        if (method_7960()) {
            return "empty";
        }
        StringJoiner joiner = new StringJoiner(", ", " {", "}");
        joiner.setEmptyValue("");
        components.forEach((type, value) -> joiner.add(type + "=" + value));
        return count + " " + item + joiner;
    }
}
