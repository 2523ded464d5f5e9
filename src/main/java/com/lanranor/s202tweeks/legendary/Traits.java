package com.lanranor.s202tweeks.legendary;

import com.bromax.bromaxextras.tier.ModdedTier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * The building blocks of the perks. A perk is just a set of traits — small pieces of behavior with
 * parameters. Damage dealt by traits routes through {@link LegendaryEvents#hurtInternal}.
 */
public final class Traits {

    // --- shared plumbing ---

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("s202tweeks", path);
    }

    /** Counts hits per swinger so a trait can fire on every second/third swing. */
    private static final class Counter {
        /**
         * Counts are kept per attacker UUID inside one trait instance, so every wielder sharing
         * the same perk object shares this map but not each other's counts.
         */
        private final Map<UUID, Integer> hits = new HashMap<>();

        /** @return true exactly every {@code n}-th call for this attacker. */
        boolean tick(LivingEntity attacker, int n) {
            // Rises by one per call for this attacker and resets to 0 on reaching n, so n=3 gives
            // false, false, true, false, false, true. Any n of 1 or less makes every call true.
            int c = hits.merge(attacker.getUUID(), 1, Integer::sum);
            if (c >= n) {
                hits.put(attacker.getUUID(), 0);
                return true;
            }
            return false;
        }
    }

    private static DamageSource source(LivingEntity attacker, ResourceKey<DamageType> type) {
        // The attacker is the causing entity and there is no direct entity, so kill credit goes to
        // the attacker.
        return attacker.level().damageSources().source(type, null, attacker);
    }

    /** A valid target for trait effects: alive, hostile, not the wielder, not a player or a tame animal. */
    private static boolean hostileTo(LivingEntity wielder, LivingEntity other) {
        // Players and tamed animals are always excluded, even when they are not allied to the
        // wielder.
        return other != wielder
                && other.isAlive()
                && !other.isAlliedTo(wielder)
                && !(other instanceof Player)
                && !(other instanceof TamableAnimal t && t.isTame());
    }

    private static List<LivingEntity> around(LivingEntity wielder, Vec3 at, double radius) {
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : wielder.level()
                .getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(radius))) {
            if (hostileTo(wielder, e) && e.position().distanceTo(at) <= radius) {
                out.add(e);
            }
        }
        return out;
    }

    private static void fx(LivingEntity at, ParticleOptions particle, int count, SoundEvent sound) {
        // Only the server sends particles and sounds. On a client-side level this does nothing.
        if (at.level() instanceof ServerLevel level) {
            // Particles start at 60% of the entity's height, around the chest.
            level.sendParticles(particle, at.getX(), at.getY(0.6), at.getZ(), count, 0.35, 0.35, 0.35, 0.05);
            // A null sound means particles only.
            if (sound != null) {
                level.playSound(null, at.blockPosition(), sound, SoundSource.PLAYERS, 0.8F, 1.1F);
            }
        }
    }

    // --- combinators: stack several traits into one perk ---

    public static LegendaryEffect combine(LegendaryEffect... parts) {
        // Order of parts matters for outgoing and wielderHurt: each part receives the amount the
        // previous part returned, so multipliers compound. Example: honed(1.2) then everyNth(3, 2)
        // turns 10 into 12, and into 24 on every third hit. afterHit and onKill all see the same
        // value.
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                for (LegendaryEffect p : parts) {
                    amount = p.outgoing(a, t, w, amount, e);
                }
                return amount;
            }

            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                for (LegendaryEffect p : parts) {
                    p.afterHit(a, t, w, dealt);
                }
            }

            @Override
            public float wielderHurt(LivingEntity wielder, DamageSource s, float amount) {
                for (LegendaryEffect p : parts) {
                    amount = p.wielderHurt(wielder, s, amount);
                }
                return amount;
            }

            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                for (LegendaryEffect p : parts) {
                    p.onKill(a, t, w);
                }
            }

            @Override
            public void heldTick(Player player, ItemStack w) {
                for (LegendaryEffect p : parts) {
                    p.heldTick(player, w);
                }
            }

            @Override
            public void attributes(ItemAttributeModifierEvent event) {
                for (LegendaryEffect p : parts) {
                    p.attributes(event);
                }
            }

            @Override
            public void configure(ModdedTier tier) {
                for (LegendaryEffect p : parts) {
                    p.configure(tier);
                }
            }
        };
    }

    // --- outgoing damage traits ---

    /** Every {@code n}-th hit is amplified by {@code mult} with a flash of particles. */
    public static LegendaryEffect everyNth(int n, float mult, ParticleOptions particle) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                if (!counter.tick(a, n)) {
                    return amount;
                }
                fx(t, particle, 10, SoundEvents.PLAYER_ATTACK_CRIT);
                return amount * mult;
            }
        };
    }

    /** Every hit is amplified by {@code mult}. */
    public static LegendaryEffect honed(float mult) {
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                return amount * mult;
            }
        };
    }

    /** Hits against targets matching {@code when} are amplified by {@code mult}. */
    public static LegendaryEffect against(BiPredicate<LivingEntity, LivingEntity> when, float mult) {
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                return when.test(a, t) ? amount * mult : amount;
            }
        };
    }

    // reusable "when" predicates
    public static final BiPredicate<LivingEntity, LivingEntity> UNDEAD =
            (a, t) -> t.getType().is(EntityTypeTags.UNDEAD);
    public static final BiPredicate<LivingEntity, LivingEntity> RAIDER =
            (a, t) -> t.getType().is(EntityTypeTags.RAIDERS);
    public static final BiPredicate<LivingEntity, LivingEntity> FULL_HEALTH =
            (a, t) -> t.getHealth() >= t.getMaxHealth();
    public static final BiPredicate<LivingEntity, LivingEntity> WOUNDED =
            (a, t) -> t.getHealth() < t.getMaxHealth() * 0.5F;
    public static final BiPredicate<LivingEntity, LivingEntity> BURNING =
            (a, t) -> t.isOnFire();
    public static final BiPredicate<LivingEntity, LivingEntity> SLOWED =
            (a, t) -> t.hasEffect(MobEffects.MOVEMENT_SLOWDOWN);
    public static final BiPredicate<LivingEntity, LivingEntity> POISONED =
            (a, t) -> t.hasEffect(MobEffects.POISON);
    public static final BiPredicate<LivingEntity, LivingEntity> GLOWING =
            (a, t) -> t.hasEffect(MobEffects.GLOWING);
    public static final BiPredicate<LivingEntity, LivingEntity> NIGHT =
            (a, t) -> !a.level().isDay();
    public static final BiPredicate<LivingEntity, LivingEntity> SPRINTING =
            (a, t) -> a.isSprinting();
    public static final BiPredicate<LivingEntity, LivingEntity> FALLING =
            (a, t) -> a.fallDistance > 0.5F && !a.onGround();
    public static final BiPredicate<LivingEntity, LivingEntity> WET =
            (a, t) -> a.isInWaterRainOrBubble();
    public static final BiPredicate<LivingEntity, LivingEntity> UNAWARE =
            (a, t) -> !(t instanceof Mob m) || m.getTarget() != a;

    /**
     * Each consecutive hit on the SAME target raises the damage multiplier by {@code step}, with the bonus
     * capped at {@code max}. Switching targets resets the streak.
     */
    public static LegendaryEffect momentum(float step, float max) {
        Map<UUID, int[]> streak = new HashMap<>(); // attacker → [targetId, hits]
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                // The entry holds the target's numeric entity id, not its UUID. The starting value
                // -1 makes the first hit take the reset branch below.
                int[] s = streak.computeIfAbsent(a.getUUID(), k -> new int[] {-1, 0});
                if (s[0] != t.getId()) {
                    s[0] = t.getId();
                    s[1] = 0;
                }
                // The bonus uses the hit count before this hit is added, so the first hit on a new
                // target gets no bonus. Example with step 0.1 and max 0.5: x1.0, x1.1, x1.2, and
                // from the sixth hit on, x1.5.
                float bonus = Math.min(max, step * s[1]);
                s[1]++;
                return amount * (1 + bonus);
            }
        };
    }

    // --- after-hit traits ---

    /** After every {@code n} hits, deal a delayed magic echo of {@code frac} the dealt damage. */
    public static LegendaryEffect echo(int n, float frac) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!counter.tick(a, n) || !(a.level() instanceof ServerLevel level)) {
                    return;
                }
                // The echo amount is fixed at hit time. The delayed task fires 10 ticks later, and
                // only if the target is still alive then.
                final float echo = dealt * frac;
                LegendaryEvents.schedule(level, 10, () -> {
                    if (!t.isAlive()) {
                        return;
                    }
                    LegendaryEvents.hurtInternal(t, source(a, DamageTypes.MAGIC), echo);
                    fx(t, ParticleTypes.SCULK_SOUL, 8, SoundEvents.AMETHYST_BLOCK_RESONATE);
                });
            }
        };
    }

    /**
     * After every {@code n}-th hit, burst out into nearby hostiles for {@code frac} the dealt damage and
     * optionally apply a status.
     */
    public static LegendaryEffect burst(int n, double radius, float frac, ResourceKey<DamageType> type,
            ParticleOptions particle, SoundEvent sound, Holder<MobEffect> status, int statusTicks) {
        // With n of 1 or less no counter is kept, and the burst fires on every hit.
        Counter counter = n <= 1 ? null : new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (counter != null && !counter.tick(a, n)) {
                    return;
                }
                if (!(a.level() instanceof ServerLevel level)) {
                    return;
                }
                // The particle spread scales with the radius, so the cloud roughly matches the
                // area that is hit.
                level.sendParticles(particle, t.getX(), t.getY(0.4), t.getZ(), 24,
                        radius * 0.4, 0.3, radius * 0.4, 0.02);
                level.playSound(null, t.blockPosition(), sound, SoundSource.PLAYERS, 0.9F, 1.0F);
                for (LivingEntity e : around(a, t.position(), radius)) {
                    // The struck target already took the main hit, so it is left out of the
                    // splash.
                    if (e == t) {
                        continue;
                    }
                    LegendaryEvents.hurtInternal(e, source(a, type), dealt * frac);
                    if (status != null) {
                        e.addEffect(new MobEffectInstance(status, statusTicks, 0), a);
                    }
                }
            }
        };
    }

    /** Every hit splashes {@code frac} the dealt damage onto one other hostile within {@code radius}. */
    public static LegendaryEffect cleave(double radius, float frac) {
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                for (LivingEntity e : around(a, t.position(), radius)) {
                    if (e == t) {
                        continue;
                    }
                    LegendaryEvents.hurtInternal(e, source(a, DamageTypes.MOB_ATTACK_NO_AGGRO), dealt * frac);
                    fx(e, ParticleTypes.SWEEP_ATTACK, 1, null);
                    // Stops after the first qualifying hostile, so only one extra entity takes the
                    // splash. Which one depends on the order the level query returns.
                    break;
                }
            }
        };
    }

    /** Heal the wielder for {@code frac} of the damage dealt. */
    public static LegendaryEffect lifesteal(float frac) {
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                a.heal(dealt * frac);
            }
        };
    }

    /** Open a bleed over 3 seconds totalling {@code frac} the dealt damage, split into three ticks. */
    public static LegendaryEffect bleed(float frac) {
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!(a.level() instanceof ServerLevel level)) {
                    return;
                }
                // Three hits at 20, 40 and 60 ticks. Example: 9 dealt with frac 0.5 gives 1.5 per
                // tick, 4.5 in total. A tick is skipped if the target has died by then.
                final float tick = (dealt * frac) / 3F;
                for (int i = 1; i <= 3; i++) {
                    LegendaryEvents.schedule(level, i * 20, () -> {
                        if (t.isAlive()) {
                            LegendaryEvents.hurtInternal(t, source(a, DamageTypes.GENERIC), tick);
                            fx(t, ParticleTypes.DAMAGE_INDICATOR, 2, null);
                        }
                    });
                }
            }
        };
    }

    /**
     * Remembers the wielder's last outgoing hit; on a kill, {@code frac} of it is passed on as magic damage
     * to the hostile nearest the fallen target (within 6 blocks).
     */
    public static LegendaryEffect sharedPain(float frac) {
        Map<UUID, Float> lastHit = new HashMap<>();
        return new LegendaryEffect() {
            @Override
            public float outgoing(LivingEntity a, LivingEntity t, ItemStack w, float amount,
                    LivingIncomingDamageEvent e) {
                // Stores the amount as it reaches this part of a combined chain, before any later
                // parts change it. It also stores whichever target was hit last, not necessarily
                // the one that dies.
                lastHit.put(a.getUUID(), amount);
                return amount;
            }

            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                Float dealt = lastHit.get(a.getUUID());
                if (dealt == null) {
                    return;
                }
                LivingEntity nearest = null;
                for (LivingEntity e : around(a, t.position(), 6.0)) {
                    // around already filters out dead entities. This also excludes the fallen
                    // target and keeps the closest one within 6 blocks.
                    if (e != t && (nearest == null || e.distanceTo(t) < nearest.distanceTo(t))) {
                        nearest = e;
                    }
                }
                if (nearest != null) {
                    LegendaryEvents.hurtInternal(nearest, source(a, DamageTypes.MAGIC), dealt * frac);
                    fx(nearest, ParticleTypes.SOUL, 10, SoundEvents.SOUL_ESCAPE.value());
                }
            }
        };
    }

    // --- on-kill traits ---

    /**
     * On a kill, the fallen target explodes for {@code frac} of its max health (capped at 8) in explosion
     * damage to hostiles within 3 blocks.
     */
    public static LegendaryEffect corpseBurst(float frac) {
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                // Example: max health 20 with frac 0.25 gives 5; max health 40 would give 10,
                // which is capped to 8.
                float dmg = Math.min(8F, t.getMaxHealth() * frac);
                fx(t, ParticleTypes.EXPLOSION, 1, SoundEvents.GENERIC_EXPLODE.value());
                for (LivingEntity e : around(a, t.position(), 3.0)) {
                    if (e == t) {
                        continue;
                    }
                    LegendaryEvents.hurtInternal(e, source(a, DamageTypes.EXPLOSION), dmg);
                }
            }
        };
    }

    // --- on-hit effect traits ---

    /** Apply a status to the target on every hit. */
    public static LegendaryEffect inflict(Holder<MobEffect> status, int ticks, int amp) {
        return everyNthInflict(1, status, ticks, amp);
    }

    /** Apply a status every {@code n} hits (n=1 means every hit, and suppresses the magic twinkle). */
    public static LegendaryEffect everyNthInflict(int n, Holder<MobEffect> status, int ticks, int amp) {
        // A null counter both means "every hit" and turns off the ENCHANTED_HIT particles below.
        Counter counter = n <= 1 ? null : new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (counter != null && !counter.tick(a, n)) {
                    return;
                }
                t.addEffect(new MobEffectInstance(status, ticks, amp), a);
                if (counter != null) {
                    fx(t, ParticleTypes.ENCHANTED_HIT, 8, null);
                }
            }
        };
    }

    /** Set the target on fire for {@code ticks}. */
    public static LegendaryEffect ignite(int ticks) {
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                t.igniteForTicks(ticks);
            }
        };
    }

    /** Give the WIELDER a status every {@code n} hits. */
    public static LegendaryEffect everyNthSelf(int n, Holder<MobEffect> status, int ticks, int amp) {
        Counter counter = n <= 1 ? null : new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (counter != null && !counter.tick(a, n)) {
                    return;
                }
                // The flags are: not ambient, particles visible, and the icon shown.
                a.addEffect(new MobEffectInstance(status, ticks, amp, false, true, true));
            }
        };
    }

    /** Every {@code n} hits, yank nearby hostiles toward the wielder. */
    public static LegendaryEffect pull(int n, double radius) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!counter.tick(a, n)) {
                    return;
                }
                fx(a, ParticleTypes.REVERSE_PORTAL, 30, SoundEvents.ENDERMAN_TELEPORT);
                for (LivingEntity e : around(a, a.position(), radius)) {
                    Vec3 d = a.position().subtract(e.position());
                    // Hostiles already within 2 blocks (squared length under 4) are left in place
                    // instead of being flung past the wielder.
                    if (d.lengthSqr() < 4) {
                        continue;
                    }
                    e.setDeltaMovement(e.getDeltaMovement().add(d.normalize().scale(0.8).add(0, 0.2, 0)));
                    // Marking the entity forces its new velocity to be sent to clients. Without
                    // this, the pull would not show up until the next movement update.
                    e.hurtMarked = true;
                }
            }
        };
    }

    /**
     * Every {@code n} hits, SLAM the ground at the struck target: launch nearby hostiles upward and deal
     * {@code frac} the dealt damage to those other than the target.
     */
    public static LegendaryEffect slam(int n, double radius, float frac) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!counter.tick(a, n) || !(a.level() instanceof ServerLevel level)) {
                    return;
                }
                level.sendParticles(ParticleTypes.EXPLOSION, t.getX(), t.getY(), t.getZ(), 2, 0.5, 0.1, 0.5, 0F);
                level.playSound(null, t.blockPosition(), SoundEvents.MACE_SMASH_GROUND, SoundSource.PLAYERS, 1F, 0.9F);
                for (LivingEntity e : around(a, t.position(), radius)) {
                    e.setDeltaMovement(e.getDeltaMovement().add(0, 0.55, 0));
                    e.hurtMarked = true;
                    // The target is launched along with the others but not damaged a second time.
                    if (e != t) {
                        LegendaryEvents.hurtInternal(e, source(a, DamageTypes.MOB_ATTACK_NO_AGGRO), dealt * frac);
                    }
                }
            }
        };
    }

    /** Every {@code n} hits, shove nearby hostiles AWAY from the wielder. */
    public static LegendaryEffect sweepAway(int n, double radius) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!counter.tick(a, n)) {
                    return;
                }
                fx(a, ParticleTypes.CLOUD, 20, SoundEvents.BREEZE_WIND_CHARGE_BURST.value());
                for (LivingEntity e : around(a, a.position(), radius)) {
                    Vec3 d = e.position().subtract(a.position()).normalize();
                    // knockback pushes an entity opposite to the x/z it is given, so passing the
                    // negated direction moves hostiles away from the wielder.
                    e.knockback(1.0, -d.x, -d.z);
                }
            }
        };
    }

    // --- on-kill traits ---

    /** On a kill, heal the wielder a flat amount. */
    public static LegendaryEffect killHeal(float hp) {
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                a.heal(hp);
                fx(a, ParticleTypes.HEART, 3, null);
            }
        };
    }

    /** On a kill, the wielder drains a fraction of the felled foe's max health back (capped). */
    public static LegendaryEffect leech(float frac, float cap) {
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                a.heal(Math.min(cap, t.getMaxHealth() * frac));
                fx(a, ParticleTypes.HEART, 3, null);
            }
        };
    }

    /** On a kill, buff the wielder (e.g. speed to chase the next). */
    public static LegendaryEffect killBuff(Holder<MobEffect> status, int ticks, int amp) {
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                a.addEffect(new MobEffectInstance(status, ticks, amp, false, true, true));
            }
        };
    }

    /** On a kill, cycle the wielder's boon through a list — each foe felled rotates the power. */
    @SafeVarargs
    public static LegendaryEffect killCycle(int ticks, Holder<MobEffect>... cycle) {
        Map<UUID, Integer> next = new HashMap<>();
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                // merge returns the kill count starting at 1, so subtracting 1 makes the first
                // kill use index 0. Example with three effects: kills 1 to 4 use indexes 0, 1, 2,
                // 0. The cycle must not be empty, or the modulo divides by zero.
                int i = next.merge(a.getUUID(), 1, Integer::sum) - 1;
                a.addEffect(new MobEffectInstance(cycle[i % cycle.length], ticks, 0, false, true, true));
            }
        };
    }

    /** On a kill, drop bonus experience where the target fell. */
    public static LegendaryEffect bounty(int xp) {
        return new LegendaryEffect() {
            @Override
            public void onKill(LivingEntity a, LivingEntity t, ItemStack w) {
                if (a.level() instanceof ServerLevel level) {
                    // The experience is awarded at the fallen target's position, not at the
                    // wielder.
                    ExperienceOrb.award(level, t.position(), xp);
                }
            }
        };
    }

    /** Every {@code n} hits, heal the wielder AND nearby players for {@code hp}. */
    public static LegendaryEffect radiance(int n, double radius, float hp) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                if (!counter.tick(a, n)) {
                    return;
                }
                fx(a, ParticleTypes.GLOW, 20, SoundEvents.AMETHYST_BLOCK_CHIME);
                // Heals every player in the cube, with no hostility filter and no distance trim.
                for (Player p : a.level().getEntitiesOfClass(Player.class, a.getBoundingBox().inflate(radius))) {
                    p.heal(hp);
                }
                // A player wielder already falls inside its own inflated box and is healed in the
                // loop above. Only a non-player wielder needs a separate heal.
                if (!(a instanceof Player)) {
                    a.heal(hp);
                }
            }
        };
    }

    /**
     * Every {@code n} swings, spawn an angry bee above the wielder that targets the struck mob, and remove
     * it after ~10 seconds.
     */
    public static LegendaryEffect beeCall(int n) {
        Counter counter = new Counter();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                // A dead target would leave the bee with nothing to chase, so no bee is spawned
                // for it.
                if (!counter.tick(a, n) || !(a.level() instanceof ServerLevel level) || !t.isAlive()) {
                    return;
                }
                Bee bee = EntityType.BEE.create(level);
                // create can return null, for example when the entity type is disabled in this
                // level.
                if (bee == null) {
                    return;
                }
                bee.moveTo(a.getX(), a.getY() + 1.5, a.getZ());
                bee.setTarget(t);
                bee.setPersistentAngerTarget(t.getUUID());
                bee.setRemainingPersistentAngerTime(200);
                level.addFreshEntity(bee);
                // The bee is removed after 200 ticks, matching its anger time, whether or not it
                // is still alive.
                LegendaryEvents.schedule(level, 200, bee::discard);
            }
        };
    }

    // --- held / passive traits ---

    /** A flat attribute modifier while the weapon is in the main hand. */
    public static LegendaryEffect attribute(String key, Holder<Attribute> attribute, double amount,
            AttributeModifier.Operation op) {
        return new LegendaryEffect() {
            @Override
            public void attributes(ItemAttributeModifierEvent event) {
                // The key becomes the modifier id under the s202tweeks namespace, so two attribute
                // traits on one weapon need different keys.
                event.addModifier(attribute, new AttributeModifier(id(key), amount, op), EquipmentSlotGroup.MAINHAND);
            }
        };
    }

    /** Multiply every incoming hit's damage by {@code mult}. */
    public static LegendaryEffect guarded(float mult) {
        return new LegendaryEffect() {
            @Override
            public float wielderHurt(LivingEntity wielder, DamageSource source, float amount) {
                return amount * mult;
            }
        };
    }

    /** While the wielder is below {@code healthFrac}, keep granting {@code status}. */
    public static LegendaryEffect whenLow(float healthFrac, Holder<MobEffect> status, int amp) {
        return new LegendaryEffect() {
            @Override
            public void heldTick(Player player, ItemStack w) {
                if (player.getHealth() < player.getMaxHealth() * healthFrac) {
                    // A 40-tick effect is refreshed on every held tick while health is low. It
                    // lapses up to 2 seconds after health recovers or the weapon leaves the hand.
                    // Example: frac 0.3 at 20 max health applies below 6.
                    player.addEffect(new MobEffectInstance(status, 40, amp, true, false, true));
                }
            }
        };
    }

    /** Adds {@code levels} of looting to the tier. */
    public static LegendaryEffect looting(int levels) {
        return new LegendaryEffect() {
            @Override
            public void configure(ModdedTier tier) {
                tier.looting(levels);
            }
        };
    }

    /**
     * Every {@code nightN} hits at night ({@code dayN} hits by day), slow and weaken the target for
     * {@code ticks}.
     */
    public static LegendaryEffect staggerByNight(int nightN, int dayN, int ticks) {
        // Uses its own map instead of Counter because the threshold changes with the time of day.
        // The count carries over, so after 3 hits by day (dayN 4), a fourth hit at night with
        // nightN 2 fires at once.
        Map<UUID, Integer> hits = new HashMap<>();
        return new LegendaryEffect() {
            @Override
            public void afterHit(LivingEntity a, LivingEntity t, ItemStack w, float dealt) {
                int n = a.level().isDay() ? dayN : nightN;
                int c = hits.merge(a.getUUID(), 1, Integer::sum);
                if (c < n) {
                    return;
                }
                hits.put(a.getUUID(), 0);
                // Amplifier 3 is Slowness IV and amplifier 0 is Weakness I, because amplifiers
                // count from zero.
                t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 3), a);
                t.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 0), a);
                fx(t, ParticleTypes.END_ROD, 8, SoundEvents.AMETHYST_BLOCK_HIT);
            }
        };
    }

    private Traits() {
    }
}
