/*
 * Values and sells the event fish in a player's inventory. preview scans every slot and recognises
 * fish by item type and by their Tier and LengthCm custom data. It prices each fish from its
 * length against the tier's record. sellAll reuses that preview, removes the same stacks, and pays
 * the total by running a configured server command before reporting to the player.
 */
package com.ixbenia.fishing;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class FishMarket {
    private FishMarket() {
    }

    public static SalePreview preview(class_3222 player) {
        int fishCount = 0;
        long totalValue = 0L;

        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            EventFish fish = readEventFish(stack);
            if (fish == null) {
                continue;
            }

            // Whole stacks are counted and priced, so a stack of three adds three to the count and
            // three times the per-fish price.
            fishCount += stack.method_7947();
            totalValue += price(fish) * stack.method_7947();
        }

        return new SalePreview(fishCount, totalValue);
    }

    public static SaleResult sellAll(class_3222 player) {
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        SalePreview preview = preview(player);
        // Both refusals happen before the inventory is touched, so nothing is removed when there
        // is nothing to sell or no payment command.
        if (preview.fishCount() <= 0) {
            player.method_7353(class_2561.method_43470("You do not have any event fish to sell.").method_27692(class_124.field_1054), false);
            return new SaleResult(0, 0L);
        }

        if (config.fishMarketPayCommand().isBlank()) {
            player.method_7353(class_2561.method_43470("Fish market payment command is not configured.").method_27692(class_124.field_1061), false);
            return new SaleResult(0, 0L);
        }

        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            // Uses the same test as preview, so exactly the stacks counted there are cleared.
            if (readEventFish(inventory.method_5438(slot)) != null) {
                inventory.method_5447(slot, class_1799.field_8037);
            }
        }
        inventory.method_5431();

        // The %amount% and %fish_count% placeholders take the preview totals, which were computed
        // before the slots were cleared.
        String command = config.fishMarketPayCommand()
                .replace("%amount%", Long.toString(preview.totalValue()))
                .replace("%fish_count%", Integer.toString(preview.fishCount()));
        FishingEventManager.runCommand(
                player.method_5682(),
                command,
                player.method_5477().getString(),
                player.method_5667(),
                null
        );

        player.method_7353(class_2561.method_43470("Sold ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(Integer.toString(preview.fishCount())).method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(" event fish for ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(Long.toString(preview.totalValue())).method_27692(class_124.field_1065))
                        .method_10852(class_2561.method_43470(" cobbledollars.").method_27692(class_124.field_1080)),
                false);

        return new SaleResult(preview.fishCount(), preview.totalValue());
    }

    private static long price(EventFish fish) {
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        IxbeNiaFishingConfig.TierSettings tierSettings = config.tier(fish.tier());
        // Length relative to the tier record, clamped to 0..1 so oversized fish earn no more than
        // the maximum bonus.
        double ratio = Math.min(1.0D, Math.max(0.0D, (double) fish.lengthCm() / tierSettings.recordHighCm()));
        double multiplier = 1.0D;

        // The bonus grows linearly from the start ratio up to the full record. For example, base
        // 50, start 0.8, max 2.0 and ratio 0.9 give progress 0.5, multiplier 1.5 and price 75. A
        // start ratio of 1 or more disables the bonus and avoids dividing by zero.
        if (ratio > tierSettings.marketBonusStartRatio() && tierSettings.marketBonusStartRatio() < 1.0D) {
            double progress = (ratio - tierSettings.marketBonusStartRatio()) / (1.0D - tierSettings.marketBonusStartRatio());
            multiplier += progress * (tierSettings.marketMaxBonusMultiplier() - 1.0D);
        }

        return Math.max(0L, Math.round(tierSettings.marketBaseValue() * multiplier));
    }

    private static EventFish readEventFish(class_1799 stack) {
        if (stack.method_7960() || !stack.method_31574(IxbeNiaFishingItems.BIOME_FISH)) {
            return null;
        }

        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return null;
        }

        class_2487 nbt = customData.method_57461();
        if (!nbt.method_10545("Tier") || !nbt.method_10545("LengthCm")) {
            return null;
        }

        try {
            // Tier names match regardless of case. An unknown name makes valueOf throw, which is
            // caught below and yields null.
            FishTier tier = FishTier.valueOf(nbt.method_10558("Tier").toUpperCase(Locale.ROOT));
            int lengthCm = nbt.method_10550("LengthCm");
            // Fish with zero or negative length are not treated as sellable.
            return lengthCm > 0 ? new EventFish(tier, lengthCm) : null;
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    private record EventFish(FishTier tier, int lengthCm) {
    }

    public record SalePreview(int fishCount, long totalValue) {
    }

    public record SaleResult(int fishCount, long totalValue) {
    }
}
