// Stand-in of Minecraft 1.21.1's Text (intermediary class_2561).
package net.minecraft;

public interface class_2561 {
    String getString();

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }
}
