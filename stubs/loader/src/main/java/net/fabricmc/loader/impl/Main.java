// Stand-in for Fabric Loader's start: reads the mods, installs Mixin, runs the entrypoints, then starts the game.
package net.fabricmc.loader.impl;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.service.MixinService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Main {
    private static final Logger LOG = LoggerFactory.getLogger("FabricLoader");
    private static final String GAME_MAIN = "net.minecraft.server.Main";

    private Main() {
    }

    /** Arguments: the game path entries (jars, class folders, folders of jars); none means ./mods beside this jar. */
    public static void main(String[] args) throws Throwable {
        List<Path> entries = gameEntries(args);
        GameClassLoader loader = new GameClassLoader(entries, ClassLoader.getSystemClassLoader());
        // The game runs with it as context loader; set now, so the mods' initializers see it too.
        Thread.currentThread().setContextClassLoader(loader);

        List<ModJson> mods = readMods(loader);
        LOG.info("Loading {} mods: {}", mods.size(), mods.stream().map(ModJson::id).collect(Collectors.joining(", ")));
        registerModIds(mods.stream().map(ModJson::id).toList());

        installMixin(loader, mods);

        for (ModJson mod : mods) {
            for (String name : mod.mainEntrypoints()) {
                instantiate(loader, name, ModInitializer.class).onInitialize();
            }
        }
        for (ModJson mod : mods) {
            for (String name : mod.clientEntrypoints()) {
                // Fabric Loader runs client entrypoints only on a client. This stub runs them on
                // the server too, after every main entrypoint.
                instantiate(loader, name, ClientModInitializer.class).onInitializeClient();
            }
        }

        LOG.info("Starting {}", GAME_MAIN);
        Method gameMain = Class.forName(GAME_MAIN, true, loader).getMethod("main", String[].class);
        try {
            // The game's main gets an empty argument array here, whatever was passed to this
            // launcher. Fabric Loader hands its remaining launch arguments on to the game.
            gameMain.invoke(null, (Object) new String[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Each argument is a jar, a class root (holds fabric.mod.json, .class files or package folders), or a folder of jars.
    private static List<Path> gameEntries(String[] args) throws IOException {
        List<Path> given = new ArrayList<>();
        if (args.length == 0) {
            // With no arguments, mods are read from the folder beside this launcher jar. Fabric
            // Loader reads them from the game directory, which is the working directory by
            // default.
            given.add(launcherDir().resolve("mods"));
        } else {
            for (String arg : args) {
                given.add(Path.of(arg));
            }
        }
        List<Path> entries = new ArrayList<>();
        for (Path path : given) {
            if (!Files.exists(path)) {
                throw new IllegalArgumentException("game path entry not found: " + path.toAbsolutePath());
            }
            if (Files.isDirectory(path) && !isClassRoot(path)) {
                try (Stream<Path> files = Files.list(path)) {
                    files.filter(f -> f.toString().endsWith(".jar") && Files.isRegularFile(f)).sorted().forEach(entries::add);
                }
            } else {
                entries.add(path);
            }
        }
        return entries;
    }

    private static boolean isClassRoot(Path dir) throws IOException {
        if (Files.exists(dir.resolve("fabric.mod.json"))) {
            return true;
        }
        try (Stream<Path> files = Files.list(dir)) {
            List<Path> children = files.toList();
            boolean jars = children.stream().anyMatch(f -> f.toString().endsWith(".jar"));
            return children.stream().anyMatch(f -> f.toString().endsWith(".class"))
                    || (!jars && children.stream().anyMatch(Files::isDirectory));
        }
    }

    private static Path launcherDir() {
        try {
            Path self = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return self.getParent();
        } catch (Exception e) {
            throw new IllegalStateException("cannot locate the launcher jar", e);
        }
    }

    private static List<ModJson> readMods(ClassLoader loader) throws IOException {
        List<ModJson> mods = new ArrayList<>();
        Enumeration<URL> urls = loader.getResources("fabric.mod.json");
        while (urls.hasMoreElements()) {
            mods.add(ModJson.read(urls.nextElement()));
        }
        return mods;
    }

    // FabricLoader keeps its setter package-private, so that mods cannot call it.
    private static void registerModIds(Collection<String> ids) throws ReflectiveOperationException {
        Method setter = FabricLoader.class.getDeclaredMethod("setModIds", Collection.class);
        setter.setAccessible(true);
        setter.invoke(null, ids);
    }

    private static void installMixin(GameClassLoader loader, List<ModJson> mods) {
        StandInMixinService.gameLoader = loader;
        MixinBootstrap.init();
        if (!(MixinService.getService() instanceof StandInMixinService service)) {
            throw new IllegalStateException("Mixin chose another service: " + MixinService.getService().getName());
        }
        // A client with its integrated server: without a side, the configs' client/server lists are skipped.
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        // On a dedicated server, Fabric Loader sets the server side, so a config's client list is
        // skipped there. This stub always sets the client side.
        env.setSide(MixinEnvironment.Side.CLIENT);
        // A mixin that does not apply fails the start: every error is fatal, and an injector that
        // finds fewer targets than expected is an error (unless -Dmixin.debug.countInjections says otherwise).
        Mixins.registerErrorHandlerClass(FailOnMixinError.class.getName());
        if (System.getProperty("mixin.debug.countInjections") == null) {
            env.setOption(MixinEnvironment.Option.DEBUG_INJECTORS, true);
        }

        Map<String, String> modOfConfig = new HashMap<>();
        for (ModJson mod : mods) {
            for (String config : mod.mixinConfigs()) {
                modOfConfig.put(config, mod.id());
                Mixins.addConfiguration(config);
            }
        }
        for (Config config : Mixins.getConfigs()) { // names the mod in Mixin's error reports
            String modId = modOfConfig.get(config.getName());
            if (modId != null) {
                config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
            }
        }
        LOG.info("Mixin configs: {}", modOfConfig.keySet());

        service.enterDefaultPhase();
        loader.setTransformer(service.transformer());
    }

    private static <T> T instantiate(ClassLoader loader, String className, Class<T> type) throws ReflectiveOperationException {
        Class<?> c = Class.forName(className, true, loader);
        if (!type.isAssignableFrom(c)) {
            throw new ClassCastException(className + " is not a " + type.getName());
        }
        return type.cast(c.getDeclaredConstructor().newInstance());
    }
}
