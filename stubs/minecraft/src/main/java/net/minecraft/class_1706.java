// Stand-in of Minecraft 1.21.1's AnvilScreenHandler (intermediary class_1706): combines the first
// input with a second of the same item, or an enchanted book, into the result.
package net.minecraft;

public class class_1706 extends class_4861 {
    /** levelCost */
    private final class_3915 field_7770 = new class_3915();

    public class_1706(class_1661 playerInventory) {
        super(playerInventory);
    }

    /**
     * updateResult: enchantments of the second input join the first's; equal levels rise by one up
     * to the enchantment's maximum, otherwise the higher level stays. The cost is the sum of the
     * joined levels; nothing to join leaves no result.
     */
    @Override
    public void method_24928() {
        class_1799 first = input.method_5438(0);
        class_1799 second = input.method_5438(1);
        output.method_5447(0, class_1799.field_8037);
        field_7770.method_17404(0);
        boolean book = second.method_31574(class_1802.field_8598);
        if (first.method_7960() || second.method_7960() || !(book || second.method_31574(first.method_7909()))) {
            return;
        }
        class_9304 added = second.method_57824(second.enchantmentsType());
        class_9304 current = first.method_57824(first.enchantmentsType());
        if (added == null) {
            return;
        }
        if (current == null) {
            current = class_9304.EMPTY;
        }
        int cost = 0;
        class_9304.class_9305 builder = new class_9304.class_9305(current);
        for (class_6880<class_1887> enchantment : added.method_57534()) {
            int have = current.method_57536(enchantment);
            int add = added.method_57536(enchantment);
            int level = have == add ? Math.min(have + 1, enchantment.value().maxLevel) : Math.max(have, add);
            builder.set(enchantment, level);
            cost += level;
        }
        if (cost == 0) {
            return;
        }
        class_1799 result = first.method_7972();
        result.method_57379(first.enchantmentsType(), builder.method_57549());
        output.method_5447(0, result);
        field_7770.method_17404(cost);
        method_7623();
    }

    public int levelCost() {
        return field_7770.method_17407();
    }
}
