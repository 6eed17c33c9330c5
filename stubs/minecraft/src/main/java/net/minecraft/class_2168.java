// Stand-in of Minecraft 1.21.1's ServerCommandSource (intermediary class_2168): who runs a command,
// at which permission level, and where its feedback goes.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps only server, player, permission level and silence, sending output to the player or else
 * the console.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_3222 player, int level, boolean silent) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.silent = silent;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Ignores broadcastToOps, which in Minecraft also relays the feedback to other operators.
        if (!silent) {
            send(feedback.get());
        }
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        if (!silent) {
            send(message);
        }
    }

    private void send(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            server.print("[Server] " + message.getString());
        }
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getPlayer */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** withLevel */
    public class_2168 method_9206(int level) {
        return new class_2168(server, player, level, silent);
    }

    /** withSilent */
    public class_2168 method_9217() {
        return new class_2168(server, player, level, true);
    }
}
