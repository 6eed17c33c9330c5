// Stand-in of Minecraft 1.21.1's BlockItem (intermediary class_1747): places its block, and hands the
// stack's components to the new block entity.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    /** place */
    public class_1269 method_7712(class_1750 context) {
        class_1937 world = context.method_8045();
        if (world.getBlockState(context.pos) != null) {
            return class_1269.field_5814;
        }
        world.setBlockState(context.pos, block.method_9564());
        class_2586 blockEntity = world.method_8321(context.pos);
        if (blockEntity != null) {
            blockEntity.readComponents(context.stack);
        }
        class_1657 player = context.method_8036();
        if (player == null || !player.method_31549().field_7477) {
            context.stack.method_7934(1);
        }
        return class_1269.field_5812;
    }

    @Override
    String translationKey() {
        return block.translationKey();
    }
}
