package com.telretra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/** Drives the start in-process: each line is a typed command; the answer is what it printed. */
public final class Session {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main = new Main(new PrintStream(bytes, true, StandardCharsets.UTF_8), 480, 270);
    /** What the start printed before the first command: the tab and the key mappings. */
    public final String started;

    public Session() {
        main.start();
        started = take();
    }

    public String run(String... lines) {
        for (String line : lines) {
            main.run(line);
        }
        return take();
    }

    private String take() {
        String out = bytes.toString(StandardCharsets.UTF_8);
        bytes.reset();
        return out;
    }
}
