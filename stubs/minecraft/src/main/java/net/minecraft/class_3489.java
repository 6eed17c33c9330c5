// Stand-in of Minecraft 1.21.1's ItemTags (intermediary class_3489).
package net.minecraft;

public final class class_3489 {
    /** FISHES */
    public static final class_6862<class_1792> field_15527 = class_6862.method_40092(class_7924.field_41197, class_2960.method_60656("fishes"));

    private class_3489() {
    }
}
