// Stand-in of the JobsPlus mod: its mixin that gives every server player a list of jobs.
package jobsplus.standin.mixin;

import java.util.ArrayList;
import java.util.List;

import jobsplus.standin.JobsPlusPlayer;
import jobsplus.standin.PlayerJob;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin implements JobsPlusPlayer {
    @Unique
    private final List<PlayerJob> jobsplus$jobs = new ArrayList<>();

    @Override
    public List<PlayerJob> jobsplus$getJobs() {
        return jobsplus$jobs;
    }
}
