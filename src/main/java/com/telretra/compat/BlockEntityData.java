package com.telretra.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

/** Saving and restoring block-entity data. */
public final class BlockEntityData {
    private BlockEntityData() {}

    /** Serialize with full metadata. */
    public static CompoundTag save(BlockEntity blockEntity, Level level) {
        // The registry access is passed so registry-backed data can be serialized.
        return blockEntity.saveWithFullMetadata(level.registryAccess());
    }

    /** Apply previously saved data; load problems are discarded. */
    public static void load(BlockEntity blockEntity, CompoundTag tag, Level level) {
        // Problems found while reading the tag are dropped, so a partly invalid tag loads without
        // any report.
        blockEntity.loadWithComponents(
                TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
    }
}
