// Stand-in of Minecraft 1.21.1's Random (intermediary class_5819).
package net.minecraft;

public final class class_5819 {
    private final java.util.Random random = new java.util.Random();

    /** nextInt(bound) */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }
}
