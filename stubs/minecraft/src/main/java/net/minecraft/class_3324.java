// Stand-in of Minecraft 1.21.1's PlayerManager (intermediary class_3324): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 byName(String name) {
        for (class_3222 player : players) {
            if (player.name().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
