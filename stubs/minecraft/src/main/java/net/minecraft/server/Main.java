// Stand-in of Minecraft 1.21.1's server Main: boots the vanilla items, starts the stand-in server and
// feeds it the lines typed at its console (see Console for the verbs). End of input stops it.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Class.forName("net.minecraft.class_1802");
        MinecraftServer server = new MinecraftServer();
        server.setConsole(new Console(server));
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = input.readLine()) != null; ) {
                    server.queue(line);
                }
            } catch (IOException ignored) {
            }
            server.queue("stop");
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        server.print("Done! Type help for the console verbs.");
        server.run();
        server.print("Stopping the server");
    }
}
