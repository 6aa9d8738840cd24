// Stand-in for Minecraft's block: properties, its state table, its item and name.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    private final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;
    Item item;

    public Block(Properties properties) {
        this(properties, List.of());
    }

    protected Block(Properties properties, List<Property<?>> stateProperties) {
        this.properties = properties;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : stateProperties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        // Uses each property's first value; Minecraft blocks can choose another default via
        // registerDefaultState.
        this.defaultState = stateFor(values);
    }

    /** The one shared state for this combination of values. */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values))));
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Properties properties() {
        return properties;
    }

    public Set<TagKey<Block>> tags() {
        return properties.tags;
    }

    /** The collision shape of one of this block's states. */
    public VoxelShape shape(BlockState state) {
        // Every colliding state is a full cube here; Minecraft blocks have their own shapes, such
        // as half-height slabs.
        return properties.noCollision ? Shapes.empty() : Shapes.block();
    }

    @Override
    public Item asItem() {
        return item != null ? item : Items.AIR;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + id + "}";
    }

    /** What a block is made of, as far as the mod asks. */
    public static final class Properties {
        public boolean air;
        public boolean solid = true;
        public boolean replaceable;
        public boolean noCollision;
        public boolean noOcclusion;
        public Fluid fluid = Fluids.EMPTY;
        public Set<TagKey<Block>> tags = Set.of();

        public static Properties of() {
            return new Properties();
        }

        public Properties air() {
            air = true;
            return plant().replaceable();
        }

        /** No collision and not solid, like a plant. */
        public Properties plant() {
            solid = false;
            noCollision = true;
            noOcclusion = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties liquid(Fluid fluid) {
            this.fluid = fluid;
            return plant().replaceable();
        }

        public Properties noOcclusion() {
            noOcclusion = true;
            return this;
        }

        @SafeVarargs
        public final Properties tags(TagKey<Block>... tags) {
            this.tags = Set.of(tags);
            return this;
        }
    }
}
