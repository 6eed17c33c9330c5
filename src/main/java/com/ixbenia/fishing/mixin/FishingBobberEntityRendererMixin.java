/*
 * Changes where the fishing line starts in the renderer's `getHandPos`. Every `isOf` check there
 * also accepts custom rods. A thread-local flag is set at the method's start when the player holds
 * an Ancient Kraken Caller in either of the two checked stacks, and removed at its return. While
 * the flag is set, the 0.525F constant in that method becomes 0.4F. The flag reads false outside
 * `getHandPos`, because `remove` restores the false initial value.
 */
package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.HookAttachments;
import com.ixbenia.fishing.IxbeNiaFishingItems;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_906;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_906.class)
public abstract class FishingBobberEntityRendererMixin {
	/**
	 * Thread-local, so renders on different threads cannot read each other's flag.
	 */
	@Unique
	private static final ThreadLocal<Boolean> IXBENIA_FISHING$KRAKEN_CALLER_LINE = ThreadLocal.withInitial(() -> false);

	/**
	 * With no ordinal, every matching `isOf` call in `getHandPos` is redirected.
	 */
	@Redirect(
		method = "getHandPos",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/item/ItemStack;isOf(Lnet/minecraft/item/Item;)Z"
		)
	)
	private boolean ixbeniaFishing$allowCustomRodForLineHand(class_1799 stack, class_1792 item) {
		return stack.method_31574(item) || HookAttachments.isRod(stack);
	}

	@Inject(method = "getHandPos", at = @At("HEAD"))
	private void ixbeniaFishing$captureKrakenCallerLineRender(
		class_1657 player,
		float swingProgress,
		float tickDelta,
		CallbackInfoReturnable<class_243> cir
	) {
		IXBENIA_FISHING$KRAKEN_CALLER_LINE.set(player.method_6047().method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER)
			|| player.method_6079().method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER));
	}

	@Inject(method = "getHandPos", at = @At("RETURN"))
	private void ixbeniaFishing$clearKrakenCallerLineRender(
		class_1657 player,
		float swingProgress,
		float tickDelta,
		CallbackInfoReturnable<class_243> cir
	) {
		IXBENIA_FISHING$KRAKEN_CALLER_LINE.remove();
	}

	@ModifyConstant(
		method = "getHandPos",
		constant = @Constant(floatValue = 0.525F)
	)
	private float ixbeniaFishing$tightenKrakenCallerFirstPersonLineX(float original) {
		return IXBENIA_FISHING$KRAKEN_CALLER_LINE.get() ? 0.4F : original;
	}
}
