package com.lanranor.s202tweeks.gear;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Armour set bonuses, as event reactions.
 *
 * <p><b>Sovereignsteel</b> — magic damage resistance per worn piece (the weapon-tier half lives
 * on {@link BmmTiers}).
 * <p><b>Layered Brass</b> — with enough pieces worn, a harmful effect is downgraded by one
 * amplifier level, or blocked outright at the lowest level.
 */
public final class GearBonuses {

    /** Entity types counted as magic mobs. */
    public static final TagKey<EntityType<?>> MAGIC_MOBS = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("s202tweeks", "magic_mobs"));

    /** Mod namespaces whose entities always count as magic mobs. */
    private static final Set<String> MAGIC_NAMESPACES = Set.of("goety", "goetyhostility", "goetytwilight");

    /** Sovereignsteel: fraction of incoming magic damage negated, per worn piece. */
    public static final float MAGIC_RESIST_PER_PIECE = 0.06f;
    /** Layered Brass: worn pieces needed for the effect conversion. */
    public static final int BRASS_PIECES_NEEDED = 2;

    public static boolean isMagicMob(LivingEntity entity) {
        if (entity.getType().is(MAGIC_MOBS)) return true;
        // Besides the tag, any entity registered under one of the listed namespaces counts as a
        // magic mob.
        return MAGIC_NAMESPACES.contains(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace());
    }

    public static boolean isLycanite(LivingEntity entity) {
        return "lycanitesmobs".equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace());
    }

    public static int piecesWorn(LivingEntity entity, String set) {
        int pieces = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // Only the four armour slots count, and the set name must match exactly.
            if (entity.getItemBySlot(slot).getItem() instanceof S202ArmorItem armor && armor.set().equals(set)) {
                pieces++;
            }
        }
        return pieces;
    }

    // ---- Sovereignsteel: magic resistance ----------------------------------

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only damage types in the magic_damage tag are reduced.
        if (!event.getSource().is(MAGIC_DAMAGE)) return;
        int pieces = piecesWorn(event.getEntity(), "sovereignsteel");
        if (pieces > 0) {
            // The reduction is linear per piece. Four pieces keep 1 - 0.24 = 0.76, so 10 damage
            // becomes 7.6. With at most four slots the damage never reaches zero.
            event.setAmount(event.getAmount() * (1f - MAGIC_RESIST_PER_PIECE * pieces));
        }
    }

    /** Damage types that Sovereignsteel armour resists. */
    public static final TagKey<DamageType> MAGIC_DAMAGE = TagKey.create(Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("s202tweeks", "magic_damage"));

    // ---- Layered Brass: negative-effect conversion --------------------------

    // Re-entrancy guard: re-adding the weakened instance fires Applicable again.
    private static final ThreadLocal<Boolean> REAPPLYING = ThreadLocal.withInitial(() -> false);

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // This skips our own re-add. Without it the weakened effect would be downgraded again on
        // every nested call.
        if (REAPPLYING.get()) return;
        MobEffectInstance applying = event.getEffectInstance();
        if (applying == null || applying.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) return;
        LivingEntity entity = event.getEntity();
        // The conversion runs only on the server, so it happens once per application.
        if (entity.level().isClientSide() || piecesWorn(entity, "layered_brass") < BRASS_PIECES_NEEDED) return;

        // The original instance is always refused. At amplifier 2 it comes back at 1, and at 0 it
        // is refused with nothing re-added.
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        if (applying.getAmplifier() <= 0) return; // lowest level: the effect is blocked outright

        // Duration, ambient, visibility and icon are copied, so only the amplifier changes.
        MobEffectInstance weakened = new MobEffectInstance(applying.getEffect(), applying.getDuration(),
                applying.getAmplifier() - 1, applying.isAmbient(), applying.isVisible(), applying.showIcon());
        // The finally block clears the flag even if addEffect throws, so later effects on this
        // thread are not silently ignored.
        REAPPLYING.set(true);
        try {
            entity.addEffect(weakened, event.getEffectSource());
        } finally {
            REAPPLYING.set(false);
        }
    }

    private GearBonuses() {}
}
