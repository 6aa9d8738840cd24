// Stand-in for Mojang's input constants. Key codes are USB HID usage ids, as SDL scancodes number
// them: a..z are 4..29, 1..9 are 30..38, 0 is 39, Enter 40, Escape 41, Backspace 42, Tab 43,
// Space 44, keypad Enter 88.
package com.mojang.blaze3d.platform;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private static final Map<String, Key> KEYS = new LinkedHashMap<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            add(String.valueOf(c), 4 + c - 'a', String.valueOf(Character.toUpperCase(c)));
        }
        for (int d = 1; d <= 9; d++) {
            add(String.valueOf(d), 29 + d, String.valueOf(d));
        }
        add("0", 39, "0");
        add("enter", 40, "Enter");
        add("escape", 41, "Escape");
        add("backspace", 42, "Backspace");
        add("tab", 43, "Tab");
        add("space", 44, "Space");
        add("keypad.enter", 88, "Keypad Enter");
    }

    private InputConstants() {
    }

    private static void add(String name, int code, String display) {
        KEYS.put("key.keyboard." + name, new Key(Type.SCANCODE, code, display));
    }

    /** The key by its name, such as "key.keyboard.g". */
    public static Key getKey(String name) {
        Key key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown key " + name);
        }
        return key;
    }

    /** The key with that code, for showing a mapping's default key. */
    public static Key getKey(int code) {
        return KEYS.values().stream().filter(k -> k.getValue() == code).findFirst()
                .orElse(new Key(Type.SCANCODE, code, "#" + code));
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }

    public record Key(Type getType, int getValue, String display) {
        public Component getDisplayName() {
            return Component.literal(display);
        }
    }
}
