// Stand-in for Minecraft's use-on context: who used what on which block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        // The hand is dropped; unlike Minecraft, getLevel needs a non-null player.
        this.player = player;
        this.hit = hit;
    }

    public BlockPos getClickedPos() {
        return hit.getBlockPos();
    }

    public Player getPlayer() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    /** Shift held. */
    public boolean isSecondaryUseActive() {
        return player.isSecondaryUseActive();
    }
}
