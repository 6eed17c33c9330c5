/*
 * Changes fishing bobber behaviour in four places. Custom rods count as valid in
 * `removeIfInvalid`. Each stored catch in `use` is rewritten on the server. With the Lingerhook
 * equipped, the first random wait range in `tickFishingLogic` is widened.
 */
package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.EnhancedFishingLoot;
import com.ixbenia.fishing.FishCatalog;
import com.ixbenia.fishing.FishCatch;
import com.ixbenia.fishing.FishStackFactory;
import com.ixbenia.fishing.FishingEventManager;
import com.ixbenia.fishing.FishingHookType;
import com.ixbenia.fishing.HookAttachments;
import com.ixbenia.fishing.HookEffects;
import com.ixbenia.fishing.KrakenCatcher;
import com.ixbenia.fishing.IxbeNiaFishingConfig;
import com.ixbenia.fishing.IxbeNiaFishingItems;

import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3489;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1536.class)
public abstract class FishingBobberEntityMixin {
	/**
	 * Replaces the first `isOf` check, so a custom rod passes as well as the vanilla item.
	 */
	@Redirect(
		method = "removeIfInvalid",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/item/ItemStack;isOf(Lnet/minecraft/item/Item;)Z",
			ordinal = 0
		)
	)
	private boolean ixbeniaFishing$allowCustomMainHandRod(class_1799 stack, class_1792 item) {
		return stack.method_31574(item) || HookAttachments.isRod(stack);
	}

	/**
	 * The same widening for the second `isOf` check; both are needed, or a custom rod in that
	 * position would still remove the bobber.
	 */
	@Redirect(
		method = "removeIfInvalid",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/item/ItemStack;isOf(Lnet/minecraft/item/Item;)Z",
			ordinal = 1
		)
	)
	private boolean ixbeniaFishing$allowCustomOffHandRod(class_1799 stack, class_1792 item) {
		return stack.method_31574(item) || HookAttachments.isRod(stack);
	}

	/**
	 * Captures the value stored into local slot 8 of `use` and returns the stack that replaces it.
	 */
	@ModifyVariable(
		method = "use",
		at = @At("STORE"),
		index = 8
	)
	private class_1799 ixbeniaFishing$decorateFishCatch(class_1799 stack) {
		// Biome fish are returned as they are so that an already built catalog catch is not rolled
		// again.
		if (stack.method_7960() || stack.method_31574(IxbeNiaFishingItems.BIOME_FISH)) {
			return stack;
		}

		class_1536 bobber = (class_1536) (Object) this;
		if (!(bobber.method_37908() instanceof class_3218 serverWorld)) {
			return stack;
		}

		class_1657 owner = bobber.method_6947();
		if (!(owner instanceof class_3222 player)) {
			return stack;
		}

		// Order matters: Kraken Catcher loot is stripped and enhanced loot applied before the
		// fish-tag test, so that test sees the enhanced stack.
		stack = KrakenCatcher.stripFromFishedLoot(stack);
		stack = EnhancedFishingLoot.apply(player, stack);
		class_1799 decorated = stack;
		// A tagged fish becomes a catalog catch only when the event gate allows it (always, if
		// event-only is off) and the player may take part.
		if (stack.method_31573(class_3489.field_15527)
			&& (!IxbeNiaFishingConfig.get().eventFishOnlyDuringEvents() || FishingEventManager.isEventActive())
			&& FishingEventManager.canParticipate(player)) {
			FishCatch fishCatch = FishCatalog.rollCatch(serverWorld, bobber.method_24515(), KrakenCatcher.bonus(player));
			FishingEventManager.recordCatch(player, fishCatch);
			decorated = FishStackFactory.create(fishCatch, player);
		}

		// Hook effects receive the final stack, whether or not it was replaced.
		HookEffects.afterFishingCatch(player, decorated);
		return decorated;
	}

	@ModifyArg(
		method = "tickFishingLogic",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/util/math/MathHelper;nextInt(Lnet/minecraft/util/math/random/Random;II)I",
			ordinal = 0
		),
		index = 2
	)
	private int ixbeniaFishing$extendLingerhookWindow(int maxWaitTicks) {
		class_1536 bobber = (class_1536) (Object) this;
		class_1657 owner = bobber.method_6947();
		if (owner instanceof class_3222 player && HookAttachments.hasEquippedHook(player, FishingHookType.LINGERHOOK)) {
			return maxWaitTicks + IxbeNiaFishingConfig.get().lingerhookExtraBiteWindowTicks();
		}

		return maxWaitTicks;
	}
}
