/*
 * Places a generated road into the world for a creative player, then lets them undo it. build
 * checks permission and point distance, runs RoadGenerator through a LoadedOnlyGetter, and rejects
 * error, blind, empty or oversized plans. It then writes blocks, recording each real change into
 * an UndoHistory edit. undo pops the latest edit and restores states and block-entity data in
 * reverse. Results are reported through Compat.tell, with failures shown in red by fail.
 */
package com.telretra.server;

import com.telretra.compat.BlockEntityData;
import com.telretra.compat.Compat;
import com.telretra.road.PlannedBlock;
import com.telretra.road.RoadGenerator;
import com.telretra.road.RoadPlan;
import com.telretra.road.RoadSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Выкладка посчитанного полотна на мир. Тут живёт только то, чего нет у геометрии:
 * право (только в творческом), расстояние от игрока, загруженность чанков
 * и история отмены.
 */
public final class RoadPlacer {
    /** Насколько далеко от игрока могут лежать точки дороги. */
    private static final int MAX_POINT_DISTANCE = 256;

    /** Флаги обновления блоков: отправить клиентам (2) + не пересчитывать форму (16). */
    private static final int FLAGS = 18;

    private RoadPlacer() {}

    /**
     * Permission is creative mode alone; both build and undo refuse otherwise.
     */
    private static boolean canEdit(ServerPlayer player) {
        return player.isCreative();
    }

    /** Считает полотно и пишет его в мир. Возвращает, получилось ли. */
    public static boolean build(ServerPlayer player, List<BlockPos> points, RoadSettings settings) {
        if (!canEdit(player)) {
            return fail(player, Component.translatable("message.telretra.no_permission"));
        }
        ServerLevel level = Compat.serverLevel(player);

        // Дальние точки отсекаем ещё до генерации.
        double maxDist2 = (double) MAX_POINT_DISTANCE * MAX_POINT_DISTANCE;
        // Compares squared distances to avoid a square root: a point 200 east and 200 up gives
        // 80000, above 65536, so it is rejected.
        for (BlockPos p : points) {
            if (p.distSqr(player.blockPosition()) > maxDist2) {
                return fail(player, Component.translatable("message.telretra.too_far", MAX_POINT_DISTANCE));
            }
        }

        LoadedOnlyGetter getter = new LoadedOnlyGetter(level);
        RoadPlan plan = RoadGenerator.generate(getter, points, settings);

        if (plan.error() != null) {
            return fail(player, Component.literal(plan.error()));
        }
        // Checked only after generate, because the flag is set while the generator reads; a plan
        // built from air standing in for unloaded cells is discarded even without an error.
        if (getter.touchedUnloaded()) {
            return fail(player, Component.translatable("message.telretra.unloaded"));
        }
        if (plan.blocks().isEmpty()) {
            return fail(player, Component.translatable("message.telretra.nothing"));
        }
        if (plan.blocks().size() > RoadGenerator.MAX_BLOCKS) {
            return fail(player, Component.translatable("message.telretra.too_big", RoadGenerator.MAX_BLOCKS));
        }

        // Блоки ставятся в порядке их вида.
        List<PlannedBlock> ordered = new ArrayList<>(plan.blocks());
        // List.sort is stable, so blocks of equal kind keep the plan's order.
        ordered.sort(Comparator.comparing(PlannedBlock::kind));

        List<UndoHistory.Change> changes = new ArrayList<>(ordered.size());
        for (PlannedBlock planned : ordered) {
            BlockPos pos = planned.pos();
            BlockState previous = level.getBlockState(pos);
            // Block states are shared instances, so identity comparison is enough; cells that
            // already match are neither rewritten nor put into the undo list.
            if (previous == planned.state()) continue;

            // Данные блок-сущности сохраняем для отмены, а её содержимое
            // очищаем перед заменой блока.
            CompoundTag savedEntity = null;
            // Data is saved before clearContent empties the entity, so the undo copy still holds
            // the original contents.
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) {
                savedEntity = BlockEntityData.save(blockEntity, level);
                clearContent(blockEntity);
            }

            // Only cells that setBlock reports as changed are recorded, so undo never rewrites
            // cells this build did not touch.
            if (level.setBlock(pos, planned.state(), FLAGS)) {
                changes.add(new UndoHistory.Change(pos, previous, savedEntity));
            }
        }

        // Reached when every cell already matched or every setBlock failed; no history entry is
        // pushed in that case.
        if (changes.isEmpty()) {
            return fail(player, Component.translatable("message.telretra.nothing"));
        }

        // The dimension is stored with the edit, so undo targets the right level even after the
        // player changes dimension.
        UndoHistory.push(player.getUUID(), new UndoHistory.Edit(level.dimension(), changes));
        Compat.tell(player,
                Component.translatable("message.telretra.built", changes.size())
                        .withStyle(ChatFormatting.GREEN));
        return true;
    }

    /** Откатывает последнюю поставку игрока. */
    public static void undo(ServerPlayer player) {
        if (!canEdit(player)) {
            fail(player, Component.translatable("message.telretra.no_permission"));
            return;
        }
        UndoHistory.Edit edit = UndoHistory.pop(player.getUUID());
        if (edit == null) {
            fail(player, Component.translatable("message.telretra.nothing_to_undo"));
            return;
        }
        // The level is looked up by the stored dimension; null is treated as nothing to undo, and
        // the popped edit is not put back.
        ServerLevel level = Compat.server(player).getLevel(edit.dimension());
        if (level == null) {
            fail(player, Component.translatable("message.telretra.nothing_to_undo"));
            return;
        }

        // В обратном порядке, чтобы клетка, менявшаяся несколько раз,
        // вернулась к самому первому состоянию.
        List<UndoHistory.Change> changes = edit.changes();
        for (int i = changes.size() - 1; i >= 0; i--) {
            UndoHistory.Change change = changes.get(i);
            BlockPos pos = change.pos();

            // Whatever now stands in the cell is emptied before the old state replaces it.
            BlockEntity current = level.getBlockEntity(pos);
            if (current != null) {
                clearContent(current);
            }
            level.setBlock(pos, change.previous(), FLAGS);

            if (change.blockEntity() != null) {
                // setBlock may have created a fresh entity, so it is fetched again before saved
                // data is loaded into it. setChanged marks it for saving, and sendBlockUpdated
                // with flag 2 resends the block, because the update from setBlock went out before
                // the data was loaded.
                BlockEntity restored = level.getBlockEntity(pos);
                if (restored != null) {
                    BlockEntityData.load(restored, change.blockEntity(), level);
                    restored.setChanged();
                    level.sendBlockUpdated(pos, change.previous(), change.previous(), 2);
                }
            }
        }

        // remaining counts the edits still stacked after this pop.
        Compat.tell(player,
                Component.translatable("message.telretra.undone",
                                changes.size(), UndoHistory.remaining(player.getUUID()))
                        .withStyle(ChatFormatting.YELLOW));
    }

    /**
     * Очищает содержимое перед заменой блока. {@code Clearable} — ванильный
     * интерфейс, так что подходят и модовые контейнеры, которые его реализуют.
     */
    private static void clearContent(BlockEntity blockEntity) {
        // Entities that do not implement Clearable are left as they are.
        if (blockEntity instanceof Clearable clearable) {
            clearable.clearContent();
        }
    }

    /**
     * Always returns false, so build can return fail(...) directly.
     */
    private static boolean fail(ServerPlayer player, Component message) {
        Compat.tell(player, message.copy().withStyle(ChatFormatting.RED));
        return false;
    }
}
