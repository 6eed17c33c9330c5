// Stand-in of the JobsPlus mod: a job a player has taken, with the powerups the player unlocked in it.
package jobsplus.standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class PlayerJob {
    private final Job job;
    private final PowerupManager powerupManager = new PowerupManager();

    public PlayerJob(Job job) {
        this.job = job;
    }

    public Job getJobInstance() {
        return job;
    }

    public PowerupManager getPowerupManager() {
        return powerupManager;
    }

    public record Job(class_2960 getLocation) {
    }

    public record Powerup(class_2960 getLocation) {
    }

    public enum PowerupState {
        ACTIVE
    }

    public record PlayerPowerup(Powerup getPowerupInstance, PowerupState getState) {
    }

    public static final class PowerupManager {
        private final List<PlayerPowerup> powerups = new ArrayList<>();

        public List<PlayerPowerup> getAllPowerups() {
            return powerups;
        }

        void unlock(Powerup powerup) {
            if (powerups.stream().noneMatch(owned -> owned.getPowerupInstance().equals(powerup))) {
                powerups.add(new PlayerPowerup(powerup, PowerupState.ACTIVE));
            }
        }
    }
}
