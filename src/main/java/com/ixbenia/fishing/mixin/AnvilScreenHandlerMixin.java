/*
 * Runs after each anvil result update and cancels one kind of combine. If both inputs are Kraken
 * Catchers of the same level, that level is at least 3, and the result's level is higher, it
 * empties the result slot. It also sets the shadowed property to zero and pushes the change to the
 * client. For example, two level-3 inputs giving level 4 are blocked, while two level-2 inputs, or
 * a level 3 with a level 4, pass untouched.
 */
package com.ixbenia.fishing.mixin;

import com.ixbenia.fishing.KrakenCatcher;

import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3915;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {
	@Shadow
	@Final
	private class_3915 field_7770;

	@Inject(method = "updateResult", at = @At("RETURN"))
	private void ixbeniaFishing$blockHighKrakenCatcherCombines(CallbackInfo ci) {
		class_1706 handler = (class_1706) (Object) this;
		class_1799 first = handler.method_7611(0).method_7677();
		class_1799 second = handler.method_7611(1).method_7677();
		class_1799 result = handler.method_7611(2).method_7677();

		if (result.method_7960()) {
			return;
		}

		int firstLevel = KrakenCatcher.level(first);
		int secondLevel = KrakenCatcher.level(second);
		int resultLevel = KrakenCatcher.level(result);

		if (firstLevel >= 3 && firstLevel == secondLevel && resultLevel > firstLevel) {
			handler.method_7611(2).method_53512(class_1799.field_8037);
			this.field_7770.method_17404(0);
			handler.method_7623();
		}
	}
}
