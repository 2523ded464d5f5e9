// Stand-in for Enhanced Celestials' LunarEvent (the mod can't be had here): plain, only what the mod calls.
package dev.corgitaco.enhancedcelestials2core.api.lunarevent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record LunarEvent(String name, int moonColor) {
    public static final Codec<LunarEvent> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name", "").forGetter(LunarEvent::name),
            Codec.INT.optionalFieldOf("moon_color", 0xFFFFFF).forGetter(LunarEvent::moonColor)
    ).apply(i, LunarEvent::new));
}
