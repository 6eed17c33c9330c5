/*
 * Item form of the titan treasure chest block: placement is handled by the parent class, and the
 * parent's result is returned unchanged. When that result passes method_23665, the world's
 * field_9236 is false and a user is present, the user also receives a formatted placement message.
 */
package com.ixbenia.fishing;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

public class TitanTreasureChestItem extends class_1747 {
    public TitanTreasureChestItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public class_1269 method_7712(class_1750 context) {
        class_1269 result = super.method_7712(context);
        class_1937 world = context.method_8045();
        class_1657 user = context.method_8036();
        if (result.method_23665() && !world.field_9236 && user != null) {
            user.method_7353(class_2561.method_43470("Placed a Waterlogged Treasure Chest.").method_27692(class_124.field_1065), false);
        }
        return result;
    }
}
