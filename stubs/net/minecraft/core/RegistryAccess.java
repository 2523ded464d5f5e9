// Stand-in for Minecraft's RegistryAccess (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Map<ResourceKey<? extends Registry<?>>, Codec<?>> DATA_REGISTRIES = new LinkedHashMap<>();

    static <T> void registerDataRegistry(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        synchronized (DATA_REGISTRIES) {
            DATA_REGISTRIES.put(key, codec);
        }
    }

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    interface Frozen extends RegistryAccess {}

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(Collection<? extends Registry<?>> registries) {
            // A second registry with the same key replaces the first here; Minecraft collects them
            // into an unmodifiable map, which throws on a duplicate key.
            registries.forEach(r -> this.registries.put(r.key(), r));
        }

        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        public Stream<Registry<?>> registries() {
            return registries.values().stream();
        }
    }
}
