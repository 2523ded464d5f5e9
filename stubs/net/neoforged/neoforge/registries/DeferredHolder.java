// Stand-in for NeoForge's DeferredHolder (NeoForge can't be had here): a holder bound to its registry entry once it is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> delegate;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public Holder<R> getDelegate() {
        if (delegate == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            delegate = registry == null ? null : registry.getHolder(key).orElse(null);
            // Here an unbound holder throws IllegalStateException, where NeoForge's value() throws
            // a NullPointerException.
            if (delegate == null) throw new IllegalStateException("Registry entry not present: " + key.location());
        }
        return delegate;
    }

    public R value() {
        return getDelegate().value();
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    public boolean is(TagKey<R> tag) {
        return getDelegate().is(tag);
    }

    public boolean equals(Object o) {
        return this == o || o instanceof Holder<?> h && h.unwrapKey().filter(key::equals).isPresent();
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
