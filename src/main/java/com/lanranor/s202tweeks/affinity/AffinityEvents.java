package com.lanranor.s202tweeks.affinity;

import com.lanranor.s202tweeks.registry.ModAttributes;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/** Applies the mob-affinity multiplier and holy bonus to damage mobs take, and the Shield Thorns retaliation. */
public final class AffinityEvents {

    /** Damage type dealt by Shield Thorns retaliation. */
    public static final ResourceKey<DamageType> SHIELD_THORNS =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("s202tweeks", "shield_thorns"));

    /** Multiplier applied by the last affinity-checked hit (1.0 when none applied). */
    public static float lastMultiplier = 1.0F;

    /**
     * Scales damage to a mob in any affinity group by the weak or resist multiplier of the hit's
     * channel. With the default multipliers, 8 damage on a weak mob becomes 9.0 and on a resistant
     * one becomes 7.0.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) {
            return;
        }
        // Reset before the early returns, so a hit with no group or no channel reports 1.0 and not
        // the previous hit's value.
        lastMultiplier = 1.0F;
        List<MobAffinity.Group> groups = MobAffinity.groupsOf(target.getType());
        if (groups.isEmpty()) {
            return;
        }
        MobAffinity.Channel ch = MobAffinity.channelOf(event.getSource());
        if (ch == null) {
            return; // untagged damage: no affinity applies
        }
        float mult = MobAffinity.multiplier(MobAffinity.stanceForHit(groups, ch));
        lastMultiplier = mult;
        // A neutral stance leaves the damage untouched.
        if (mult != 1.0F) {
            event.setNewDamage(event.getNewDamage() * mult);
        }
    }

    // A player's direct melee hit on a holy-weak mob gains the attacker's holy damage, scaled by the weak multiplier.
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) {
            return;
        }
        DamageSource src = event.getSource();
        // Only the player's own swing counts, since a projectile's direct entity is not the
        // player. The mob's groups must be net weak to HOLY.
        if (src.getEntity() instanceof Player p && src.getDirectEntity() == p && src.is(DamageTypes.PLAYER_ATTACK)
                && MobAffinity.stance(MobAffinity.groupsOf(target.getType()), MobAffinity.Channel.HOLY) > 0) {
            double holy = p.getAttributeValue(ModAttributes.HOLY_DAMAGE);
            if (holy > 0.0) {
                // For example, 4 holy damage with the default weak multiplier of 1.125 adds 4.5.
                event.setAmount(event.getAmount() + (float) holy * MobAffinity.weakMultiplier());
            }
        }
    }

    // --- Shield Thorns, direct blocks ------------------------------------
    // A hit canceled by another handler while the target is blocking counts
    // as a block. Lowest priority with receiveCanceled so those cancellations
    // are already in place.
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onBlockedByShieldExpansion(LivingIncomingDamageEvent event) {
        if (event.isCanceled() && event.getEntity().isBlocking()) {
            AffinityEvents.thorns(event.getEntity(), event.getSource());
        }
    }

    // Regular shield blocks.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        if (event.getBlocked()) {
            AffinityEvents.thorns(event.getEntity(), event.getDamageSource());
        }
    }

    /**
     * Deals the blocker's SHIELD_THORNS value back to a melee attacker. Self-hits, projectiles and
     * explosions are skipped. A missing attribute or a value of 0 or less deals nothing.
     */
    public static void thorns(LivingEntity blocker, DamageSource src) {
        if (blocker.level().isClientSide) {
            return;
        }
        if (!(src.getEntity() instanceof LivingEntity attacker) || src.getDirectEntity() != attacker) {
            return; // melee only
        }
        if (attacker == blocker || src.is(DamageTypeTags.IS_PROJECTILE) || src.is(DamageTypeTags.IS_EXPLOSION)) {
            return;
        }
        AttributeInstance inst = blocker.getAttribute(ModAttributes.SHIELD_THORNS);
        double dmg = inst == null ? 0 : inst.getValue();
        if (dmg <= 0) {
            return;
        }
        // Both handlers may report the same block; a stamp of game tick and
        // attacker id makes thorns apply once per hit.
        long stamp = blocker.level().getGameTime() * 1000003L + attacker.getId();
        Long last = LAST_THORNS.get(blocker);
        if (last != null && last == stamp) {
            return; // same hit, already thorned
        }
        LAST_THORNS.put(blocker, stamp);
        Holder.Reference<DamageType> type = blocker.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(SHIELD_THORNS);
        // The null direct entity makes this hit fail the melee check if the attacker blocks it, so
        // thorns never bounce back.
        attacker.hurt(new DamageSource(type, null, blocker), (float) dmg);
    }

    /**
     * Weak keys let entries for entities that are no longer referenced be collected.
     */
    private static final Map<LivingEntity, Long> LAST_THORNS =
            new WeakHashMap<>();

    private AffinityEvents() {
    }
}
