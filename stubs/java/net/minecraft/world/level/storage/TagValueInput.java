// Stand-in for Minecraft's tag-backed value input; wrong types read as the fallback.
package net.minecraft.world.level.storage;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /**
     * The registries argument is unused here, while Minecraft's uses it to decode registry-backed
     * values.
     */
    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag child ? Optional.of(new TagValueInput(reporter, child)) : Optional.empty();
    }

    @Override
    public Collection<String> keys() {
        return tag.keySet();
    }

    @Override
    public String getStringOr(String key, String fallback) {
        Object v = tag.get(key);
        if (v instanceof String s) {
            return s;
        }
        reporter.report("Not a string: " + key);
        return fallback;
    }

    @Override
    public int getIntOr(String key, int fallback) {
        // Only a boxed Integer counts, while Minecraft reads any numeric tag as an int.
        Object v = tag.get(key);
        if (v instanceof Integer i) {
            return i;
        }
        reporter.report("Not an int: " + key);
        return fallback;
    }
}
