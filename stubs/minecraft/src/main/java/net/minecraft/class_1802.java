// Stand-in of Minecraft 1.21.1's Items (intermediary class_1802): the vanilla items the mod names, and
// those its default config and the fishing loot name, registered under their real ids.
package net.minecraft;

/**
 * Registers only a handful of items, each a plain item except the fishing rod, where Minecraft
 * uses its own item classes for the bow, trident, enchanted book and others.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8687 = register("emerald", new class_1792.class_1793());
    public static final class_1792 field_8077 = register("barrier", new class_1792.class_1793());
    public static final class_1792 field_8378 = register("fishing_rod", new class_1787(new class_1792.class_1793().method_7895(64)));
    public static final class_1792 field_8547 = register("trident", new class_1792.class_1793().method_7895(250));
    public static final class_1792 field_8102 = register("bow", new class_1792.class_1793().method_7895(384));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8448 = register("name_tag", new class_1792.class_1793());
    public static final class_1792 field_8864 = register("nautilus_shell", new class_1792.class_1793());
    public static final class_1792 field_8175 = register("saddle", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792.class_1793());
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792.class_1793());
    public static final class_1792 field_8606 = register("bone", new class_1792.class_1793());
    public static final class_1792 field_8428 = register("bowl", new class_1792.class_1793());
    public static final class_1792 field_8308 = register("rabbit_stew", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8370 = register("leather_boots", new class_1792.class_1793().method_7895(65));
    public static final class_1792 field_27022 = register("copper_ingot", new class_1792.class_1793());
    public static final class_1792 field_8511 = register("rotten_flesh", new class_1792.class_1793());
    public static final class_1792 field_8046 = register("beef", new class_1792.class_1793());
    public static final class_1792 field_8366 = register("tripwire_hook", new class_1792.class_1793());
    public static final class_1792 field_8600 = register("stick", new class_1792.class_1793());
    public static final class_1792 field_8894 = register("blaze_rod", new class_1792.class_1793());
    public static final class_1792 field_8794 = register("ink_sac", new class_1792.class_1793());
    public static final class_1792 field_28410 = register("glow_ink_sac", new class_1792.class_1793());

    static {
        // These items get no field, so code reaches them only through the registry.
        for (String id : new String[]{"cod", "salmon", "tropical_fish", "pufferfish", "iron_nugget", "gold_nugget",
                "prismarine_shard", "prismarine_crystals", "experience_bottle"}) {
            register(id, new class_1792.class_1793());
        }
    }

    private class_1802() {
    }

    private static class_1792 register(String id, class_1792.class_1793 settings) {
        return register(id, new class_1792(settings));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
