// Stand-in of the MoreSparkles mod: runs its boosts down on every server tick.
package me.unariginal.moresparkles.mixin;

import java.util.function.BooleanSupplier;

import me.unariginal.moresparkles.MoreSparkles;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {
    @Inject(method = "method_3748", at = @At("TAIL"), remap = false)
    private void moresparkles$tick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        MoreSparkles.INSTANCE.tick();
    }
}
