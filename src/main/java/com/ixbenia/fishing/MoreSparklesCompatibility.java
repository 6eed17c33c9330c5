/*
 * Links the Glimmer Hook's shiny chance into Cobblemon and reads MoreSparkles boost state, both
 * through reflection, so neither mod has to be present. register() subscribes a Kotlin Function1
 * proxy to Cobblemon's SHINY_CHANCE_CALCULATION at NORMAL priority. For each event, that proxy
 * adds a Function3 modifier that can lower the shiny value using the player's hook chance from
 * HookAttachments. hasActiveShinyBoost separately checks the player's MoreSparkles boost and then
 * the global one. Errors are logged rather than thrown, and boost lookup warnings are limited to
 * the first.
 */
package com.ixbenia.fishing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class MoreSparklesCompatibility {
    /**
     * Set after the first boost lookup failure, so later failures return false without logging.
     */
    private static boolean warnedBoostLookup;

    private MoreSparklesCompatibility() {
    }

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            return;
        }

        // Catches Throwable so that missing classes or linkage errors from a Cobblemon with a
        // different API only log a warning and do not stop mod start-up.
        try {
            subscribeCobblemonShinyEvent();
            IxbeNiaFishing.LOGGER.info("Registered Glimmer Hook shiny chance compatibility.");
        } catch (Throwable throwable) {
            IxbeNiaFishing.LOGGER.warn("Could not register Glimmer Hook shiny chance compatibility.", throwable);
        }
    }

    /**
     * A player-specific boost wins; otherwise the global boost is checked. A lookup failure counts
     * as no boost.
     */
    public static boolean hasActiveShinyBoost(class_3222 player) {
        if (player == null || !FabricLoader.getInstance().isModLoaded("moresparkles")) {
            return false;
        }

        try {
            Class<?> moreSparklesClass = Class.forName("me.unariginal.moresparkles.MoreSparkles");
            Object instance = moreSparklesClass.getField("INSTANCE").get(null);
            if (instance == null) {
                return false;
            }

            Object activeBoost = invokeGetActiveBoost(moreSparklesClass, instance, player);
            if (isActiveBoost(activeBoost)) {
                return true;
            }

            Field globalBoostField = moreSparklesClass.getField("globalBoost");
            return isActiveBoost(globalBoostField.get(instance));
        } catch (Throwable throwable) {
            if (!warnedBoostLookup) {
                warnedBoostLookup = true;
                IxbeNiaFishing.LOGGER.warn("Could not read MoreSparkles active shiny boost state.", throwable);
            }
            return false;
        }
    }

    private static void subscribeCobblemonShinyEvent() throws Exception {
        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            return;
        }

        Class<?> eventsClass = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
        Object observable = eventsClass.getField("SHINY_CHANCE_CALCULATION").get(null);
        Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
        Object priority = priorityClass.getField("NORMAL").get(null);
        Class<?> function1Class = Class.forName("kotlin.jvm.functions.Function1");
        // Cobblemon's subscribe takes a Kotlin Function1, so a dynamic proxy implementing that
        // interface serves as the listener without a direct Kotlin dependency.
        Object handler = Proxy.newProxyInstance(
                MoreSparklesCompatibility.class.getClassLoader(),
                new Class<?>[] {function1Class},
                (proxy, method, args) -> {
                    // invoke with one argument is the event call and returns Kotlin's Unit
                    // instance. Other Object methods such as hashCode or equals fall through to
                    // defaultValue.
                    if ("invoke".equals(method.getName()) && args != null && args.length == 1) {
                        addGlimmerModifier(args[0]);
                        return kotlinUnit();
                    }
                    if ("toString".equals(method.getName())) {
                        return "Poke Isles Glimmer Hook shiny modifier";
                    }
                    return defaultValue(method.getReturnType());
                }
        );

        // Matched by name and parameter count only; the first public two-parameter subscribe is
        // used, and none found throws NoSuchMethodException to register(), which logs it.
        Method subscribe = findMethod(observable.getClass(), "subscribe", 2);
        subscribe.invoke(observable, priority, handler);
    }

    private static void addGlimmerModifier(Object event) throws Exception {
        Class<?> function3Class = Class.forName("kotlin.jvm.functions.Function3");
        Object modifier = Proxy.newProxyInstance(
                MoreSparklesCompatibility.class.getClassLoader(),
                new Class<?>[] {function3Class},
                (proxy, method, args) -> {
                    if ("invoke".equals(method.getName()) && args != null && args.length == 3) {
                        Object current = args[0];
                        Object playerObject = args[1];
                        if (current instanceof Number number && playerObject instanceof class_3222 player) {
                            double chance = glimmerHookChance(player);
                            // A chance of zero or below means no Glimmer effect, so the incoming
                            // value passes through unchanged.
                            if (chance <= 0.0) {
                                return current;
                            }

                            // Treats the value as a 1-in-N denominator: chance c gives N = 1/c,
                            // and the smaller of the current and hook values is kept, so the hook
                            // can only improve the odds. For example, chance 0.01 gives 100, so a
                            // current 8192 becomes 100 while a current 50 stays 50. Chances above
                            // 1 are capped to 1, giving 1.
                            float glimmerDenominator = (float) (1.0 / Math.min(1.0, chance));
                            return Math.min(number.floatValue(), glimmerDenominator);
                        }
                        // Non-numeric values, or a second argument that is not a class_3222, pass
                        // through unchanged.
                        return current;
                    }
                    return defaultValue(method.getReturnType());
                }
        );

        Method addModificationFunction = findMethod(event.getClass(), "addModificationFunction", 1);
        addModificationFunction.invoke(event, modifier);
    }

    private static double glimmerHookChance(class_3222 player) {
        class_1799 rod = HookAttachments.activeRod(player);
        return HookAttachments.effectiveGlimmerChance(rod, player);
    }

    private static Object invokeGetActiveBoost(Class<?> moreSparklesClass, Object instance, class_3222 player) throws Exception {
        for (Method method : moreSparklesClass.getMethods()) {
            // Uses the first public one-parameter getActiveBoost; if there is none, the result is
            // null and the caller falls back to the global boost.
            if ("getActiveBoost".equals(method.getName()) && method.getParameterCount() == 1) {
                return method.invoke(instance, player);
            }
        }
        return null;
    }

    private static boolean isActiveBoost(Object boost) {
        if (boost == null) {
            return false;
        }

        // A boost whose public timeRemaining field is absent or unreadable counts as active,
        // because the non-null boost object alone is taken as the signal.
        try {
            Field timeRemaining = boost.getClass().getField("timeRemaining");
            return timeRemaining.getLong(boost) > 0L;
        } catch (Throwable ignored) {
            return true;
        }
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (name.equals(method.getName()) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * Null if kotlin.Unit cannot be loaded.
     */
    private static Object kotlinUnit() {
        try {
            return Class.forName("kotlin.Unit").getField("INSTANCE").get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reference and void return types get null. Primitive types get a zero value, because a proxy
     * that returns null for a primitive return type makes the call throw.
     */
    private static Object defaultValue(Class<?> returnType) {
        if (!returnType.isPrimitive() || returnType == void.class) {
            return null;
        }
        if (returnType == boolean.class) {
            return false;
        }
        if (returnType == char.class) {
            return '\0';
        }
        if (returnType == float.class) {
            return 0.0f;
        }
        if (returnType == double.class) {
            return 0.0d;
        }
        if (returnType == long.class) {
            return 0L;
        }
        return 0;
    }
}
