// Stand-in of the JobsPlus mod: registers its command in each new command manager.
package jobsplus.standin.mixin;

import com.mojang.brigadier.CommandDispatcher;

import jobsplus.standin.JobsPlusCommand;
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
    private void jobsplus$register(CallbackInfo ci) {
        JobsPlusCommand.register(field_9832);
    }
}
