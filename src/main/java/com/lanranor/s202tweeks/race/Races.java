package com.lanranor.s202tweeks.race;

import com.lanranor.s202tweeks.compat.CuriosRaces;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/** The one question every race effect asks: whose ring is that? */
public final class Races {
    private Races() {}

    /**
     * Checked once, when the class loads.
     */
    private static final boolean CURIOS = ModList.get().isLoaded("curios");

    /** The race a living entity wears, or null. No Curios means races simply don't exist. */
    public static @Nullable Race of(LivingEntity entity) {
        // Without Curios every lookup is null, so every race check fails.
        return CURIOS ? CuriosRaces.raceOf(entity) : null;
    }

    public static boolean is(LivingEntity entity, Race race) {
        // is(entity, null) is true for an entity that wears no ring.
        return of(entity) == race;
    }
}
