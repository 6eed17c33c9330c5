/*
 * Hooks the fishing competition scheduler into the server loop: the mixin injects at the tail of
 * MinecraftServer.tick and hands the running server to FishingEventManager.onServerTick, so the
 * schedule advances once after each completed tick.
 */
package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.FishingEventManager;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {
	/**
	 * Drives the competition schedule: FishingEventManager.onServerTick runs at the end of every
	 * server tick.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void ixbeniaFishing$tickFishingEvents(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
		FishingEventManager.onServerTick((MinecraftServer) (Object) this);
	}
}
