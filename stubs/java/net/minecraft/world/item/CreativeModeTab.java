// Stand-in for Minecraft's creative tab: what a tab's listeners add to it.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }

    public interface Output {
        void accept(ItemLike item);
    }
}
