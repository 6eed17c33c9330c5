// Stand-in of Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222): prints on the server
// console what the player is sent (chat, screens, drops).
package net.minecraft;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;
    public class_1703 currentScreenHandler;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, class_2338 pos, String name) {
        super(world, pos, name);
        this.server = server;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        server.print("[" + name() + "] " + message.getString());
    }

    @Override
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        server.print("[" + name() + "] dropped " + stack);
    }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (currentScreenHandler != null) {
            method_7346();
        }
        syncId = syncId % 100 + 1;
        // A null factory throws here, while Minecraft returns an empty result for it.
        class_1703 handler = factory.createMenu(syncId, method_31548(), this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        currentScreenHandler = handler;
        server.print("[" + name() + "] screen open: " + factory.method_5476().getString());
        return OptionalInt.of(syncId);
    }

    @Override
    public void method_7346() {
        if (currentScreenHandler != null) {
            currentScreenHandler.onClosed(this);
            // Having no open screen is null here, while Minecraft falls back to the player's own
            // inventory handler.
            currentScreenHandler = null;
            server.print("[" + name() + "] screen closed");
        }
    }

    public class_2168 getCommandSource() {
        return new class_2168(server, this, permissionLevel, false);
    }

    public String name() {
        return method_5477().getString();
    }
}
