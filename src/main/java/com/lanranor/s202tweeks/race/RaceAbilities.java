package com.lanranor.s202tweeks.race;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The active race ability:
 *
 * <ul>
 *   <li>{@link Race#DRAGON} — dragon breath: a 2 s cone of fire that ignites and damages everything
 *       in front. Server-authoritative; the client only sends a key press.</li>
 * </ul>
 */
public final class RaceAbilities {

    /**
     * Ticks at 20 per second; the breath lasts 40 ticks and the cooldown runs from the moment it
     * starts.
     */
    public static final int BREATH_TICKS = 40;      // 2 seconds
    public static final int BREATH_COOLDOWN = 300;  // 15 seconds
    public static final double BREATH_RANGE = 6.0;
    public static final float BREATH_DAMAGE = 2.0f; // 1 heart per damage tick
    // player -> the game time their breath started (weak keys, auto-cleaned)
    private static final Map<ServerPlayer, Long> BREATH = new WeakHashMap<>();

    private RaceAbilities() {}

    /**
     * Carries no data: the unit codec writes nothing and always decodes to the shared INSTANCE.
     */
    public record Use() implements CustomPacketPayload {
        public static final Use INSTANCE = new Use();
        public static final Type<Use> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("s202tweeks", "race_ability"));
        public static final StreamCodec<ByteBuf, Use> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<Use> type() {
            return TYPE;
        }
    }

    // ---- network plumbing ----

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string for this payload to be accepted.
        event.registrar("1").playToServer(Use.TYPE, Use.STREAM_CODEC,
                (payload, context) -> use((ServerPlayer) context.player()));
    }

    // ---- the ability itself ----

    private static void use(ServerPlayer p) {
        Race race = Races.of(p);
        // only dragons breathe, and never as spectators
        if (race != Race.DRAGON || p.isSpectator()) return;
        long now = p.level().getGameTime();
        Long last = BREATH.get(p);
        // The cooldown counts from the start of the last breath, so the 40 breathing ticks fall
        // inside the 300-tick wait.
        if (last != null && now - last < BREATH_COOLDOWN) {
            // Rounds the remaining ticks up to whole seconds, e.g. 300 - 250 = 50 ticks → (50 +
            // 19) / 20 = 3 s; 1 tick left still shows 1 s, never 0.
            long left = (BREATH_COOLDOWN - (now - last) + 19) / 20;
            p.displayClientMessage(Component.translatable("race.s202tweeks.dragon.cooldown", left), true);
            return;
        }
        // This one timestamp both arms the cooldown and starts the breath that onPlayerTick plays
        // out. The entry is only ever overwritten, never removed.
        BREATH.put(p, now);
        // breathing is work: your hunger drops a little every exhale
        p.causeFoodExhaustion(4.0f);
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.PLAYERS, 0.8f, 1.2f);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        Long start = BREATH.get(p);
        if (start == null) return;
        long age = p.level().getGameTime() - start;
        // Breath runs for ages 0 to 39, and stops at once if the ring comes off; the map entry
        // stays so the cooldown still applies.
        if (age >= BREATH_TICKS || Races.of(p) != Race.DRAGON) return;

        ServerLevel level = p.serverLevel();
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        // a wide flame column every tick: 6 particles spread across the cone
        for (int i = 0; i < 6; i++) {
            Vec3 v = look.scale(0.6 + p.getRandom().nextDouble() * 0.4).add(
                    p.getRandom().nextGaussian() * 0.08,
                    p.getRandom().nextGaussian() * 0.08,
                    p.getRandom().nextGaussian() * 0.08);
            // With a count of 0, sendParticles treats (v.x, v.y, v.z) as one particle's velocity,
            // scaled by speed 1.0, rather than as a spread.
            level.sendParticles(ParticleTypes.FLAME, eye.x + look.x * 0.6, eye.y - 0.2 + look.y * 0.6,
                    eye.z + look.z * 0.6, 0, v.x, v.y, v.z, 1.0);
        }
        // Ages 0, 5, …, 35 give 8 damage ticks, so up to 16 damage per breath before armor.
        if (age % 5 != 0) return; // damage ticks four times a second

        DamageSource src = new DamageSource(level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(DamageTypes.DRAGON_BREATH), p, p);
        // The box is only a coarse filter whose corners reach past the range; the distance check
        // below trims it to a sphere.
        AABB box = new AABB(eye, eye).inflate(BREATH_RANGE);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                other -> other != p && other.isAlive() && !other.isAlliedTo(p))) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
            if (to.length() > BREATH_RANGE) continue;
            // A dot product of at least 0.85 keeps targets within about 32° of the look direction.
            if (to.normalize().dot(look) < 0.85) continue; // cone, not ball
            if (!p.hasLineOfSight(e)) continue;
            // Fire follows only a hit that landed, so invulnerable or cancelled targets are not
            // set alight. The hurt cooldown is cleared first, or hits 5 ticks apart would fall inside it.
            e.invulnerableTime = 0;
            if (e.hurt(src, BREATH_DAMAGE)) e.igniteForSeconds(4);
        }
    }

}
