/*
 * Builds the item stack handed out for a catch. It writes the biome, fish name, tier, length, the
 * configured record lengths, the catcher's name and UUID, and the model key into custom NBT. It
 * sets custom model data from FishModelCatalog so the number matches the rolled name. It then adds
 * a tier-coloured name, four lore lines and, for glint tiers, a glint.
 */
package com.ixbenia.fishing;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class FishStackFactory {
    private FishStackFactory() {
    }

    public static class_1799 create(FishCatch catchData, class_3222 player) {
        class_1799 stack = new class_1799(IxbeNiaFishingItems.BIOME_FISH);
        FishTier tier = catchData.tier();
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();

        class_2487 nbt = new class_2487();
        nbt.method_10582("BiomeId", catchData.biomeId().toString());
        nbt.method_10582("BiomeName", catchData.biomeName());
        nbt.method_10582("FishName", catchData.species().displayName());
        // Locale.ROOT keeps the stored tier name locale-independent, so MYTHIC is always saved as
        // mythic.
        nbt.method_10582("Tier", tier.name().toLowerCase(Locale.ROOT));
        nbt.method_10569("LengthCm", catchData.lengthCm());
        // Record lengths are read from config when the stack is created and stored in it; later
        // config changes leave existing fish as they are.
        nbt.method_10569("AbsoluteRecordCm", config.absoluteRecordCm());
        nbt.method_10569("TierRecordCm", config.tier(tier).recordHighCm());
        nbt.method_10582("CaughtBy", player.method_5477().getString());
        nbt.method_25927("CaughtByUuid", player.method_5667());
        nbt.method_10582("TideModel", FishModelCatalog.modelName(catchData));
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        stack.method_57379(class_9334.field_49637, new class_9280(FishModelCatalog.customModelData(catchData)));

        stack.method_57379(class_9334.field_50239, class_2561.method_43470(catchData.species().displayName())
            .method_27692(tier.formatting()));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
            line("Tier: ", class_2561.method_43470(tier.displayName()).method_27692(tier.formatting())),
            line("Length: ", class_2561.method_43470(formatLength(catchData.lengthCm())).method_27692(class_124.field_1068)),
            line("Biome: ", class_2561.method_43470(catchData.biomeName()).method_27692(class_124.field_1068)),
            line("Caught by: ", class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1068))
        )));

        if (tier.hasGlint()) {
            stack.method_57379(class_9334.field_49641, true);
        }

        return stack;
    }

    public static String formatLength(int lengthCm) {
        // Lengths of 100 cm and up show in metres with two decimals, so 250 gives 2.50 m and 99
        // gives 99 cm; Locale.ROOT fixes the decimal point.
        if (lengthCm >= 100) {
            return String.format(Locale.ROOT, "%.2f m", lengthCm / 100.0D);
        }

        return lengthCm + " cm";
    }

    private static class_5250 line(String label, class_2561 value) {
        // The label gets its own formatting, and the appended value keeps the formatting it was
        // built with.
        return class_2561.method_43470(label).method_27692(class_124.field_1080).method_10852(value);
    }
}
