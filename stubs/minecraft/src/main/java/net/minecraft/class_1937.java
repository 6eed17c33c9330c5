// Stand-in of Minecraft 1.21.1's World (intermediary class_1937): its dimension key, the biome of
// each column, and its blocks with their block entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private static final class_5321<class_2378<class_1959>> BIOMES = class_5321.method_29180(class_2960.method_60656("worldgen/biome"));
    private static final class_5321<class_2378<class_1937>> DIMENSIONS = class_5321.method_29180(class_2960.method_60656("dimension"));

    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<String, class_6880<class_1959>> biomes = new HashMap<>();
    private final class_6880<class_1959> defaultBiome = biome(class_2960.method_60656("plains"));
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    protected class_1937(class_2960 dimension, boolean isClient) {
        this.key = class_5321.method_29179(DIMENSIONS, dimension);
        this.field_9236 = isClient;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** getBiome */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomes.getOrDefault(pos.x() + "," + pos.z(), defaultBiome);
    }

    public void setBiome(class_2338 pos, class_2960 biome) {
        biomes.put(pos.x() + "," + pos.z(), biome(biome));
    }

    private static class_6880<class_1959> biome(class_2960 id) {
        return new class_6880<>(class_5321.method_29179(BIOMES, id), new class_1959());
    }

    /** getBlockEntity */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_2680 getBlockState(class_2338 pos) {
        return blocks.get(pos);
    }

    /** Sets a block; a block that provides a block entity gets a new one. */
    void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) {
                blockEntity.field_11863 = this;
                blockEntities.put(pos, blockEntity);
            }
        }
    }

    /** Saves every block entity and loads it back, as unloading and loading the chunks would. */
    public int reloadBlockEntities(class_7225.class_7874 registries) {
        blockEntities.replaceAll((pos, blockEntity) -> blockEntity.reload(registries));
        return blockEntities.size();
    }

    void removeBlock(class_2338 pos) {
        blocks.remove(pos);
        blockEntities.remove(pos);
    }
}
