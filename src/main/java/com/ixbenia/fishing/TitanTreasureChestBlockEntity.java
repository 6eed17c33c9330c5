/*
 * Block entity behind the titan treasure chest: a 27-slot store that fills itself with loot the
 * first time a server player opens its menu. createMenu triggers generation, lootGenerated makes
 * it happen only once, and TitanTreasureLoot feeds the stacks back through addLootStack. The flag
 * is saved with the stacks under LootGenerated. It is also written to and read from the customData
 * component under the same key, so a chest carrying that data keeps the flag.
 */
package com.ixbenia.fishing;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9323;
import net.minecraft.class_9334;

public class TitanTreasureChestBlockEntity extends class_2586 implements class_1263, class_3908 {
    /**
     * Sizes stacks, which method_5439 reports as the slot count.
     */
    private static final int SIZE = 27;
    private static final String LOOT_GENERATED_KEY = "LootGenerated";

    private final class_2371<class_1799> stacks = class_2371.method_10213(SIZE, class_1799.field_8037);
    /**
     * Set before loot is generated and saved with the stacks, so reopening or reloading the chest
     * does not generate loot again.
     */
    private boolean lootGenerated;

    public TitanTreasureChestBlockEntity(class_2338 pos, class_2680 state) {
        super(IxbeNiaFishingItems.TITAN_TREASURE_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.ixbenia_fishing.titan_treasure_chest");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // Loot is produced before the menu is built, so the first player to open the chest sees
        // it.
        generateLootIfNeeded(player);
        return class_1707.method_19245(syncId, playerInventory, this);
    }

    private void generateLootIfNeeded(class_1657 player) {
        // Runs only on a class_3218 world with a class_3222 player; other calls leave the flag
        // unset, so a later qualifying call can still generate.
        if (lootGenerated || !(field_11863 instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // The flag is set before generation, so even if generate throws, this chest will not try
        // to generate again.
        lootGenerated = true;
        TitanTreasureLoot.generate(serverWorld, field_11867, serverPlayer, this::addLootStack);
        method_5431();
    }

    /**
     * Places a copy of each stack in the first empty slot, without merging into partly filled
     * ones. When all 27 slots are taken, the copy goes to class_2248.method_9577 at the chest
     * position if a world is set; otherwise it is discarded.
     */
    private void addLootStack(class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }

        class_1799 remaining = stack.method_7972();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).method_7960()) {
                stacks.set(i, remaining);
                method_5431();
                return;
            }
        }
        if (field_11863 != null) {
            class_2248.method_9577(field_11863, field_11867, remaining);
        }
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(stacks, slot, amount);
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 result = class_1262.method_5428(stacks, slot);
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        // Trims the stored stack to method_5444(); the same object is stored, so trimming also
        // changes the caller's stack.
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.set(i, class_1799.field_8037);
        }
        method_5431();
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        lootGenerated = nbt.method_10577(LOOT_GENERATED_KEY);
        class_1262.method_5429(nbt, stacks, registryLookup);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        nbt.method_10556(LOOT_GENERATED_KEY, lootGenerated);
        class_1262.method_5426(nbt, stacks, registryLookup);
    }

    @Override
    protected void method_57568(class_2586.class_9473 components) {
        super.method_57568(components);
        class_9279 customData = components.method_58694(class_9334.field_49628);
        // This only ever sets the flag to true; a missing component keeps the current value, so it
        // can never allow loot to generate again.
        if (customData != null && customData.method_57461().method_10577(LOOT_GENERATED_KEY)) {
            lootGenerated = true;
        }
    }

    @Override
    protected void method_57567(class_9323.class_9324 builder) {
        super.method_57567(builder);
        // The component is written only once loot exists, so an unopened chest carries no flag.
        if (lootGenerated) {
            class_2487 nbt = new class_2487();
            nbt.method_10556(LOOT_GENERATED_KEY, true);
            builder.method_57840(class_9334.field_49628, class_9279.method_57456(nbt));
        }
    }
}
