// Stand-in for Enhanced Celestials' EnhancedCelestials (the mod can't be had here): plain, only what the mod calls.
package dev.corgitaco.enhancedcelestials2core;

import dev.corgitaco.enhancedcelestials2core.api.lunarevent.LunarForecast;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.level.Level;

public final class EnhancedCelestials {
    private static final Map<Level, LunarForecast> FORECASTS = new WeakHashMap<>();

    private EnhancedCelestials() {}

    public static Optional<LunarForecast> lunarForecastWorldData(Level level) {
        if (level.isClientSide() || level.dimension() != Level.OVERWORLD) return Optional.empty();
        return Optional.of(FORECASTS.computeIfAbsent(level, LunarForecast::new));
    }
}
