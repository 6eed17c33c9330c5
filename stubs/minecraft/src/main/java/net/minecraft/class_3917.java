// Stand-in of Minecraft 1.21.1's ScreenHandlerType (intermediary class_3917).
package net.minecraft;

public final class class_3917 {
    /** GENERIC_9X3 */
    public static final class_3917 field_17326 = new class_3917();

    private class_3917() {
    }
}
