/*
 * Holds the mod's item and block instances as static fields and hands them to
 * class_2378.method_10230 when register() is called during mod initialization. The instances are
 * built when the class loads, including one hook item per FishingHookType, which the static block
 * puts into an EnumMap. register() then gives each instance an id through IxbeNiaFishing.id. The
 * block entity type field stays null until register() runs, and the TitanTreasureChestBlockEntity
 * constructor reads it, so chest block entities must not be created before then.
 */
package com.ixbenia.fishing;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class IxbeNiaFishingItems {
    public static final class_1792 BIOME_FISH = new class_1792(new class_1792.class_1793().method_7889(1));
    public static final class_1792 FISHING_VOUCHER = new class_1792(new class_1792.class_1793().method_7889(16));
    public static final class_1792 FLIGHT_VOUCHER_3D = new FlightVoucherItem(new class_1792.class_1793().method_7889(16));
    public static final class_1792 PREMIUM_KEY = new class_1792(new class_1792.class_1793());
    public static final class_1792 VOTE_KEY = new class_1792(new class_1792.class_1793());
    public static final class_1792 HOOK_UPGRADE_VOUCHER = new HookUpgradeVoucherItem(new class_1792.class_1793().method_7889(16));
    public static final class_1792 HOOK_REMOVER = new HookRemoverItem(new class_1792.class_1793().method_7889(1));
    public static final TitanTreasureChestBlock TITAN_TREASURE_CHEST_BLOCK = new TitanTreasureChestBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_25706)
            .method_9632(2.5f)
            .method_9626(class_2498.field_11547));
    public static final class_1792 TITAN_TREASURE_CHEST = new TitanTreasureChestItem(
            TITAN_TREASURE_CHEST_BLOCK,
            new class_1792.class_1793().method_7889(16)
    );
    public static final class_1787 ANCIENT_KRAKEN_CALLER = new AncientKrakenCallerItem(new class_1792.class_1793().method_7895(64));
    /**
     * Not final: register() fills it in and the TitanTreasureChestBlockEntity constructor reads
     * it, so it is null before register() runs.
     */
    public static class_2591<TitanTreasureChestBlockEntity> TITAN_TREASURE_CHEST_BLOCK_ENTITY;
    /**
     * Keyed by hook type, so hookItem hands back one shared instance per type; filled once by the
     * static block below.
     */
    private static final Map<FishingHookType, FishingHookItem> HOOKS = new EnumMap<>(FishingHookType.class);

    static {
        for (FishingHookType type : FishingHookType.values()) {
            HOOKS.put(type, new FishingHookItem(type, new class_1792.class_1793().method_7889(16)));
        }
    }

    private IxbeNiaFishingItems() {
    }

    public static void register() {
        register("biome_fish", BIOME_FISH);
        register("fishing_voucher", FISHING_VOUCHER);
        register("flight_voucher_3d", FLIGHT_VOUCHER_3D);
        register("premium_key", PREMIUM_KEY);
        register("vote_key", VOTE_KEY);
        register("hook_upgrade_voucher", HOOK_UPGRADE_VOUCHER);
        register("hook_remover", HOOK_REMOVER);
        // The block goes first, then the block entity type built from TITAN_TREASURE_CHEST_BLOCK,
        // then the item that wraps it; the block, the entity type and the item all use the path
        // titan_treasure_chest.
        registerBlock("titan_treasure_chest", TITAN_TREASURE_CHEST_BLOCK);
        // The result is kept in the shared static field, so chest block entities constructed later
        // pick up this instance.
        TITAN_TREASURE_CHEST_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                IxbeNiaFishing.id("titan_treasure_chest"),
                class_2591.class_2592.method_20528(TitanTreasureChestBlockEntity::new, TITAN_TREASURE_CHEST_BLOCK).method_11034(null)
        );
        register("titan_treasure_chest", TITAN_TREASURE_CHEST);
        register("ancient_kraken_caller", ANCIENT_KRAKEN_CALLER);
        // Registers the instances already stored in HOOKS instead of creating new ones, so
        // hookItem(type) returns the same object that was registered under type.id().
        for (FishingHookType type : FishingHookType.values()) {
            register(type.id(), hookItem(type));
        }
    }

    /**
     * Every enum constant is put into the map by the static block, so this returns null only for a
     * null type.
     */
    public static FishingHookItem hookItem(FishingHookType type) {
        return HOOKS.get(type);
    }

    private static void register(String path, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, IxbeNiaFishing.id(path), item);
    }

    private static void registerBlock(String path, class_2248 block) {
        class_2378.method_10230(class_7923.field_41175, IxbeNiaFishing.id(path), block);
    }
}
