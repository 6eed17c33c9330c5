// Stand-in for Fabric Loader's FabricLoader: the config directory and the ids of the loaded mods.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private volatile Set<String> modIds = Set.of();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** ./config under the working directory, or the directory named by -Dfabric.configDir. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath().normalize();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot create config directory " + dir, e);
        }
    }

    /** True for the id of every fabric.mod.json the start has read. */
    public boolean isModLoaded(String id) {
        return modIds.contains(id);
    }

    // Called by the start (net.fabricmc.loader.impl.Main) through reflection.
    static void setModIds(Collection<String> ids) {
        INSTANCE.modIds = Set.copyOf(ids);
    }
}
