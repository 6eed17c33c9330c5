// Stand-in of the JobsPlus mod: "/jobsplus grant <powerup>" unlocks a fisherman powerup for the player
// who runs it, standing in for buying it in the JobsPlus menus.
package jobsplus.standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class JobsPlusCommand {
    private static final class_2960 FISHERMAN = class_2960.method_60655("jobsplus", "fisherman");

    private JobsPlusCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> grant = class_2170.method_9247("grant");
        for (String powerup : new String[]{"fishing_competition_permit", "enhanced_loot_table"}) {
            grant.then(class_2170.method_9247(powerup).executes(context -> grant(context.getSource().method_9207(), powerup)));
        }
        dispatcher.register(class_2170.method_9247("jobsplus").then(grant));
    }

    private static int grant(class_3222 player, String powerup) {
        PlayerJob fisherman = null;
        for (PlayerJob job : ((JobsPlusPlayer) player).jobsplus$getJobs()) {
            if (job.getJobInstance().getLocation().equals(FISHERMAN)) {
                fisherman = job;
            }
        }
        if (fisherman == null) {
            fisherman = new PlayerJob(new PlayerJob.Job(FISHERMAN));
            ((JobsPlusPlayer) player).jobsplus$getJobs().add(fisherman);
        }
        class_2960 id = class_2960.method_60655("jobsplus", "fisherman/" + powerup);
        fisherman.getPowerupManager().unlock(new PlayerJob.Powerup(id));
        player.method_7353(class_2561.method_43470("Unlocked powerup " + id + "."), false);
        return 1;
    }
}
