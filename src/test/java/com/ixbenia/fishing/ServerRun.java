package com.ixbenia.fishing;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the built server as the README does (java -jar target/server/fabric-server-launch.jar) in
 * a scratch folder, types lines at its console and reads what it prints.
 */
final class ServerRun implements AutoCloseable {
    private static final Path SERVER = Path.of(System.getProperty("server.dir", "target/server")).toAbsolutePath();

    private final Process process;
    private final Writer console;
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private final List<String> transcript = new ArrayList<>();

    /**
     * Settings go into config/ixbenia-fishing/events.properties before the start; the mod reads every
     * split file and writes each key back to its own file. Competition windows come about once in
     * three years unless the settings say otherwise, so none starts by itself during a test.
     */
    ServerRun(Path dir, String... settings) throws IOException {
        this(dir, quietSchedule(settings));
    }

    /** Starts with the config folder as the test left it. */
    static ServerRun asIs(Path dir) throws IOException {
        return new ServerRun(dir, (List<String>) null);
    }

    private ServerRun(Path dir, List<String> settings) throws IOException {
        if (settings != null) {
            Files.createDirectories(dir.resolve("config/ixbenia-fishing"));
            Files.write(dir.resolve("config/ixbenia-fishing/events.properties"), settings);
        }
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "-jar", SERVER.resolve("fabric-server-launch.jar").toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    output.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        expect("Done!");
    }

    private static List<String> quietSchedule(String[] settings) {
        List<String> all = new ArrayList<>(List.of("event_interval_ticks=2000000000"));
        all.addAll(List.of(settings));
        return all;
    }

    ServerRun send(String... lines) throws IOException {
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.flush();
        return this;
    }

    /** The next printed line that contains text; fails after 20 seconds without one. */
    String expect(String text) {
        List<String> lines = until(text);
        return lines.get(lines.size() - 1);
    }

    /** The printed lines up to and including the next one that contains text, within 20 seconds. */
    List<String> until(String text) {
        List<String> lines = new ArrayList<>();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        try {
            for (String line; (line = output.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; ) {
                transcript.add(line);
                lines.add(line);
                if (line.contains(text)) {
                    return lines;
                }
            }
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
        fail("No line with \"" + text + "\"; the server printed:\n" + String.join("\n", transcript));
        return lines;
    }

    /** Runs the lines, then returns what they printed, up to a marker the console prints as a command run. */
    List<String> run(String... lines) throws IOException {
        send(lines);
        send("/sync");
        List<String> printed = until("[server] ran: sync");
        return printed.subList(0, printed.size() - 1);
    }

    /** Fails unless one of the lines contains text. */
    static void assertPrinted(List<String> lines, String text) {
        assertTrue(lines.stream().anyMatch(line -> line.contains(text)), () -> "No \"" + text + "\" in:\n" + String.join("\n", lines));
    }

    /** Fails if one of the lines contains text. */
    static void assertNotPrinted(List<String> lines, String text) {
        assertTrue(lines.stream().noneMatch(line -> line.contains(text)), () -> "\"" + text + "\" in:\n" + String.join("\n", lines));
    }

    @Override
    public void close() throws Exception {
        send("stop");
        if (!process.waitFor(20, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
    }
}
