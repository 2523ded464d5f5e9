// Stand-in for Minecraft's MappedRegistry (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
            return loading ? Optional.of(getOrCreateHolder(k)) : getHolder(k);
        }

        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return Optional.of(getOrCreateTag(tag));
        }
    };

    private boolean loading;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        // No register call is refused for a frozen registry here, since this registry has no
        // freeze step; Minecraft's registry throws once frozen, though both throw on a duplicate
        // bound key.
        Holder.Reference<T> ref = byId.get(k.location());
        if (ref != null && ref.isBound()) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.location());
        if (ref == null) byId.put(k.location(), ref = new Holder.Reference<>(k, value));
        else ref.bindValue(value);
        byValue.put(value, ref);
        return ref;
    }

    public Holder.Reference<T> getOrCreateHolder(ResourceKey<T> k) {
        return byId.computeIfAbsent(k.location(), id -> new Holder.Reference<>(k, null));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<ResourceKey<T>> unbound() {
        return byId.values().stream().filter(r -> !r.isBound()).map(Holder.Reference::key).toList();
    }

    private Holder.Reference<T> bound(ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byId.get(id);
        return r != null && r.isBound() ? r : null;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> r = bound(id);
        return r == null ? null : r.value();
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.key().location();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) {
        return Optional.ofNullable(bound(k.location()));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.direct(value);
    }

    public Set<ResourceLocation> keySet() {
        return holders().map(r -> r.key().location()).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        holders().forEach(r -> m.put(r.key(), r.value()));
        return Collections.unmodifiableSet(m.entrySet());
    }

    public Stream<Holder.Reference<T>> holders() {
        return new ArrayList<>(byId.values()).stream().filter(Holder.Reference::isBound);
    }

    public synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new HashMap<>();
        tags.values().forEach(s -> s.bind(List.of()));
        newTags.forEach((tag, list) -> {
            getOrCreateTag(tag).bind(list);
            // A direct holder or one from another registry goes into the set without error and
            // gets no tag, while Minecraft's registry throws for either.
            for (Holder<T> h : list)
                if (h instanceof Holder.Reference<T> r) perHolder.computeIfAbsent(r, x -> new ArrayList<>()).add(tag);
        });
        byId.values().forEach(r -> r.bindTags(perHolder.getOrDefault(r, List.of())));
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
