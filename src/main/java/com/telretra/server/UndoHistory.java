package com.telretra.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * История отмены — серверное состояние, по стеку на игрока.
 *
 * <p>Ограничена числом шагов, а не их размером.
 */
public final class UndoHistory {
    /** Сколько последних поставок игрока можно откатить. */
    public static final int MAX_PER_PLAYER = 10;

    /**
     * Что было в клетке до поставки. {@code blockEntity} — сохранённые данные
     * блок-сущности, если она там была.
     */
    public record Change(BlockPos pos, BlockState previous, @Nullable CompoundTag blockEntity) {
        @Nullable
        public CompoundTag blockEntity() {
            return blockEntity;
        }
    }

    /** Одна поставка: все её изменения откатываются вместе. */
    public record Edit(ResourceKey<Level> dimension, List<Change> changes) {}

    /**
     * A player's deque is never removed, only emptied by pop or wiped by clearAll.
     */
    private static final Map<UUID, Deque<Edit>> HISTORY = new HashMap<>();

    private UndoHistory() {}

    public static void push(UUID player, Edit edit) {
        Deque<Edit> stack = HISTORY.computeIfAbsent(player, k -> new ArrayDeque<>());
        // push adds at the head, so the newest edit comes first and poll returns it.
        stack.push(edit);
        // Above the cap, the oldest edits are dropped from the tail, so an eleventh push discards
        // the first.
        while (stack.size() > MAX_PER_PLAYER) {
            stack.removeLast();
        }
    }

    /** Снимает последнюю поставку или {@code null}, если отменять нечего. */
    public static @Nullable Edit pop(UUID player) {
        Deque<Edit> stack = HISTORY.get(player);
        // poll returns null on an empty stack, just as for a player with no history at all.
        return stack == null ? null : stack.poll();
    }

    public static int remaining(UUID player) {
        Deque<Edit> stack = HISTORY.get(player);
        return stack == null ? 0 : stack.size();
    }

    public static void clearAll() {
        HISTORY.clear();
    }
}
