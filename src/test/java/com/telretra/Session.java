package com.telretra;

import com.telretra.client.ClientRoadState;
import com.telretra.road.RoadSettings;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/** Drives the start in-process: each line is a typed command; the answer is what it printed. */
public final class Session {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main;
    /** What the start printed before the first command: the tab and the key mappings. */
    public final String started;

    public Session() {
        this(480, 270);
    }

    /** A session with that GUI size, and the design settings back at their defaults. */
    public Session(int guiWidth, int guiHeight) {
        main = new Main(new PrintStream(bytes, true, StandardCharsets.UTF_8), guiWidth, guiHeight);
        main.start();
        started = take();
        RoadSettings settings = ClientRoadState.settings();
        RoadSettings defaults = new RoadSettings();
        try {
            for (Field f : RoadSettings.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.set(settings, f.get(defaults));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        settings.customBlocks.clear();
        settings.customBlocks.addAll(defaults.customBlocks);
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
