// Stand-in for Enhanced Celestials' LunarForecast (the mod can't be had here): plain, only what the mod calls.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;

public class LunarForecast {
    private final Level level;
    private final Map<Long, Holder<LunarEvent>> events = new TreeMap<>();

    public LunarForecast(Level level) {
        this.level = level;
    }

    public long currentDay() {
        return level.getDayTime() / 24000L;
    }

    public void insertLunarEvent(Holder<LunarEvent> event, long day) {
        events.put(day, event);
    }

    public Map<Long, Holder<LunarEvent>> events() {
        return events;
    }
}
