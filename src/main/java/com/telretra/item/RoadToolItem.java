package com.telretra.item;

import com.telretra.client.ClientRoadState;
import com.telretra.compat.Compat;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The road tool: using it on a block designs the road on the client.
 */
public class RoadToolItem extends Item {
    public RoadToolItem(Properties properties) {
        super(properties);
    }

    /**
     * Hands the clicked block to the client's design. Both sides answer SUCCESS, so the block's own
     * use never runs while the tool is in hand.
     */
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        if (Compat.isClientSide(context.getLevel())) {
            ClientRoadState.onToolClick(context.getClickedPos(), context.isSecondaryUseActive());
        }
        return InteractionResult.SUCCESS;
    }
}
