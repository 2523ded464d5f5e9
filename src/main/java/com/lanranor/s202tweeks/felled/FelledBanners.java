/*
 * Sends a death banner to players when a living entity dies on the server, and registers the
 * banner packet and an op command that previews banners. onDeath picks a kind byte from the dead
 * entity's type tags in a fixed priority order and sends a Banner payload to nearby players, with
 * dying players and untagged chickens handled separately. On the client, each Banner is handed to
 * FelledOverlay.show with its kind and subtitle, so register must run at payload registration for
 * any banner to arrive.
 */
package com.lanranor.s202tweeks.felled;

import com.lanranor.s202tweeks.S202TweeksConfig;
import com.lanranor.s202tweeks.client.FelledOverlay;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Death banners shown on the client, chosen by entity-type tags and sent on a death event.
 *
 * <p>The admin can preview every kind on-screen with {@code /felled <kind> [subtitle]}
 * ({@code /felled} requires level 2).
 */
public final class FelledBanners {

    public static final TagKey<EntityType<?>> FELLED = tag("felled");
    public static final TagKey<EntityType<?>> GREAT_FELLED = tag("great_felled");
    public static final TagKey<EntityType<?>> GOD_SLAIN_TAG = tag("god_slain");
    public static final TagKey<EntityType<?>> TITAN_TAG = tag("titan_dispatched");
    public static final TagKey<EntityType<?>> ADVERSARY_TAG = tag("adversary_felled");

    /**
     * Kind codes travel as the first byte of each Banner, so the death handler, the preview
     * command and the overlay must agree on these values.
     */
    public static final byte ENEMY_FELLED = 0;
    public static final byte GREAT_ENEMY_FELLED = 1;
    public static final byte YOU_DIED = 2;
    public static final byte GOD_SLAIN = 3;
    public static final byte ADVERSARY_FELLED = 4;
    public static final byte TITAN_DISPATCHED = 5;

    private static TagKey<EntityType<?>> tag(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("s202tweeks", path));
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar is versioned "1", and the handler forwards the received kind and subtitle
        // to the overlay.
        event.registrar("1").playToClient(Banner.TYPE, Banner.STREAM_CODEC,
                (Banner payload, IPayloadContext ctx) -> FelledOverlay.show(payload.kind(), payload.subtitle()));
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!S202TweeksConfig.felledEnabled) return;
        LivingEntity entity = event.getEntity();
        // Deaths that are not in a ServerLevel send nothing, because packets are only sent from
        // the server.
        if (!(entity.level() instanceof ServerLevel level)) return;

        // A dying player gets at most YOU_DIED, sent only to that player with an empty subtitle,
        // and the return skips the tag checks.
        if (entity instanceof ServerPlayer player) {
            // YOU DIED shows only sometimes (config chance).
            if (level.random.nextDouble() < S202TweeksConfig.felledYouDiedChance) {
                PacketDistributor.sendToPlayer(player, new Banner(YOU_DIED, Component.empty()));
            }
            return;
        }

        EntityType<?> type = entity.getType();
        byte kind;
        // The first matching tag wins, so a type in both titan_dispatched and felled gets
        // TITAN_DISPATCHED, and great_felled outranks adversary_felled.
        if (type.is(GOD_SLAIN_TAG)) kind = GOD_SLAIN;
        else if (type.is(TITAN_TAG)) kind = TITAN_DISPATCHED;
        else if (type.is(GREAT_FELLED)) kind = GREAT_ENEMY_FELLED;
        else if (type.is(ADVERSARY_TAG)) kind = ADVERSARY_FELLED;
        else if (type.is(FELLED)) kind = ENEMY_FELLED;
        else {
            // Untagged chickens: by config chance, a banner goes only to the player who killed it.
            if (type == EntityType.CHICKEN && event.getSource().getEntity() instanceof ServerPlayer killer
                    && level.random.nextDouble() < S202TweeksConfig.felledChickenChance) {
                PacketDistributor.sendToPlayer(killer, new Banner(ENEMY_FELLED, entity.getDisplayName()));
            }
            return;
        }

        Banner banner = new Banner(kind, entity.getDisplayName());
        double range = S202TweeksConfig.felledRange;
        for (ServerPlayer near : level.players()) {
            // Squared distances are compared, so a range of 32 gives a limit of 1024: a player 30
            // blocks away (900) gets the banner, while one 33 blocks away (1089) does not. Only
            // players in the same level are checked.
            if (near.distanceToSqr(entity) <= range * range) {
                PacketDistributor.sendToPlayer(near, banner);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        var root = Commands.literal("felled").requires((CommandSourceStack src) -> src.hasPermission(2));
        for (String name : new String[] {"enemy", "great", "adversary", "titan", "god_slain", "you_died"}) {
            // "enemy" has no case of its own and falls to default, and each pass has a fresh kind
            // local for the lambdas below to capture.
            byte kind = switch (name) {
                case "great" -> GREAT_ENEMY_FELLED;
                case "adversary" -> ADVERSARY_FELLED;
                case "titan" -> TITAN_DISPATCHED;
                case "god_slain" -> GOD_SLAIN;
                case "you_died" -> YOU_DIED;
                default -> ENEMY_FELLED;
            };
            // Without an argument the subtitle is empty, and greedyString takes the rest of the
            // line, spaces included. getPlayerOrException makes the command fail for sources that
            // are not players.
            root.then(Commands.literal(name)
                    .executes(ctx -> preview(ctx.getSource().getPlayerOrException(), kind, Component.empty()))
                    .then(Commands.argument("subtitle", StringArgumentType.greedyString())
                            .executes(ctx -> preview(ctx.getSource().getPlayerOrException(), kind,
                                    Component.literal(StringArgumentType.getString(ctx, "subtitle"))))));
        }
        event.getDispatcher().register(root);
    }

    /**
     * Only the caller receives the banner, and 1 is returned as the command's success result.
     */
    private static int preview(ServerPlayer player, byte kind, Component subtitle) {
        PacketDistributor.sendToPlayer(player, new Banner(kind, subtitle));
        return 1;
    }

    public record Banner(byte kind, Component subtitle) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Banner> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("s202tweeks", "felled_banner"));
        /**
         * The kind byte is written before the subtitle, and the decoder reads the fields back in
         * that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Banner> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BYTE, Banner::kind,
                ComponentSerialization.TRUSTED_STREAM_CODEC, Banner::subtitle,
                Banner::new);

        @Override
        public CustomPacketPayload.Type<Banner> type() {
            return TYPE;
        }
    }

    /**
     * The class only holds static members and is never instantiated.
     */
    private FelledBanners() {}
}
