// Stand-in for Minecraft's Holder (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k == key).orElse(false);
    }

    default boolean is(Holder<T> other) {
        if (this == other) return true;
        Optional<ResourceKey<T>> k = unwrapKey();
        return k.isPresent() ? k.equals(other.unwrapKey()) : value() == other.value();
    }

    default ResourceKey<T> getKey() {
        return unwrapKey().orElse(null);
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        public boolean is(TagKey<T> tag) {
            return false;
        }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        /**
         * Tags start as an empty set here, so every is(TagKey) check gives false until bindTags
         * runs. Minecraft's Reference instead leaves its tags unset until they are bound and
         * throws IllegalStateException if they are read before that.
         */
        private Set<TagKey<T>> tags = Set.of();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        public boolean isBound() {
            return value != null;
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        void bindValue(T value) {
            this.value = value;
        }

        void bindTags(Collection<TagKey<T>> tags) {
            this.tags = new HashSet<>(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
