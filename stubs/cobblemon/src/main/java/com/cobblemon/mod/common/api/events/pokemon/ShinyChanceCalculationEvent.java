// Stand-in of Cobblemon's ShinyChanceCalculationEvent: the shiny chance of a Pokémon spawned for a
// player, as "1 in <chance>", which each modification function may change.
package com.cobblemon.mod.common.api.events.pokemon;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;
import net.minecraft.class_3222;

public class ShinyChanceCalculationEvent {
    private final float baseChance;
    private final List<Function3<Float, class_3222, Object, Float>> modifiers = new ArrayList<>();

    public ShinyChanceCalculationEvent(float baseChance) {
        this.baseChance = baseChance;
    }

    public void addModificationFunction(Function3<Float, class_3222, Object, Float> function) {
        modifiers.add(function);
    }

    /** The stand-in spawns no Pokémon, so the functions get none. */
    public float calculate(class_3222 player) {
        float chance = baseChance;
        for (Function3<Float, class_3222, Object, Float> modifier : modifiers) {
            chance = modifier.invoke(chance, player, null);
        }
        return chance;
    }
}
