// Stand-in of Minecraft 1.21.1's ModelPredicateProviderRegistry (intermediary class_5272): the model
// properties registered per item on the client.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> PROVIDERS = new HashMap<>();

    private class_5272() {
    }

    /** register */
    public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
        PROVIDERS.computeIfAbsent(item, ignored -> new LinkedHashMap<>()).put(id, provider);
    }

    public static Map<class_2960, class_6395> providers(class_1792 item) {
        return PROVIDERS.getOrDefault(item, Map.of());
    }
}
