/*
 * Registers the fish market command and decides who may run it. When Fabric's command callback
 * class is on the classpath, it is reached entirely by reflection, and register(dispatcher) is
 * hooked into it. The private register skips names already present, so more than one registration
 * path adds no duplicates. canUseCommand checks access through IxbeNia ranks first, then the
 * Fabric Permissions API by reflection, then permission level 0. Execution then checks the config
 * switch and the competition permit before opening FishMarketMenu.
 */
package com.ixbenia.fishing;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FishMarketCommand {
    private static final String COMMAND_PERMISSION = "ixbenia_fishing.command.fishmarket";
    private static final String LEGACY_COMMAND_PERMISSION = "ixbenia_fishing.fishmarket";

    /**
     * Set after the first permission warning, so a lookup failure that recurs on every check is
     * logged only once.
     */
    private static boolean permissionWarningLogged;

    private FishMarketCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Registers the configured name, then also fishmarket when the raw config value differs
        // from it. A config of /fishmarket also sanitizes to fishmarket, so that second call
        // returns early because the child already exists.
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        register(dispatcher, config.fishMarketCommand(), config);

        if (!"fishmarket".equals(config.fishMarketCommand())) {
            register(dispatcher, "fishmarket", config);
        }
    }

    public static void registerFabricCallbackIfAvailable() {
        try {
            Class<?> callbackClass = Class.forName("net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback");
            Object event = callbackClass.getField("EVENT").get(null);
            // A dynamic proxy implements the callback interface without compiling against it. It
            // acts only on calls named register whose first argument is a CommandDispatcher, and
            // it returns null for every call.
            Object callback = Proxy.newProxyInstance(
                    FishMarketCommand.class.getClassLoader(),
                    new Class<?>[]{callbackClass},
                    (proxy, method, args) -> {
                        if ("register".equals(method.getName()) && args != null && args.length > 0) {
                            Object dispatcher = args[0];
                            if (dispatcher instanceof CommandDispatcher<?>) {
                                @SuppressWarnings("unchecked")
                                CommandDispatcher<class_2168> serverDispatcher = (CommandDispatcher<class_2168>) dispatcher;
                                register(serverDispatcher);
                            }
                        }
                        return null;
                    }
            );

            Method register = findRegisterMethod(event.getClass());
            if (register == null) {
                IxbeNiaFishing.LOGGER.warn("Fabric command callback is present, but no register method was found.");
                return;
            }

            // Needed when the event's runtime class is not public, since invoking even a public
            // method through such a class by reflection would otherwise fail with an access error.
            register.setAccessible(true);
            register.invoke(event, callback);
            IxbeNiaFishing.LOGGER.info("Registered fish market command through Fabric command callback.");
        } catch (ClassNotFoundException exception) {
            // A missing callback class is logged at info level. Any other reflection failure is
            // logged as a warning with the exception.
            IxbeNiaFishing.LOGGER.info("Fabric command callback is not available; using command manager mixin fallback for fish market command.");
        } catch (ReflectiveOperationException | RuntimeException exception) {
            IxbeNiaFishing.LOGGER.warn("Could not register fish market command through Fabric command callback.", exception);
        }
    }

    private static void register(CommandDispatcher<class_2168> dispatcher,
                                 String commandName,
                                 IxbeNiaFishingConfig config) {
        String safeCommandName = sanitizeCommandName(commandName);
        // Returns early instead of merging into the existing node, so the first registration of a
        // name keeps its requirement and executor.
        if (dispatcher.getRoot().getChild(safeCommandName) != null) {
            return;
        }

        dispatcher.register(class_2170.method_9247(safeCommandName)
                .requires(FishMarketCommand::canUseCommand)
                .executes(context -> {
                    class_2168 source = context.getSource();
                    class_3222 player = source.method_9207();
                    // Reads the enabled flag at run time from the config instance captured at
                    // registration.
                    if (!config.fishMarketEnabled()) {
                        player.method_7353(class_2561.method_43470("[Fish Market] ").method_27692(class_124.field_1075)
                                .method_10852(class_2561.method_43470("Fish market is disabled in the config.").method_27692(class_124.field_1080)), false);
                        // Refusals message the player and return 0. A successful open returns 1.
                        return 0;
                    }
                    if (!JobsPlusPowerups.hasFishingCompetitionPermit(player)) {
                        player.method_7353(class_2561.method_43470("[Fish Market] ").method_27692(class_124.field_1075)
                                .method_10852(class_2561.method_43470("Fishing Competition Permit required.").method_27692(class_124.field_1080)), false);
                        return 0;
                    }

                    FishMarketMenu.open(player);
                    return 1;
                }));
    }

    /**
     * Order: any explicit IxbeNia ranks answer wins. After that, either Fabric permission node
     * granting allows the command. Only when neither node gives an answer does it fall back to
     * permission level 0; a denial with no grant refuses.
     */
    private static boolean canUseCommand(class_2168 source) {
        class_3222 player = source.method_44023();
        // Sources without a player are refused outright.
        if (player == null) {
            return false;
        }

        Boolean ranksDecision = checkIxbeNiaRanksPermission(player);
        if (ranksDecision != null) {
            return ranksDecision;
        }

        Boolean commandDecision = checkFabricPermission(source, COMMAND_PERMISSION);
        Boolean legacyDecision = checkFabricPermission(source, LEGACY_COMMAND_PERMISSION);

        // One grant is enough, even if the other node denies.
        if (Boolean.TRUE.equals(commandDecision) || Boolean.TRUE.equals(legacyDecision)) {
            return true;
        }

        // Both nulls also cover an absent Permissions API, so without that API the level check
        // decides.
        if (commandDecision == null && legacyDecision == null) {
            return source.method_9259(0);
        }

        return false;
    }

    private static Boolean checkIxbeNiaRanksPermission(class_3222 player) {
        String configuredCommand = IxbeNiaFishingConfig.get().fishMarketCommand();
        // With a configured name of market, the third node is command.market.
        String[] nodes = {
                COMMAND_PERMISSION,
                LEGACY_COMMAND_PERMISSION,
                "command." + configuredCommand,
                "command.fishmarket"
        };

        boolean deniedSeen = false;
        for (String node : nodes) {
            Boolean decision = IxbeNiaRanksCompatibility.permission(player, node);
            // The first grant wins at once, while a denial is only remembered so that a later node
            // can still grant. Returns false when some node denied and none granted, and null when
            // no node answered.
            if (Boolean.TRUE.equals(decision)) {
                return true;
            }
            deniedSeen |= Boolean.FALSE.equals(decision);
        }

        return deniedSeen ? false : null;
    }

    private static Boolean checkFabricPermission(class_2168 source, String permission) {
        Class<?> permissions;
        try {
            // Looked up on each check. A missing Permissions class gives no answer.
            permissions = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
        } catch (ClassNotFoundException exception) {
            return null;
        }

        Method check = findPermissionCheckMethod(permissions, source);
        if (check == null) {
            logPermissionWarningOnce("Fabric Permissions API is present, but no compatible Permissions.check method was found.", null);
            return null;
        }

        try {
            // The three-argument form is passed 0 as its int argument. Any result that is not a
            // Boolean counts as no answer.
            Object result = check.getParameterCount() == 3
                    ? check.invoke(null, source, permission, 0)
                    : check.invoke(null, source, permission);
            return result instanceof Boolean bool ? bool : null;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            // A failure gives no answer, so canUseCommand moves on to its next rule.
            logPermissionWarningOnce("Could not check fish market command permission through Fabric Permissions API.", exception);
            return null;
        }
    }

    private static Method findPermissionCheckMethod(Class<?> permissionsClass, class_2168 source) {
        // Prefers a static check(source, String, int or Integer) over the two-argument form. In
        // both forms, the first parameter type must accept the source's runtime class.
        for (Method method : permissionsClass.getMethods()) {
            if (!"check".equals(method.getName()) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }

            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 3
                    && parameters[0].isAssignableFrom(source.getClass())
                    && parameters[1] == String.class
                    && (parameters[2] == int.class || parameters[2] == Integer.class)) {
                return method;
            }
        }

        for (Method method : permissionsClass.getMethods()) {
            if (!"check".equals(method.getName()) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }

            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 2
                    && parameters[0].isAssignableFrom(source.getClass())
                    && parameters[1] == String.class) {
                return method;
            }
        }

        return null;
    }

    private static void logPermissionWarningOnce(String message, Throwable exception) {
        if (permissionWarningLogged) {
            return;
        }
        permissionWarningLogged = true;
        if (exception == null) {
            IxbeNiaFishing.LOGGER.warn(message);
        } else {
            IxbeNiaFishing.LOGGER.warn(message, exception);
        }
    }

    private static Method findRegisterMethod(Class<?> eventClass) {
        // Walks from the runtime class up through its superclasses and returns the first public
        // method named register that takes one parameter, or null if there is none.
        for (Class<?> current = eventClass; current != null; current = current.getSuperclass()) {
            for (Method method : current.getMethods()) {
                if ("register".equals(method.getName()) && method.getParameterCount() == 1) {
                    return method;
                }
            }
        }
        return null;
    }

    private static String sanitizeCommandName(String commandName) {
        if (commandName == null) {
            return "fishmarket";
        }

        // Drops one leading slash, then trims, lowercases and removes anything outside a-z, 0-9,
        // '_', '.' and '-'. For example, /Fish Market! becomes fishmarket. Null, or a name with
        // nothing left, falls back to fishmarket.
        String sanitized = commandName.startsWith("/") ? commandName.substring(1) : commandName;
        sanitized = sanitized.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "");
        return sanitized.isBlank() ? "fishmarket" : sanitized;
    }
}
