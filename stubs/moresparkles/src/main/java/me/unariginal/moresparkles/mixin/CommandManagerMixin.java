// Stand-in of the MoreSparkles mod: registers its command in each new command manager.
package me.unariginal.moresparkles.mixin;

import com.mojang.brigadier.CommandDispatcher;

import me.unariginal.moresparkles.MoreSparkles;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2170.class)
public abstract class CommandManagerMixin {
    @Shadow
    @Final
    private CommandDispatcher<class_2168> field_9832;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void moresparkles$register(CallbackInfo ci) {
        MoreSparkles.INSTANCE.registerCommand(field_9832);
    }
}
