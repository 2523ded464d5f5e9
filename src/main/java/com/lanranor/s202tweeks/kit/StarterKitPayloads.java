/*
 * Defines the two custom packets of the starter-kit exchange and registers their handlers.
 * OpenPicker carries the full list of KitEntry values from server to client, where it opens the
 * picker screen. Choose carries only the picked kit's id back, and StarterKits.choose resolves
 * that id on the server.
 */
package com.lanranor.s202tweeks.kit;

import com.lanranor.s202tweeks.client.StarterKitClient;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Picker flow: server sends the available kits down, the player picks one, the server hands the loadout over exactly once. */
public final class StarterKitPayloads {
    private StarterKitPayloads() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "2" is what both sides compare when negotiating these payloads, so a
        // client and server must register the same string.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToClient(OpenPicker.TYPE, OpenPicker.STREAM_CODEC,
                (payload, context) -> StarterKitClient.openPicker(payload.kits()));
        registrar.playToServer(Choose.TYPE, Choose.STREAM_CODEC,
                (payload, context) -> StarterKits.choose((ServerPlayer) context.player(), payload.kitId()));
    }

    public record OpenPicker(List<KitEntry> kits) implements CustomPacketPayload {
        public static final Type<OpenPicker> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("s202tweeks", "open_starter_kit_picker"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPicker> STREAM_CODEC =
                KitEntry.STREAM_CODEC.apply(ByteBufCodecs.list()).map(OpenPicker::new, OpenPicker::kits);

        @Override
        public Type<OpenPicker> type() {
            return TYPE;
        }
    }

    public record Choose(ResourceLocation kitId) implements CustomPacketPayload {
        public static final Type<Choose> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("s202tweeks", "choose_starter_kit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Choose> STREAM_CODEC =
                ResourceLocation.STREAM_CODEC.map(Choose::new, Choose::kitId).cast();

        @Override
        public Type<Choose> type() {
            return TYPE;
        }
    }
}
