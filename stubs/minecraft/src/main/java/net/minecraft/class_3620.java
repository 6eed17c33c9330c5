// Stand-in of Minecraft 1.21.1's MapColor (intermediary class_3620).
package net.minecraft;

public final class class_3620 {
    /** DARK_AQUA */
    public static final class_3620 field_25706 = new class_3620();

    private class_3620() {
    }
}
