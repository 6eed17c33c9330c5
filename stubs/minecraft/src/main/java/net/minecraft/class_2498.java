// Stand-in of Minecraft 1.21.1's BlockSoundGroup (intermediary class_2498).
package net.minecraft;

public final class class_2498 {
    /** WOOD */
    public static final class_2498 field_11547 = new class_2498();

    private class_2498() {
    }
}
