// Stand-in for Minecraft's player inventory: 36 slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    private final ItemStack[] items = new ItemStack[SIZE];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    public ItemStack getOffhand() {
        return offhand;
    }

    public void setOffhand(ItemStack stack) {
        this.offhand = stack;
    }

    /** How many of the item the main slots and the off hand hold. */
    public int countItem(Item item) {
        int n = offhand.is(item) ? offhand.getCount() : 0;
        for (ItemStack stack : items) {
            if (stack.is(item)) {
                n += stack.getCount();
            }
        }
        return n;
    }

    /** Puts the stack into the first slot that holds the same item or is empty; false when full. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < SIZE; i++) {
                ItemStack here = items[i];
                int room = pass == 0 ? (here.is(stack.getItem()) ? here.getMaxStackSize() - here.getCount() : 0)
                        : (here.isEmpty() ? stack.getMaxStackSize() : 0);
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    items[i] = new ItemStack(stack.getItem(), here.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                }
            }
        }
        return stack.isEmpty();
    }
}
