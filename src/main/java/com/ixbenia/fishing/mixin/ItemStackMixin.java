package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.KrakenCatcher;
import com.ixbenia.fishing.IxbeNiaFishingItems;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the Ancient Kraken Caller report itself enchantable through `method_7923` while it carries
 * only the Kraken Catcher enchantment. `allMatch` is true on an empty set, so an unenchanted
 * caller qualifies too. Any other enchantment, or any other item, falls through to the method's
 * own result.
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin {
	@Inject(method = "method_7923()Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void ixbeniaFishing$allowKrakenCallerEnchanting(CallbackInfoReturnable<Boolean> cir) {
		class_1799 stack = (class_1799) (Object) this;
		if (!stack.method_31574(IxbeNiaFishingItems.ANCIENT_KRAKEN_CALLER)) {
			return;
		}

		if (stack.method_58657().method_57534().stream().allMatch(entry -> entry.method_40225(KrakenCatcher.key()))) {
			cir.setReturnValue(true);
		}
	}
}
