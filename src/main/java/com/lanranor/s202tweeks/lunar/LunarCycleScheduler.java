package com.lanranor.s202tweeks.lunar;

import dev.corgitaco.enhancedcelestials2core.EnhancedCelestials;
import dev.corgitaco.enhancedcelestials2core.api.EnhancedCelestialsRegistry;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarEvent;
import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Inserts the cycled lunar events into Enhanced Celestials' overworld forecast.
 *
 * Each overworld tick, every cycle entry whose due day has been reached is inserted into the
 * forecast at its due day, and the cycle moves on to the next entry.
 */
public class LunarCycleScheduler {

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only the server overworld drives the cycle; client levels and other dimensions return
        // here.
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }

        Optional<LunarForecast> forecastOpt = EnhancedCelestials.lunarForecastWorldData(level);
        // Without an EC2 forecast, no cycle data is created or advanced.
        if (forecastOpt.isEmpty()) {
            return;
        }
        LunarForecast forecast = forecastOpt.get();

        LunarCycleData data = level.getDataStorage().computeIfAbsent(LunarCycleData.FACTORY, LunarCycleData.ID);

        // Inherit the cycle position (and next due day) from data stored under the legacy id, so the
        // pack is not reset.
        if (!data.isInitialized()) {
            // get does not create the legacy entry; migration happens only if it exists and was
            // initialized.
            LunarCycleData legacy = level.getDataStorage().get(LunarCycleData.FACTORY, LunarCycleData.LEGACY_ID);
            if (legacy != null && legacy.isInitialized()) {
                data.migrateFrom(legacy);
            }
        }

        long currentDay = forecast.currentDay();

        if (!data.isInitialized()) {
            // First run: start at the head of the cycle, due after the first entry's gap.
            data.init(currentDay + LunarCycleConfig.CYCLE.get(0).gapNights());
            // Nothing is inserted on the first tick.
            return;
        }

        Registry<LunarEvent> lunarRegistry = level.registryAccess()
                .registryOrThrow(EnhancedCelestialsRegistry.LUNAR_EVENT_KEY);

        // Catch up in case one or more due days have already passed.
        while (currentDay >= data.getNextEventDay()) {
            // A position saved before the cycle was shortened wraps into its range.
            LunarCycleConfig.Entry entry =
                    LunarCycleConfig.CYCLE.get(data.getCyclePosition() % LunarCycleConfig.CYCLE.size());
            Holder<LunarEvent> eventHolder = lunarRegistry.getHolderOrThrow(entry.eventKey());

            forecast.insertLunarEvent(eventHolder, data.getNextEventDay());

            // Wraps to 0 after the last entry.
            int nextPosition = (data.getCyclePosition() + 1) % LunarCycleConfig.CYCLE.size();
            long nextGap = LunarCycleConfig.CYCLE.get(nextPosition).gapNights();
            data.advance(nextPosition, data.getNextEventDay() + nextGap + 1);
        }
    }
}
