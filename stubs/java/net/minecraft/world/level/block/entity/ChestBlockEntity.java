// Stand-in for Minecraft's chest contents: 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Clearable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class ChestBlockEntity extends BlockEntity implements Clearable {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        clearContent();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getContainerSize() {
        return items.length;
    }

    @Override
    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        // Items is a compound keyed by slot index here, while Minecraft saves a list of stacks,
        // each with a Slot byte.
        CompoundTag list = new CompoundTag();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) {
                CompoundTag entry = new CompoundTag();
                entry.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(items[i].getItem())));
                entry.putInt("count", items[i].getCount());
                list.put(String.valueOf(i), entry);
            }
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        clearContent();
        input.child("Items").ifPresent(list -> {
            for (String key : list.keys()) {
                ValueInput entry = list.child(key).orElseThrow();
                Identifier id = Identifier.tryParse(entry.getStringOr("id", ""));
                int slot = Integer.parseInt(key);
                if (id != null && slot >= 0 && slot < items.length) {
                    BuiltInRegistries.ITEM.getOptional(id)
                            .ifPresent(item -> items[slot] = new ItemStack(item, entry.getIntOr("count", 1)));
                }
            }
        });
    }
}
