// Stand-in of Minecraft 1.21.1's DataComponentTypes (intermediary class_9334): the components the mod uses.
package net.minecraft;

/**
 * Each key is a bare id with no codec and enters no registry, unlike the game, which registers
 * every component type with its codecs.
 */
public final class class_9334 {
    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** LORE */
    public static final class_9331<class_9290> field_49632 = new class_9331<>("minecraft:lore");
    /** ENCHANTMENTS */
    public static final class_9331<class_9304> field_49633 = new class_9331<>("minecraft:enchantments");
    /** CUSTOM_MODEL_DATA */
    public static final class_9331<class_9280> field_49637 = new class_9331<>("minecraft:custom_model_data");
    /** ENCHANTMENT_GLINT_OVERRIDE */
    public static final class_9331<Boolean> field_49641 = new class_9331<>("minecraft:enchantment_glint_override");
    /** STORED_ENCHANTMENTS */
    public static final class_9331<class_9304> field_49643 = new class_9331<>("minecraft:stored_enchantments");
    /** ITEM_NAME */
    public static final class_9331<class_2561> field_50239 = new class_9331<>("minecraft:item_name");

    private class_9334() {
    }
}
