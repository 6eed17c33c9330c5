// Stand-in of the Cobblemon mod: registers its command in each new command manager.
package com.cobblemon.mod.common.standin.mixin;

import com.cobblemon.mod.common.standin.CobblemonStandIn;
import com.mojang.brigadier.CommandDispatcher;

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
    private void cobblemon$register(CallbackInfo ci) {
        CobblemonStandIn.registerCommand(field_9832);
    }
}
