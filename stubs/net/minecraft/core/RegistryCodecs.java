// Stand-in for Minecraft's RegistryCodecs (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        Codec<Holder<E>> element = RegistryFixedCodec.create(key);
        Codec<Either<String, List<Holder<E>>>> raw = Codec.either(Codec.STRING, element.listOf());
        // A direct set is always written as a list here, even with one element, whereas
        // Minecraft's compact form writes a lone element bare.
        return Codec.of((ops, set, p) -> raw.encode(set.unwrapKey().<Either<String, List<Holder<E>>>>map(t -> Either.left("#" + t.location()))
                .orElseGet(() -> Either.right(set.contents())), ops, p), (ops, in) -> raw.parse(ops, in).flatMap(e -> e.map(
                s -> s.startsWith("#") ? tag(ops, key, s.substring(1)) : element.parse(ops, in).map(h -> HolderSet.direct(h)),
                list -> DataResult.success(HolderSet.direct(new ArrayList<>(list))))));
    }

    private static <E> DataResult<HolderSet<E>> tag(DynamicOps<?> ops, ResourceKey<? extends Registry<E>> key, String id) {
        ResourceLocation loc = ResourceLocation.tryParse(id);
        if (loc == null) return DataResult.error(() -> "Not a valid tag id: " + id);
        return RegistryOps.<E>lookupFor(ops, key).flatMap(l -> l.get(TagKey.create(key, loc))).<DataResult<HolderSet<E>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Missing tag #" + loc + " in " + key.location()));
    }
}
