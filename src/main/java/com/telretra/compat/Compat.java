package com.telretra.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Thin facade over Minecraft API calls, so the rest of the code goes through one
 * place for registry lookups, level bounds and player messaging.
 */
public final class Compat {
    private Compat() {}

    // --- Block registry lookups by id string -------------------------------

    @Nullable
    public static Block blockById(String id) {
        // Surrounding whitespace is dropped before parsing. A malformed id makes tryParse return
        // null, which yields null. The id itself must be non-null.
        return byId(Identifier.tryParse(id.trim()));
    }

    @Nullable
    public static Block block(String namespace, String path) {
        // tryBuild returns null for an invalid namespace or path, so this also yields null rather
        // than throwing.
        return byId(Identifier.tryBuild(namespace, path));
    }

    @Nullable
    private static Block byId(@Nullable Identifier id) {
        if (id == null) return null;
        // An unregistered id gives null here instead of the registry's default block, so callers
        // can tell a miss from a real block.
        return BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
    }

    /** Every registered block. */
    public static Iterable<Block> allBlocks() {
        return BuiltInRegistries.BLOCK;
    }

    /** Reverse lookup: block -> its resource id string (e.g. "minecraft:grass_block"). */
    @Nullable
    public static String blockId(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        return key == null ? null : key.toString();
    }

    @Nullable
    public static String blockNamespace(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        return key == null ? null : key.getNamespace();
    }

    @Nullable
    public static String blockPath(Block block) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(block);
        return key == null ? null : key.getPath();
    }

    // --- Level height bounds ------------------------------------------------

    public static int minY(LevelHeightAccessor level) {
        return level.getMinY();
    }

    /**
     * For example, a last valid Y of 319 gives 320, so loops over heights should use y <
     * maxYExclusive.
     */
    public static int maxYExclusive(LevelHeightAccessor level) {
        // getMaxY returns the last valid Y, not the exclusive cap, so add one.
        return level.getMaxY() + 1;
    }

    public static boolean isClientSide(Level level) {
        return level.isClientSide();
    }

    /** Level and position are accepted but unused by the state check. */
    public static boolean isSolidRender(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isSolidRender();
    }

    // --- Server-side messaging ----------------------------------------------

    public static ServerLevel serverLevel(ServerPlayer player) {
        // For a ServerPlayer, level() is already typed as ServerLevel, so no cast is needed.
        return player.level();
    }

    public static MinecraftServer server(ServerPlayer player) {
        return player.level().getServer();
    }

    public static void tell(ServerPlayer player, Component message) {
        player.sendSystemMessage(message);
    }

    /** Shows a message in the player's action bar. */
    public static void actionBar(Player player, Component message) {
        player.sendOverlayMessage(message);
    }
}
