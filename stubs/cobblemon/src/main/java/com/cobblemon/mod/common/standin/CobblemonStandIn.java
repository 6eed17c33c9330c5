// Stand-in of the Cobblemon mod: registers the poke rod and the balls and candies that the fishing mod
// and its default treasure loot name, and "/cobblemon shinychance", which rolls a Pokémon's shininess
// for the player who runs it, through the shiny chance event.
package com.cobblemon.mod.common.standin;

import java.util.concurrent.ThreadLocalRandom;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class CobblemonStandIn implements ModInitializer {
    private static final float BASE_SHINY_CHANCE = 8192.0F;

    @Override
    public void onInitialize() {
        register("poke_rod", new class_1787(new class_1792.class_1793().method_7895(64)));
        for (String id : new String[]{"dive_ball", "net_ball", "lure_ball", "exp_candy_l", "exp_candy_xl", "rare_candy"}) {
            register(id, new class_1792(new class_1792.class_1793()));
        }
    }

    private static void register(String id, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", id), item);
    }

    public static void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("cobblemon").then(class_2170.method_9247("shinychance")
                .executes(context -> rollShiny(context.getSource().method_9207()))));
    }

    private static int rollShiny(class_3222 player) {
        ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(BASE_SHINY_CHANCE);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(event);
        float chance = event.calculate(player);
        boolean shiny = ThreadLocalRandom.current().nextFloat() * chance < 1.0F;
        player.method_7353(class_2561.method_43470("Shiny chance: 1 in " + chance + (shiny ? " - shiny!" : " - not shiny")), false);
        return 1;
    }
}
