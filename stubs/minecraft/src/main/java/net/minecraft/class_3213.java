// Stand-in of Minecraft 1.21.1's ServerBossBar (intermediary class_3213): the players who see it;
// each change a player is sent is printed on the server console.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
    }

    @Override
    public void method_5413(class_2561 name) {
        // A null name throws here, while Minecraft compares names with the null-tolerant Guava
        // Objects.equal.
        boolean changed = !name.equals(this.name);
        super.method_5413(name);
        if (changed && visible) {
            players.forEach(player -> send(player, "bossbar"));
        }
    }

    /** addPlayer */
    public void method_14088(class_3222 player) {
        if (players.add(player) && visible) {
            send(player, "bossbar show");
        }
    }

    /** removePlayer */
    public void method_14089(class_3222 player) {
        if (players.remove(player) && visible) {
            send(player, "bossbar hide");
        }
    }

    /** clearPlayers */
    public void method_14094() {
        new ArrayList<>(players).forEach(this::method_14089);
    }

    /** setVisible */
    public void method_14091(boolean visible) {
        if (visible != this.visible) {
            this.visible = visible;
            players.forEach(player -> send(player, visible ? "bossbar show" : "bossbar hide"));
        }
    }

    private void send(class_3222 player, String what) {
        // Only the name, color and style are printed, while Minecraft's add packet also carries
        // the percent and flags.
        player.method_5682().print("[" + player.name() + "] " + what + ": " + name.getString()
                + " (" + color.name().toLowerCase(Locale.ROOT) + ", " + style.name().toLowerCase(Locale.ROOT) + ")");
    }
}
