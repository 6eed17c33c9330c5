// Stand-in of the MoreSparkles mod: shiny boosts, one per player or one for everyone, that run down
// with the server's ticks. "/moresparkles boost" starts one for the player who runs it, "/moresparkles
// boost global" one for everyone.
package me.unariginal.moresparkles;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MoreSparkles {
    public static final MoreSparkles INSTANCE = new MoreSparkles();
    private static final long BOOST_TICKS = 6000L;

    public Boost globalBoost;
    private final Map<UUID, Boost> playerBoosts = new HashMap<>();

    private MoreSparkles() {
    }

    public Boost getActiveBoost(class_3222 player) {
        return playerBoosts.get(player.method_5667());
    }

    public void tick() {
        playerBoosts.values().removeIf(boost -> --boost.timeRemaining <= 0);
        if (globalBoost != null && --globalBoost.timeRemaining <= 0) {
            globalBoost = null;
        }
    }

    public void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("moresparkles").then(class_2170.method_9247("boost")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    playerBoosts.put(player.method_5667(), new Boost(BOOST_TICKS));
                    player.method_7353(class_2561.method_43470("Your shiny boost is active."), false);
                    return 1;
                })
                .then(class_2170.method_9247("global").executes(context -> {
                    globalBoost = new Boost(BOOST_TICKS);
                    context.getSource().method_9226(() -> class_2561.method_43470("A global shiny boost is active."), true);
                    return 1;
                }))));
    }

    public static final class Boost {
        public long timeRemaining;

        Boost(long timeRemaining) {
            this.timeRemaining = timeRemaining;
        }
    }
}
