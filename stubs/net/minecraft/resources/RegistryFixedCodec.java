// Stand-in for Minecraft's RegistryFixedCodec (the game can't be had here): a registry element's holder by id.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec {
    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> key) {
        return Codec.of((ops, h, p) -> h.unwrapKey().map(k -> ResourceLocation.CODEC.encode(k.location(), ops, p))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + key.location() + " can't be serialized to a value")),
                (ops, in) -> ResourceLocation.CODEC.parse(ops, in).flatMap(id -> resolve(ops, key, id)));
    }

    /**
     * The registry is looked up through RegistryOps.lookupFor, which falls back past the ops,
     * while Minecraft's codec fails when its ops give no such registry.
     */
    static <E> DataResult<Holder<E>> resolve(com.mojang.serialization.DynamicOps<?> ops, ResourceKey<? extends Registry<E>> key, ResourceLocation id) {
        return RegistryOps.<E>lookupFor(ops, key)
                .map(l -> l.get(ResourceKey.create(key, id)).<DataResult<Holder<E>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Failed to get element " + id + " in " + key.location())))
                .orElseGet(() -> DataResult.error(() -> "Can't find registry " + key.location()));
    }
}
