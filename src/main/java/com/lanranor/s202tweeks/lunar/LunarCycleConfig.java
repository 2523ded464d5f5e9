package com.lanranor.s202tweeks.lunar;

import dev.corgitaco.enhancedcelestials2core.api.EnhancedCelestialsRegistry;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarEvent;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The lunar cycle pack: a fixed, repeating sequence of this mod's moon variants.
 *
 * Each entry is {gapNights, lunarEvent}: gapNights is how many nights pass before the entry's moon
 * is due. Add or reorder entries here. Once the last entry is reached the cycle starts over.
 */
public final class LunarCycleConfig {

    /**
     * After the first moon, each due day is the previous one plus gapNights + 1: gap 4 puts moons
     * on days 10, 15 and 20.
     */
    public record Entry(int gapNights, ResourceKey<LunarEvent> eventKey) {}

    /**
     * Each key must name a registered s202tweeks lunar event; the scheduler looks it up with
     * getHolderOrThrow.
     */
    private static ResourceKey<LunarEvent> event(String path) {
        return ResourceKey.create(EnhancedCelestialsRegistry.LUNAR_EVENT_KEY,
                ResourceLocation.fromNamespaceAndPath("s202tweeks", path));
    }

    /** The pack: five moon variants, each four nights apart. */
    public static final List<Entry> CYCLE = List.of(
            new Entry(4, event("bright_moon")),
            new Entry(4, event("harvest_moon")),
            new Entry(4, event("blood_moon")),
            new Entry(4, event("prophecized_heros_moon")),
            new Entry(4, event("bestial_moon")));

    private LunarCycleConfig() {
    }
}
