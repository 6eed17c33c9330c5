// Stand-in of Minecraft 1.21.1's Language (intermediary class_2477): the en_us translations that
// the server reads from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private class_2477() {
    }

    public static void load(Map<String, String> translations) {
        TRANSLATIONS.putAll(translations);
    }

    static String translate(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
