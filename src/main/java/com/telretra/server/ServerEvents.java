package com.telretra.server;

import net.minecraftforge.event.server.ServerStoppingEvent;

/** Серверные события, связанные с историей отмены. */
public final class ServerEvents {
    private ServerEvents() {}

    public static void register() {
        // История отмены не переживает остановку сервера.
        ServerStoppingEvent.BUS.addListener(event -> UndoHistory.clearAll());
    }
}
