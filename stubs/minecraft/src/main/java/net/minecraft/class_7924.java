// Stand-in of Minecraft 1.21.1's RegistryKeys (intermediary class_7924): keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    /** ITEM */
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(class_2960.method_60656("item"));
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.method_29180(class_2960.method_60656("enchantment"));

    private class_7924() {
    }
}
