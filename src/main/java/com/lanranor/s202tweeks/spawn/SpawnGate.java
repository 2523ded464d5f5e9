package com.lanranor.s202tweeks.spawn;

import com.lanranor.s202tweeks.S202TweeksConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/**
 * Spawn gate: configured mobs refuse to be placed naturally or by chunk generation
 * before a configured in-game day. After that day, or for any other spawn type,
 * spawning is left alone.
 *
 * <p>Hooked on {@link MobSpawnEvent.SpawnPlacementCheck}; only the NATURAL and
 * CHUNK_GENERATION spawn types are checked.
 *
 * <p>The day counter is the overworld's day time divided by the length of a day.
 *
 * <p>The check is stateless - current day vs. the configured day.
 */
public final class SpawnGate {

    /**
     * Length of one in-game day in ticks; day time divided by this gives the day number.
     */
    private static final long TICKS_PER_DAY = 24000L;

    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        MobSpawnType type = event.getSpawnType();
        // Every other spawn type passes through untouched, even for gated mobs.
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) return;

        long minDay = S202TweeksConfig.spawnGateMinDay;
        // A minimum day of zero or less turns the gate off entirely.
        if (minDay <= 0) return;

        // Day time / TICKS_PER_DAY is the day number, with the first day counting as 0.
        long daysPassed = event.getLevel().getLevel().getServer().overworld().getDayTime() / TICKS_PER_DAY;
        // With minDay 3, day time 71999 gives day 2 and stays gated, while 72000 gives day 3 and
        // opens it.
        if (daysPassed >= minDay) return; // gate is open

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntityType());
        String fullId = id.toString();

        // Exact-id exemptions win over the namespace and entity lists.
        if (S202TweeksConfig.spawnGateExempt.contains(fullId)) return;
        if (S202TweeksConfig.spawnGateNamespaces.contains(id.getNamespace())
                || S202TweeksConfig.spawnGateEntities.contains(fullId)) {
            // Only FAIL is ever set; mobs that aren't gated keep whatever result the event already
            // holds.
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
        }
        // else: nothing under this id is gated
    }

    private SpawnGate() {}
}
