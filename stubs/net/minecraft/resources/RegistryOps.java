// Stand-in for Minecraft's RegistryOps (the game can't be had here): plain, only what the mod calls.
package net.minecraft.resources;

import com.mojang.serialization.DelegatingOps;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class RegistryOps<T> extends DelegatingOps<T> {
    private final HolderLookup.Provider lookupProvider;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
        super(delegate);
        this.lookupProvider = lookupProvider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> ops, HolderLookup.Provider lookupProvider) {
        return new RegistryOps<>(ops instanceof RegistryOps<T> r ? r.delegate : ops, lookupProvider);
    }

    public <E> Optional<HolderLookup.RegistryLookup<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
        return lookupProvider.lookup(key);
    }

    @SuppressWarnings("unchecked")
    public static <E> Optional<HolderLookup.RegistryLookup<E>> lookupFor(DynamicOps<?> ops, ResourceKey<? extends Registry<? extends E>> key) {
        if (ops instanceof RegistryOps<?> r) {
            Optional<HolderLookup.RegistryLookup<E>> l = r.lookup(key);
            if (l.isPresent()) return l;
        }
        // When the ops hold no such registry, the running server's registries and then the
        // built-in ones are tried; Minecraft's RegistryOps looks only in its own lookup.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null && server.registryAccess() != null) {
            Optional<HolderLookup.RegistryLookup<E>> l = server.registryAccess().lookup(key);
            if (l.isPresent()) return l;
        }
        Registry<E> builtIn = (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable(builtIn).map(Registry::asLookup);
    }
}
