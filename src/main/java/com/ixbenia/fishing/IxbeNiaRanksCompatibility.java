/*
 * Asks the optional Poke Isles Ranks mod, through reflection, whether a player holds a permission
 * node. permission() reads the manager from the public static RANKS field of
 * com.ixbenia.ranks.IxbeNiaRanksMod, finds a two-parameter permission method that takes the player
 * and a String, and invokes it. Null means no answer: bad input, mod absent, no matching method, a
 * failure or a non-Boolean result. Callers can then fall back to their own check.
 */
package com.ixbenia.fishing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_3222;

public final class IxbeNiaRanksCompatibility {
    private static boolean warningLogged;

    private IxbeNiaRanksCompatibility() {
    }

    /**
     * Returns Boolean rather than boolean so that null can signal that Ranks gave no answer; the
     * class and method lookups are repeated on every call, with nothing cached.
     */
    public static Boolean permission(class_3222 player, String node) {
        if (player == null || node == null || node.isBlank()) {
            return null;
        }

        Object ranks = ranksManager();
        if (ranks == null) {
            return null;
        }

        Method method = findPermissionMethod(ranks.getClass(), player);
        if (method == null) {
            warnOnce("Poke Isles Ranks is present, but no compatible RankManager.permission method was found.", null);
            return null;
        }

        try {
            Object value = method.invoke(ranks, player, node);
            return value instanceof Boolean allowed ? allowed : null;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            warnOnce("Could not check permission through Poke Isles Ranks.", exception);
            return null;
        }
    }

    private static Object ranksManager() {
        try {
            Class<?> modClass = Class.forName("com.ixbenia.ranks.IxbeNiaRanksMod");
            Field ranksField = modClass.getField("RANKS");
            return ranksField.get(null);
        } catch (ClassNotFoundException exception) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            warnOnce("Could not access Poke Isles Ranks permission manager.", exception);
            return null;
        }
    }

    private static Method findPermissionMethod(Class<?> type, class_3222 player) {
        for (Method method : type.getMethods()) {
            if (!"permission".equals(method.getName()) || method.getParameterCount() != 2) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            // The first parameter may be the player's class or any supertype of it, so a method
            // declared for a wider player type also matches; the first match in getMethods order
            // is used.
            if (parameters[0].isAssignableFrom(player.getClass()) && parameters[1] == String.class) {
                return method;
            }
        }
        return null;
    }

    private static void warnOnce(String message, Throwable throwable) {
        // One flag covers every message, so after the first warning of any kind all later ones are
        // dropped.
        if (warningLogged) {
            return;
        }
        warningLogged = true;
        if (throwable == null) {
            IxbeNiaFishing.LOGGER.warn(message);
        } else {
            IxbeNiaFishing.LOGGER.warn(message, throwable);
        }
    }
}
