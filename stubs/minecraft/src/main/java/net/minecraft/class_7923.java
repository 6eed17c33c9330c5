// Stand-in of Minecraft 1.21.1's Registries (intermediary class_7923): the static registries the mod uses.
package net.minecraft;

public final class class_7923 {
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 =
            new class_2378<>(class_5321.method_29180(class_2960.method_60656("block")), class_2960.method_60656("air"));
    /** ITEM */
    public static final class_2378<class_1792> field_41178 =
            new class_2378<>(class_7924.field_41197, class_2960.method_60656("air"));
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 =
            new class_2378<>(class_5321.method_29180(class_2960.method_60656("block_entity_type")), null);

    private class_7923() {
    }
}
