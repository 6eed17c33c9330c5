package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.FishMarketCommand;
import com.ixbenia.fishing.FishingCompetitionCommand;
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

	/**
	 * The fallback that the commands' registerFabricCallbackIfAvailable names: without Fabric API,
	 * the commands are added to each new command manager's dispatcher. Both register methods skip
	 * names that already exist, so this is harmless when the callback registered them too.
	 */
	@Inject(method = "<init>", at = @At("RETURN"))
	private void ixbeniaFishing$registerCommands(CallbackInfo ci) {
		FishMarketCommand.register(this.field_9832);
		FishingCompetitionCommand.register(this.field_9832);
	}
}
