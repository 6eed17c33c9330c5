// Stand-in of Minecraft 1.21.1's ServerWorld (intermediary class_3218): a dimension of the stand-in
// server, which ticks its players' inventories and its fishing bobbers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private static final class_2680 AIR = new class_2248(class_4970.class_2251.method_9637()).method_9564();
    final MinecraftServer server;
    private final List<class_1536> bobbers = new ArrayList<>();

    public class_3218(MinecraftServer server, class_2960 dimension) {
        super(dimension, false);
        this.server = server;
    }

    void spawn(class_1536 bobber) {
        bobbers.add(bobber);
    }

    public void tick(List<class_3222> players) {
        for (class_3222 player : players) {
            if (player.method_37908() == this) {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    class_1799 stack = inventory.method_5438(slot);
                    if (!stack.method_7960()) {
                        stack.method_7909().method_7888(stack, this, player, slot, slot == inventory.field_7545);
                    }
                }
            }
        }
        for (class_1536 bobber : new ArrayList<>(bobbers)) {
            bobber.tick();
        }
        bobbers.removeIf(class_1536::isRemoved);
    }

    /**
     * Breaks a block: it is replaced by air, which its onStateReplaced is told of. The block's loot
     * table (blocks/<block id>) gives one stack per item entry, with copy_components taking the
     * block entity's components; the breaker picks them up.
     */
    public void breakBlock(class_2338 pos, class_3222 player) {
        class_2680 state = getBlockState(pos);
        class_2586 blockEntity = method_8321(pos);
        state.method_26204().method_9536(state, this, pos, AIR, false);
        removeBlock(pos);
        class_2960 block = class_7923.field_41175.method_10221(state.method_26204());
        JsonObject table = server.lootTable(class_2960.method_60655(block.method_12836(), "blocks/" + block.method_12832()));
        if (table == null) {
            return;
        }
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(entry.get("name").getAsString())));
                for (JsonElement function : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
                    JsonObject copy = function.getAsJsonObject();
                    if (copy.get("function").getAsString().equals("minecraft:copy_components")
                            && copy.get("source").getAsString().equals("block_entity") && blockEntity != null) {
                        blockEntity.createComponentMap().applyTo(stack);
                    }
                }
                server.print("[" + player.name() + "] picked up " + stack);
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false);
                }
            }
        }
    }

    /** An item left lying in the world, as an item entity would be. */
    void drop(class_2338 pos, class_1799 stack) {
        server.print("dropped " + stack + " at " + pos);
    }
}
