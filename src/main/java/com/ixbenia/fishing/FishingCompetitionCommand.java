/*
 * Adds a "start" subcommand under two root command names, either directly on a given dispatcher or
 * by hooking the Fabric command registration callback through reflection. Running the subcommand
 * asks FishingEventManager to start a manual event and reports the result to the command source.
 * Access is decided by canUseCommand, which tries three checks in turn: method_9259(4), a
 * per-player rank lookup over PERMISSIONS, and then the Fabric Permissions API found by
 * reflection. A static flag makes sure permission lookup warnings are logged once.
 */
package com.ixbenia.fishing;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class FishingCompetitionCommand {
    /**
     * Each name becomes its own root literal with the same start subcommand, so both behave the
     * same.
     */
    private static final String[] COMMANDS = {"fishcompetition", "titancompetition"};
    /**
     * Checked in this order, and a single allowed entry is enough to grant access, in both the
     * rank check and the Fabric API check.
     */
    private static final String[] PERMISSIONS = {
            "command.fishcompetition",
            "command.fishcompetition.start",
            "command.titancompetition",
            "command.titancompetition.start",
            "ixbenia_fishing.command.competition",
            "ixbenia_fishing.command.competition.start"
    };
    /**
     * Set by logPermissionWarningOnce. After the first warning, later permission lookup problems
     * are not logged.
     */
    private static boolean permissionWarningLogged;

    private FishingCompetitionCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        for (String command : COMMANDS) {
            register(dispatcher, command);
        }
    }

    /**
     * Reflection lets this class load when Fabric API is absent. In that case the
     * ClassNotFoundException branch only logs at info level.
     */
    public static void registerFabricCallbackIfAvailable() {
        try {
            Class<?> callbackClass = Class.forName("net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback");
            Object event = callbackClass.getField("EVENT").get(null);
            // The proxy implements the callback interface. It forwards a call only when the method
            // is named register and its first argument is a CommandDispatcher; other calls do
            // nothing.
            Object listener = Proxy.newProxyInstance(
                    FishingCompetitionCommand.class.getClassLoader(),
                    new Class<?>[]{callbackClass},
                    (proxy, method, args) -> {
                        if ("register".equals(method.getName()) && args != null && args.length > 0) {
                            Object firstArgument = args[0];
                            if (firstArgument instanceof CommandDispatcher<?> dispatcher) {
                                // The dispatcher's source type can't be checked at runtime, so the
                                // cast assumes it.
                                @SuppressWarnings("unchecked")
                                CommandDispatcher<class_2168> serverDispatcher =
                                        (CommandDispatcher<class_2168>) dispatcher;
                                register(serverDispatcher);
                            }
                        }
                        return null;
                    }
            );
            // findRegisterMethod picks the first public one-argument method named register,
            // without checking its parameter type. If the proxy doesn't fit that parameter, invoke
            // throws, and the catch below logs a warning.
            Method registerMethod = findRegisterMethod(event.getClass());
            if (registerMethod == null) {
                IxbeNiaFishing.LOGGER.warn(
                        "Fabric command callback is present, but no register method was found for fishing competition commands."
                );
                return;
            }
            registerMethod.setAccessible(true);
            registerMethod.invoke(event, listener);
            IxbeNiaFishing.LOGGER.info("Registered fishing competition command through Fabric command callback.");
        } catch (ClassNotFoundException exception) {
            IxbeNiaFishing.LOGGER.info(
                    "Fabric command callback is not available; using command manager mixin fallback for fishing competition command."
            );
        } catch (ReflectiveOperationException | RuntimeException exception) {
            IxbeNiaFishing.LOGGER.warn(
                    "Could not register fishing competition command through Fabric command callback.",
                    exception
            );
        }
    }

    private static void register(CommandDispatcher<class_2168> dispatcher, String commandName) {
        // Skipping names that already exist keeps a repeated call from adding the command twice,
        // for example when both the callback and another registration path run.
        if (dispatcher.getRoot().getChild(commandName) != null) {
            return;
        }

        // Builds /<name> start. The root literal has no executes, so the bare name does nothing on
        // its own; the requires predicate gates the whole subtree.
        dispatcher.register(class_2170.method_9247(commandName)
                .requires(FishingCompetitionCommand::canUseCommand)
                .then(class_2170.method_9247("start")
                        .executes(context -> start(context.getSource()))));
    }

    /**
     * Returns 1 when an event starts and 0 when one is already running. The success message passes
     * true as the second argument, while the refusal passes false.
     */
    private static int start(class_2168 source) {
        MinecraftServer server = source.method_9211();
        IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
        if (!FishingEventManager.startManualEvent(server)) {
            source.method_9226(
                    () -> class_2561.method_43470(config.bossBarTitle() + " is already running.")
                            .method_27692(class_124.field_1054),
                    false
            );
            return 0;
        }

        source.method_9226(
                () -> class_2561.method_43470("Started " + config.bossBarTitle() + ".")
                        .method_27692(class_124.field_1075),
                true
        );
        return 1;
    }

    private static boolean canUseCommand(class_2168 source) {
        // Passing this check allows the command whether or not the source is a player. Otherwise,
        // a source without a player is refused.
        if (source.method_9259(4)) {
            return true;
        }

        class_3222 player = source.method_44023();
        if (player == null) {
            return false;
        }

        // A null rank result means undecided, and only then is the Fabric API consulted.
        Boolean ranksPermission = checkIxbeNiaRanksPermission(player);
        if (ranksPermission != null) {
            return ranksPermission;
        }

        Boolean fabricPermission = checkFabricPermission(source);
        // If the Fabric check returns null, because the API is missing or failed, access is
        // denied.
        return Boolean.TRUE.equals(fabricPermission);
    }

    /**
     * Returns a three-way result: true if any permission is allowed; false if none is allowed but
     * at least one is explicitly denied; null if every answer is undecided. For example, the
     * answers null, false, null, null, null, null give false.
     */
    private static Boolean checkIxbeNiaRanksPermission(class_3222 player) {
        boolean foundExplicitDeny = false;
        for (String permission : PERMISSIONS) {
            Boolean allowed = IxbeNiaRanksCompatibility.permission(player, permission);
            if (Boolean.TRUE.equals(allowed)) {
                return true;
            }
            foundExplicitDeny |= Boolean.FALSE.equals(allowed);
        }
        return foundExplicitDeny ? false : null;
    }

    private static Boolean checkFabricPermission(class_2168 source) {
        Class<?> permissionsClass;
        try {
            permissionsClass = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
        } catch (ClassNotFoundException exception) {
            return null;
        }

        // The method is looked up again on every permission check.
        Method method = findPermissionCheckMethod(permissionsClass, source);
        if (method == null) {
            logPermissionWarningOnce(
                    "Fabric Permissions API is present, but no compatible Permissions.check method was found for fishing competition commands.",
                    null
            );
            return null;
        }

        try {
            for (String permission : PERMISSIONS) {
                Object result;
                // The three-parameter overload receives 4 as its third argument.
                if (method.getParameterCount() == 3) {
                    result = method.invoke(null, source, permission, 4);
                } else {
                    result = method.invoke(null, source, permission);
                }
                // A non-Boolean or false result counts as not allowed. The method returns false
                // only after all six permissions fail.
                if (result instanceof Boolean allowed && allowed) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logPermissionWarningOnce(
                    "Could not check fishing competition command permission through Fabric Permissions API.",
                    exception
            );
            return null;
        }
    }

    /**
     * Two passes make sure a three-parameter overload wins over a two-parameter one, whatever
     * order getMethods returns. The first parameter must accept the source's runtime class.
     */
    private static Method findPermissionCheckMethod(Class<?> permissionsClass, class_2168 source) {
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

    /**
     * A null throwable selects the warn overload that takes only the message.
     */
    private static void logPermissionWarningOnce(String message, Throwable throwable) {
        if (permissionWarningLogged) {
            return;
        }

        permissionWarningLogged = true;
        if (throwable == null) {
            IxbeNiaFishing.LOGGER.warn(message);
        } else {
            IxbeNiaFishing.LOGGER.warn(message, throwable);
        }
    }

    private static Method findRegisterMethod(Class<?> type) {
        // Walks the class and its superclasses, returning the first public method named register
        // with exactly one parameter.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getMethods()) {
                if ("register".equals(method.getName()) && method.getParameterCount() == 1) {
                    return method;
                }
            }
        }
        return null;
    }
}
