// Stand-in of Minecraft 1.21.1's Item (intermediary class_1792) and its Settings.
package net.minecraft;

import java.util.List;

public class class_1792 {
    final int maxCount;
    final int maxDamage;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
    }

    /** use: a plain item does nothing */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    /** inventoryTick */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** getName: the stack's item name component, else the translated item name */
    public class_2561 method_7864(class_1799 stack) {
        class_2561 itemName = stack.method_57824(class_9334.field_50239);
        return itemName != null ? itemName : class_2561.method_43471(translationKey());
    }

    String translationKey() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }

    /** Settings */
    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** maxDamage: a damageable item stacks to one */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }
    }

    /** TooltipContext */
    public interface class_9635 {
    }
}
