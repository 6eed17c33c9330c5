// Stand-in of Minecraft 1.21.1's Enchantment (intermediary class_1887): what the server reads of an
// enchantment's data file.
package net.minecraft;

public final class class_1887 {
    final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
