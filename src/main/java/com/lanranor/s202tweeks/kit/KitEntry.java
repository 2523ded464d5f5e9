/*
 * Pairs a kit's resource id with its StarterKit; STREAM_CODEC writes the id, then the kit through
 * StarterKit.CODEC with registry-aware ops, and reads them back in that order.
 */
package com.lanranor.s202tweeks.kit;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record KitEntry(ResourceLocation id, StarterKit kit) {
    public static final StreamCodec<RegistryFriendlyByteBuf, KitEntry> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, KitEntry::id,
            ByteBufCodecs.fromCodecWithRegistries(StarterKit.CODEC), KitEntry::kit,
            KitEntry::new
    );
}
