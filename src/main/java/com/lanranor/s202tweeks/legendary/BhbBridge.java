/*
 * Forwards guard, glare, pressure and boss queries straight to the BHB combat classes. It also
 * shortens or lengthens a player's guard cooldown by reaching a private static map in GuardHandler
 * through reflection. The first successful lookup caches that map in readyAt. The first failure
 * sets reflectionFailed, after which scaleGuardCooldown returns at once.
 */
package com.lanranor.s202tweeks.legendary;

import com.bromax.bromaxbattle.combat.GuardHandler;
import com.bromax.bromaxbattle.overpower.combat.OverpowerManager;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

/** Thin wrapper around the BHB combat classes, kept in one place. */
public final class BhbBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds GuardHandler's own map object rather than a copy, so each put below changes the
     * cooldown GuardHandler itself reads.
     */
    private static Map<UUID, Long> readyAt;
    /**
     * Once set, this stays true for as long as the class is loaded.
     */
    private static boolean reflectionFailed;

    private BhbBridge() {
    }

    public static boolean isGuarding(Player player) {
        return GuardHandler.isGuarding(player);
    }

    public static int glareTargetId(LivingEntity attacker) {
        return OverpowerManager.data(attacker).glareTargetId;
    }

    public static float pressure(LivingEntity entity) {
        return OverpowerManager.data(entity).pressure;
    }

    public static void addPressure(LivingEntity target, float amount, Entity source) {
        OverpowerManager.addPressure(target, amount, source);
    }

    public static boolean isBoss(LivingEntity entity) {
        return OverpowerManager.isBoss(entity);
    }

    /**
     * GuardHandler stores the retry time in a private field: scale the
     * remaining cooldown in place. Reflection is resolved once and failure
     * degrades to "no change", never to a crash.
     */
    public static void scaleGuardCooldown(ServerPlayer player, float factor) {
        if (reflectionFailed) {
            return;
        }
        try {
            if (readyAt == null) {
                Field f = GuardHandler.class.getDeclaredField("READY_AT");
                f.setAccessible(true);
                // The cast only checks that the field holds a Map; its key and value types are not
                // checked, so a wrong shape would surface later as a ClassCastException.
                readyAt = (Map<UUID, Long>) f.get(null);
            }
            Long ready = readyAt.get(player.getUUID());
            long now = player.level().getGameTime();
            // Only a cooldown still in the future is scaled; a missing entry or one already past
            // is left alone.
            if (ready != null && ready > now) {
                // Only the remaining ticks are scaled and then truncated. For example, ready 100,
                // now 60 and factor 0.5 store 60 + 20 = 80, and 5 remaining ticks at 0.5 become 2.
                readyAt.put(player.getUUID(), now + (long) ((ready - now) * factor));
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            // After this, every later call returns at the first check instead of retrying the
            // reflection.
            reflectionFailed = true;
            LOGGER.warn("[202Tweeks] Can't adjust BHB guard cooldown (BHB changed?): {}", e.toString());
        }
    }
}
