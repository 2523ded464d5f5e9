package com.lanranor.s202tweeks.legendary;

import com.lanranor.s202tweeks.felled.FelledBanners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Global hooks that route base events to the {@link LegendaryEffect} of the {@link LegendaryWeapon} involved.
 * Each reads the weapon off the event as a {@link LegendaryWeapon} and calls the matching hook.
 * Damage fired through {@link #hurtInternal} is flagged via {@link #INTERNAL} so these handlers skip it
 * (anti-recursion), with {@code invulnerableTime = 0} set right before the vanilla hurt.
 * <p>
 * {@link #schedule(ServerLevel, int, Runnable)} runs a one-shot task after a delay in game ticks.
 */
public final class LegendaryEvents {
	/** Bromax's Battle loaded. Read once at class-init. */
    public static final boolean BHB = ModList.get().isLoaded("bromax_battle");

    // ── bookkeeping ──
    private static final ResourceLocation STAGGERED = ResourceLocation.fromNamespaceAndPath("bromax_battle", "staggered"); // the Staggered mob effect,
    // watched by onEffectAdded, which notifies once it actually landed.

    /** Anti-recursion: set while damage is fired through hurtInternal. */
    private static final ThreadLocal<Boolean> INTERNAL = ThreadLocal.withInitial(() -> false);
    // for a BHB guard cancel: the player was already guarding when this hit started.
    private static final Set<UUID> GUARDING_AT_HIT = new HashSet<>();
    // victim pressure before a legendary melee hit, by entity id
    private static final Map<Integer, Float> PRESSURE_BEFORE = new HashMap<>();

    /**
     * atTick is an absolute game time of that level, not a remaining delay.
     */
    private record Scheduled(ServerLevel level, long atTick, Runnable action) {
    }

    /**
     * Only touched from server-side events and schedule callers on the server thread.
     */
    private static final List<Scheduled> SCHEDULED = new ArrayList<>();

    private LegendaryEvents() {
    }

    /**
     * Returns null for projectiles or other indirect damage, because the attacker must also be the
     * direct entity. It reads the attacker's main hand at call time.
     */
    public static LegendaryWeapon meleeLegendary(DamageSource source) {
        if (!(source.getEntity() instanceof LivingEntity attacker) || source.getDirectEntity() != attacker) return null;
        if (!(source.is(DamageTypes.PLAYER_ATTACK) || source.is(DamageTypes.MOB_ATTACK))) return null;
        return attacker.getMainHandItem().getItem() instanceof LegendaryWeapon lw ? lw : null;
    }

	public static boolean isBoss(LivingEntity entity) {
        // Bosses: the c:bosses tag, any of the FELLED tags, or a BHB boss.
        if (entity.getType().is(Tags.EntityTypes.BOSSES)
                || entity.getType().is(FelledBanners.FELLED)
                || entity.getType().is(FelledBanners.GREAT_FELLED)
                || entity.getType().is(FelledBanners.GOD_SLAIN_TAG)
                || entity.getType().is(FelledBanners.TITAN_TAG)
                || entity.getType().is(FelledBanners.ADVERSARY_TAG)) return true;
        // The BHB check runs only when that mod is loaded.
        return BHB && BhbBridge.isBoss(entity);
    }

    public static float weaponDamage(LivingEntity attacker) {
        return (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /** Fire damage bypassing our own incoming handler (anti-recursion) and any iframe. */
	public static void hurtInternal(LivingEntity target, DamageSource source, float amount) {
        // Set before hurt so onIncoming and onDamagePost skip this damage. The finally block
        // clears the flag even if hurt throws.
        INTERNAL.set(true);
        try {
            // Without this, a hit landing inside the target's invulnerability window would be
            // reduced or ignored.
            target.invulnerableTime = 0;
            target.hurt(source, amount);
        } finally {
            INTERNAL.set(false);
        }
    }

    /** Execute: hits the target for Float.MAX_VALUE as a player or mob attack, resolved as one hit. */
    public static void execute(LivingEntity attacker, LivingEntity target) {
        // A player source keeps the kill credited as a player kill.
        DamageSource src = attacker instanceof Player p ? attacker.damageSources().playerAttack(p) : attacker.damageSources().mobAttack(attacker);
        // Because the flag is set, no effect's outgoing hook can scale this amount.
        hurtInternal(target, src, Float.MAX_VALUE);
    }

    /** One-shot delayed task, run on the server tick once {@code delayTicks} game ticks of {@code level} have passed. */
	public static void schedule(ServerLevel level, int delayTicks, Runnable action) {
        // With game time 1000 and a delay of 20, the task runs on the first server tick where game
        // time is at least 1020. A delay of 0 or less runs on the next server tick.
        SCHEDULED.add(new Scheduled(level, level.getGameTime() + delayTicks, action));
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  DAMAGE — amend the hit the instant before it applies
    // ════════════════════════════════════════════════════════════════════════════════════
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingFirst(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // All handlers here act only on the logical server.
        if (victim.level().isClientSide()) return;
        // Snapshot BHB state for the guard cancel check in onIncomingLast.
        if (BHB && victim instanceof ServerPlayer sp && BhbBridge.isGuarding(sp)) GUARDING_AT_HIT.add(sp.getUUID());
        LegendaryWeapon lw = INTERNAL.get() ? null : meleeLegendary(event.getSource());
        // The snapshot is taken at highest priority, before any other handler changes the victim's
        // pressure. onDamagePost scales only hits that have a snapshot entry.
        if (BHB && lw != null && lw.effect().pressureMultiplier() != 1f) PRESSURE_BEFORE.put(victim.getId(), BhbBridge.pressure(victim));
    }

    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        if (INTERNAL.get()) return; // skip damage fired through hurtInternal
        if (victim.getMainHandItem().getItem() instanceof LegendaryWeapon held) {
            // Adjusted before the attacker's outgoing hook, so both can apply to a single hit.
            event.setAmount(held.effect().wielderHurt(victim, event.getSource(), event.getAmount()));
        }
        LegendaryWeapon lw = meleeLegendary(event.getSource());
        if (lw == null) return;
        // The cast holds because meleeLegendary returned non-null only for a LivingEntity
        // attacker.
        LivingEntity attacker = (LivingEntity) event.getSource().getEntity();
        // The effect decides the outgoing amount from its return value.
        event.setAmount(lw.effect().outgoing(attacker, victim, attacker.getMainHandItem(), event.getAmount(), event));
    }

    /**
     * Lowest priority with canceled events included lets this see cancellations made by other
     * handlers, such as a BHB guard.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onIncomingLast(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Removed on every hit so a guard snapshot never carries over to a later hit.
        boolean guarding = GUARDING_AT_HIT.remove(sp.getUUID());
        if (guarding && event.isCanceled()
                && sp.getMainHandItem().getItem() instanceof LegendaryWeapon lw) {
            lw.effect().onGuard(sp, sp.getMainHandItem());
        }
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        // Removed before the INTERNAL check so the entry is cleared even when this hit is skipped.
        Float before = PRESSURE_BEFORE.remove(victim.getId());
        if (INTERNAL.get()) return; // skip damage fired through hurtInternal
        LegendaryWeapon lw = meleeLegendary(event.getSource());
        if (lw == null) return;
        LivingEntity attacker = (LivingEntity) event.getSource().getEntity();
        // scale the pressure the hit added by the effect's multiplier
        if (before != null) {
            float gained = BhbBridge.pressure(victim) - before;
            // Only gained pressure is scaled. No gain, or a loss, leaves pressure untouched.
            if (gained > 0f) {
                float mult = lw.effect().pressureMultiplier();
                // Adds gained times (mult minus 1). With a gain of 4, mult 2 adds 4 for 8 in
                // total, and mult 0.5 adds -2 for 2 in total.
                BhbBridge.addPressure(victim, gained * (mult - 1f), attacker);
            }
        }
        lw.effect().afterHit(attacker, victim, attacker.getMainHandItem(), event.getNewDamage());
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  KILLS
    // ════════════════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        DamageSource src = event.getSource();
        // Only direct kills count. Projectile kills do not reach onKill.
        if (!(src.getEntity() instanceof LivingEntity attacker) || src.getDirectEntity() != attacker) return;
        if (attacker.getMainHandItem().getItem() instanceof LegendaryWeapon lw)
            lw.effect().onKill(attacker, event.getEntity(), attacker.getMainHandItem());
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  PASSIVES: targeting, item drops, effect immunity, phantoms
    // ════════════════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // The new target is null when a mob drops its target.
        if (target == null || target.level().isClientSide()) return;
        if (!(target.getMainHandItem().getItem() instanceof LegendaryWeapon lw)) return;
        if (!lw.effect().canBeTargetedBy(target, event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        DamageSource src = event.getSource();
        if (src.getEntity() instanceof LivingEntity attacker && src.getDirectEntity() == attacker
                && attacker.getMainHandItem().getItem() instanceof LegendaryWeapon lw) {
            lw.effect().onDrops(attacker, event, attacker.getMainHandItem());
        }
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide() || event.getEffectInstance() == null) return;
        if (entity.getMainHandItem().getItem() instanceof LegendaryWeapon lw
                && !lw.effect().canReceiveEffect(entity, event.getEffectInstance()))
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }

    @SubscribeEvent
    public static void onPhantoms(PlayerSpawnPhantomsEvent event) {
        // Only the main inventory list is scanned, not armor or offhand. The first match ends the
        // search.
        for (ItemStack s : event.getEntity().getInventory().items)
            if (s.getItem() instanceof LegendaryWeapon lw && lw.effect().stopsPhantoms()) {
                event.setResult(PlayerSpawnPhantomsEvent.Result.DENY);
                return;
            }
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  BHB STAGGER HOOK — fires when a mob gets Staggered. Notifies the effect of a nearby wielder glaring at it.
    // ════════════════════════════════════════════════════════════════════════════════════
	@SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        if (!BHB || event.getEntity().level().isClientSide()) return;
        // The effect is matched by registry key, so no BHB class is needed here.
        if (!STAGGERED.equals(BuiltInRegistries.MOB_EFFECT.getKey(event.getEffectInstance().getEffect().value()))) return;
        LivingEntity target = event.getEntity();
        // Wielders within 10 blocks whose glare target id is this mob. If two of them match, both are notified.
		for (Player p : target.level().players()) {
            // A squared distance of 100 means 10 blocks.
            if (!(p instanceof ServerPlayer sp) || sp.distanceToSqr(target) >= 100) continue;
            if (sp.getMainHandItem().getItem() instanceof LegendaryWeapon lw && BhbBridge.glareTargetId(sp) == target.getId())
                lw.effect().onGlare(sp, target, sp.getMainHandItem());
        }
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  TICK — held effects every 10 ticks + the due scheduled tasks
    // ════════════════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs on ticks where the player's tickCount is a multiple of 10.
        if (player.level().isClientSide() || player.tickCount % 10 != 0) return;
        ItemStack held = player.getMainHandItem();
        if (held.getItem() instanceof LegendaryWeapon lw) lw.effect().heldTick(player, held);
    }

    // ════════════════════════════════════════════════════════════════════════════════════
    //  ATTRIBUTES — the weapon's attributes through the item's effect.
    // ════════════════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        // There is no side check, so this runs on both client and server.
        if (event.getItemStack().getItem() instanceof LegendaryWeapon lw) lw.effect().attributes(event);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (SCHEDULED.isEmpty()) return;
        // Pull the due entries BEFORE running them — an action may re-schedule
        List<Scheduled> due = new ArrayList<>();
        // removeIf collects every due entry into a separate list and takes it out in a single
        // pass. Each entry is compared against its own level's game time.
        SCHEDULED.removeIf(s -> s.level().getGameTime() >= s.atTick() ? due.add(s) : false);
        // Actions run only after removal, so one that schedules again adds to SCHEDULED without a
        // concurrent-modification error. A new task waits at least until the next tick.
        due.forEach(s -> s.action().run());
    }

}
