// Stand-in for Minecraft's ParticleTypes (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType ITEM_SLIME = register("item_slime");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType FIREWORK = register("firework");
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType GLOW = register("glow");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator");
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit");
    public static final SimpleParticleType SNOWFLAKE = register("snowflake");

    private static SimpleParticleType register(String id) {
        // Each is a bare SimpleParticleType with no override-limiter flag, which Minecraft's
        // constructor takes.
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(id), new SimpleParticleType());
    }
}
