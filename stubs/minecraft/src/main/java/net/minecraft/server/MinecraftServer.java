// Stand-in of Minecraft 1.21.1's MinecraftServer: its registries and data, the command manager, the
// players and worlds, and a tick that runs one console line and ticks the worlds, 20 times a second.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.class_1887;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final class_2378<class_1887> enchantments = new class_2378<>(class_7924.field_41265, null);
    private final Map<class_2960, JsonObject> lootTables = new HashMap<>();
    private final class_7225.class_7874 registries = new class_7225.class_7874() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> class_2378<T> method_46762(class_5321<? extends class_2378<? extends T>> registry) {
            // Only the enchantment and item registries are served, so any other key throws here,
            // while the game's lookup holds every registry.
            if (registry.equals(class_7924.field_41265)) {
                return (class_2378<T>) enchantments;
            }
            if (registry.equals(class_7924.field_41197)) {
                return (class_2378<T>) class_7923.field_41178;
            }
            throw new IllegalStateException("Missing registry: " + registry);
        }
    };
    private final class_3324 playerManager = new class_3324();
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final class_2170 commandManager;
    private final Queue<String> consoleLines = new ConcurrentLinkedQueue<>();
    private Consumer<String> console = line -> { };
    private int ticks;
    private volatile boolean running = true;

    public MinecraftServer() {
        DataPacks.load(this);
        // Mods register their commands when the command manager is built.
        commandManager = new class_2170();
    }

    /** getTicks */
    public int method_3780() {
        return ticks;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getCommandSource: the console, at permission level 4 */
    public class_2168 method_3739() {
        return new class_2168(this, null, 4, false);
    }

    /** tick */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // The shouldKeepTicking argument is ignored, and at most one queued console line runs per
        // tick, while the dedicated server drains its whole command queue each tick.
        ticks++;
        String line = consoleLines.poll();
        if (line != null) {
            console.accept(line);
        }
        for (class_3218 world : worlds.values()) {
            world.tick(playerManager.method_14571());
        }
    }

    /** Ticks until stopped, 20 times a second. */
    void run() throws InterruptedException {
        while (running) {
            long next = System.nanoTime() + 50_000_000L;
            method_3748(() -> System.nanoTime() < next);
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
    }

    void stop() {
        running = false;
    }

    void queue(String line) {
        consoleLines.add(line);
    }

    void setConsole(Consumer<String> console) {
        this.console = console;
    }

    class_3218 world(class_2960 dimension) {
        // A world is made on first request for any dimension id, even one no data pack defines;
        // the game's server has worlds only for its registered dimensions.
        return worlds.computeIfAbsent(dimension, id -> new class_3218(this, id));
    }

    Iterable<class_3218> worlds() {
        return worlds.values();
    }

    public class_7225.class_7874 registries() {
        return registries;
    }

    class_2378<class_1887> enchantments() {
        return enchantments;
    }

    public JsonObject lootTable(class_2960 id) {
        return lootTables.get(id);
    }

    void addLootTable(class_2960 id, JsonObject table) {
        lootTables.put(id, table);
    }

    /** A line on the server console. */
    public synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
