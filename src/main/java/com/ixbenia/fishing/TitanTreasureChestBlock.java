package com.ixbenia.fishing;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The Waterlogged Treasure Chest block. It renders as a model, the default for a block, and holds a
 * TitanTreasureChestBlockEntity, whose menu rolls the loot when first opened.
 */
public class TitanTreasureChestBlock extends class_2248 implements class_2343 {
    public TitanTreasureChestBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TitanTreasureChestBlockEntity(pos, state);
    }

    /**
     * Opens the chest menu on the server only; the client just reports success.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof TitanTreasureChestBlockEntity chest) {
            player.method_17355(chest);
        }
        return class_1269.field_21466;
    }

    /**
     * Spills what is left in the chest when the block is broken or replaced, as a vanilla chest does.
     */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        class_1264.method_54291(state, newState, world, pos);
        super.method_9536(state, world, pos, newState, moved);
    }
}
