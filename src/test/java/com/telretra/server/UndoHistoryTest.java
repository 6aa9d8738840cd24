/*
 * Tests UndoHistory's static per-player stacks without a game: eleven pushes for one player keep
 * the newest ten, pops come back newest first, a second player's stack is counted apart, and after
 * clearAll that second stack is empty too.
 */
package com.telretra.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The undo stacks: newest first, ten per player, each player on their own. */
class UndoHistoryTest {
    private static UndoHistory.Edit edit() {
        return new UndoHistory.Edit(Level.OVERWORLD, List.of());
    }

    @Test
    void eachPlayerHasTheirOwnStackOfTheLastTen() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        UndoHistory.Edit first = edit();
        UndoHistory.push(a, first);
        UndoHistory.Edit[] later = new UndoHistory.Edit[10];
        for (int i = 0; i < 10; i++) {
            UndoHistory.push(a, later[i] = edit());
        }
        UndoHistory.push(b, edit());
        assertEquals(10, UndoHistory.remaining(a));
        assertEquals(1, UndoHistory.remaining(b));
        assertEquals(later[9], UndoHistory.pop(a));
        for (int i = 8; i >= 0; i--) {
            assertEquals(later[i], UndoHistory.pop(a));
        }
        // The first edit fell off when the eleventh arrived, so ten pops empty the stack.
        assertNull(UndoHistory.pop(a));
        UndoHistory.clearAll();
        assertEquals(0, UndoHistory.remaining(b));
        // A player with no stack gets null rather than an error.
        assertNull(UndoHistory.pop(UUID.randomUUID()));
    }
}
