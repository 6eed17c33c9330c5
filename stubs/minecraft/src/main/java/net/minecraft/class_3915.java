// Stand-in of Minecraft 1.21.1's Property (intermediary class_3915): one int a screen shows.
package net.minecraft;

public class class_3915 {
    private int value;

    /** get */
    public int method_17407() {
        return value;
    }

    /** set */
    public void method_17404(int value) {
        this.value = value;
    }
}
