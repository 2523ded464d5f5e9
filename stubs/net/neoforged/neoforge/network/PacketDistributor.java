// Stand-in for NeoForge's PacketDistributor (NeoForge can't be had here): payloads go through their StreamCodec, then to the handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    public static final Map<ServerPlayer, List<CustomPacketPayload>> SENT = new ConcurrentHashMap<>();

    /**
     * NeoForge sends over the player's connection; this stub instead encodes and decodes at once,
     * runs the handler only when the local client's serverPlayer is the target, and records every
     * decoded copy in SENT.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        boolean connected = local != null && local.serverPlayer() == player;
        for (CustomPacketPayload p : all(payload, payloads)) {
            SENT.computeIfAbsent(player, k -> new CopyOnWriteArrayList<>()).add(deliver(p, true, connected ? local : null));
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        ServerPlayer sender = local == null ? null : local.serverPlayer();
        if (sender == null) throw new IllegalStateException("The client is not connected to a server");
        for (CustomPacketPayload p : all(payload, payloads)) deliver(p, false, sender);
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload[] more) {
        return Stream.concat(Stream.of(payload), Stream.of(more)).toList();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T deliver(T payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registered<T> r = (PayloadRegistrar.Registered<T>) PayloadRegistrar.find(payload.type(), toClient);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server == null ? null : server.registryAccess());
        r.codec().encode(buf, payload);
        T copy = r.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload.type().id());
        // The handler runs synchronously, inside the send call.
        if (receiver != null) r.handler().accept(copy, () -> receiver);
        return copy;
    }

    private PacketDistributor() {}
}
