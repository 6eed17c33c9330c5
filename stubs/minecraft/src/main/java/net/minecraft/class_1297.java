// Stand-in of Minecraft 1.21.1's Entity (intermediary class_1297): a world, a position and an id.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    public class_1937 world;
    public class_2338 pos;
    private final UUID uuid = UUID.randomUUID();

    protected class_1297(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return pos;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.server : null;
    }

    /** getRegistryManager */
    public class_7225.class_7874 method_56673() {
        return method_5682().registries();
    }
}
