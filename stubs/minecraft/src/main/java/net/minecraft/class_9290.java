// Stand-in of Minecraft 1.21.1's LoreComponent (intermediary class_9290): the lines of an item's lore.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {
    @Override
    public String toString() {
        return lines.toString();
    }
}
