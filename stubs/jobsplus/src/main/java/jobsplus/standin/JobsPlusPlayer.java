// Stand-in of the JobsPlus mod: what its mixin adds to every server player, the player's jobs.
package jobsplus.standin;

import java.util.List;

public interface JobsPlusPlayer {
    List<PlayerJob> jobsplus$getJobs();
}
