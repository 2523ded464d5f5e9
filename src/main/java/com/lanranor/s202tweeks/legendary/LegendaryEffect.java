package com.lanranor.s202tweeks.legendary;

import com.bromax.bromaxextras.tier.ModdedTier;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Special-ability behaviour of a {@link LegendaryWeapon}. The handlers in {@link LegendaryEvents} call these hooks
 * at the right moment and use whatever comes back.
 *
 * Every default leaves the base behaviour unchanged, so an effect only writes the hooks it needs.
 */
public interface LegendaryEffect {

    // ── Damage (melee hits only) ──
    /**
     * Amount to deal to {@code target}. {@code incoming} = the amount of the hit about to land.
     * {@code event} is the live incoming-damage event. Default returns the incoming amount unchanged.
     */
    default float outgoing(LivingEntity wielder, LivingEntity target, ItemStack stack, float incoming, LivingIncomingDamageEvent event) {
        // The returned value replaces the event amount. This runs only for direct player or mob
        // melee hits, not for damage fired through hurtInternal, and after wielderHurt has already
        // adjusted the amount.
        return incoming;
    }

    /**
     * Damage the wielder takes while holding this weapon; the returned amount replaces it.
     * Default leaves the amount untouched.
     */
    default float wielderHurt(LivingEntity wielder, DamageSource source, float amount) {
        // Called for every incoming damage source, not only melee, whenever the victim holds this
        // weapon. It runs before the attacker's outgoing hook, which sees the adjusted amount.
        return amount;
    }

    // ── Reactive ──

    /** Fires on the normal melee path after damage lands ({@code newDamage} = what it dealt). */
    default void afterHit(LivingEntity wielder, LivingEntity target, ItemStack stack, float newDamage) {
    }

    /** Fires when the wielder directly kills an entity while holding this weapon. */
    default void onKill(LivingEntity wielder, LivingEntity killed, ItemStack stack) {
    }

    // ── Passive held ──

    /** Runs every 10 ticks while this weapon is in {@code player}'s main hand. */
    default void heldTick(Player player, ItemStack stack) {
    }

    /** The weapon's attribute modifiers. Default: nothing extra. */
    default void attributes(ItemAttributeModifierEvent event) {
    }

    // ── BHB-only surface (no-op without BHB) ──

    /** The wielder was guarding and a hit on them was canceled. */
    default void onGuard(ServerPlayer wielder, ItemStack stack) {
    }

    /**
     * A mob within 10 blocks that the wielder is glaring at just got Staggered. A side effect, not a damage
     * decision; the stagger itself is created by BHB.
     */
    default void onGlare(ServerPlayer wielder, LivingEntity target, ItemStack stack) {
    }

    /** Outgoing Pressure multiplier ({@code <1} weak / {@code >1} amplified). */
    default float pressureMultiplier() {
        // At exactly 1 no pressure snapshot is taken, so the hit adds no extra pressure. With 1.5
        // and 4 pressure gained, another 2 is added, for 6 in total.
        return 1.0f;
    }

    /**
     * Tier overrides. Default: leave the base tier.
     */
    default void configure(ModdedTier tier) {
    }

    // ── Drop manipulation ──
    /** Amend the drops of an entity this wielder killed directly. A no-op default leaves drops vanilla. */
    default void onDrops(LivingEntity wielder, LivingDropsEvent event, ItemStack stack) {
    }

    // ── Hostility / targeting ──
    /** Whether {@code mob} may ever target this wielder. */
    default boolean canBeTargetedBy(LivingEntity wielder, LivingEntity mob) {
        // Returning false cancels the target change, so the mob keeps its previous target.
        return true;
    }

    // ── Effect immunity ──
    /** Whether this wielder may receive {@code effect} at all. */
    default boolean canReceiveEffect(LivingEntity wielder, MobEffectInstance effect) {
        // Returning false blocks the effect from being applied.
        return true;
    }

    // ── Player mechanics ──
    /** Whether carrying this weapon in the inventory stops phantoms spawning for the player. */
    default boolean stopsPhantoms() {
        // One weapon anywhere in the main inventory list that returns true is enough to deny the
        // spawn.
        return false;
    }

    /** Add dynamic tooltip lines for this specific weapon. */
    default void dynamicTooltip(ItemStack stack, List<Component> tooltip) {
    }
}
