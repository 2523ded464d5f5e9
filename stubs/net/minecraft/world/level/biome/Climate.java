// Stand-in for Minecraft's Climate (the game can't be had here): plain climate points, a nearest-point lookup and a simple seeded sampler.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

public final class Climate {
    public record Parameter(float min, float max) {
        public static final Codec<Parameter> CODEC = Codec.either(Codec.FLOAT, Codec.FLOAT.listOf()).comapFlatMap(e -> e.map(
                v -> DataResult.success(new Parameter(v, v)),
                l -> l.size() == 2 && l.get(0) <= l.get(1) ? DataResult.success(new Parameter(l.get(0), l.get(1)))
                        : DataResult.<Parameter>error(() -> "Climate parameter must be a number or [min, max]: " + l)),
                p -> p.min == p.max ? Either.left(p.min) : Either.right(List.of(p.min, p.max)));

        public float distance(float v) {
            return v < min ? min - v : v > max ? v - max : 0F;
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, float offset) {
        public static final Codec<ParameterPoint> CODEC = RecordCodecBuilder.create(i -> i.group(
                Parameter.CODEC.fieldOf("temperature").forGetter(ParameterPoint::temperature),
                Parameter.CODEC.fieldOf("humidity").forGetter(ParameterPoint::humidity),
                Parameter.CODEC.fieldOf("continentalness").forGetter(ParameterPoint::continentalness),
                Parameter.CODEC.fieldOf("erosion").forGetter(ParameterPoint::erosion),
                Parameter.CODEC.fieldOf("depth").forGetter(ParameterPoint::depth),
                Parameter.CODEC.fieldOf("weirdness").forGetter(ParameterPoint::weirdness),
                Codec.floatRange(0F, 1F).fieldOf("offset").forGetter(ParameterPoint::offset)
        ).apply(i, ParameterPoint::new));

        float fitness(TargetPoint t) {
            float a = temperature.distance(t.temperature), b = humidity.distance(t.humidity), c = continentalness.distance(t.continentalness),
                    d = erosion.distance(t.erosion), e = depth.distance(t.depth), f = weirdness.distance(t.weirdness);
            return a * a + b * b + c * c + d * d + e * e + f * f + offset * offset;
        }
    }

    public record TargetPoint(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness) {}

    public record ParameterList<T>(List<Pair<ParameterPoint, T>> values) {
        /**
         * Picks by a linear scan over all entries rather than the game's tree search.
         */
        public T findValue(TargetPoint target) {
            T best = null;
            float bestFit = Float.MAX_VALUE;
            for (Pair<ParameterPoint, T> p : values) {
                float f = p.getFirst().fitness(target);
                if (f < bestFit) {
                    bestFit = f;
                    best = p.getSecond();
                }
            }
            return best;
        }
    }

    public interface Sampler {
        TargetPoint sample(int quartX, int quartY, int quartZ);
    }

    /**
     * Unlike the game, which samples its density functions, each value here blends hashed
     * grid-corner values over squares of 96 to 384 quarter-blocks, and depth depends on height
     * alone, so biomes differ from a real world with the same seed.
     */
    public static Sampler sampler(long seed) {
        return (x, y, z) -> new TargetPoint(noise(seed, 1, x, z, 192), noise(seed, 2, x, z, 192), noise(seed, 3, x, z, 384),
                noise(seed, 4, x, z, 256), Math.max(-1F, Math.min(2F, (64 - y * 4) / 128F)), noise(seed, 5, x, z, 96));
    }

    private static float noise(long seed, int salt, int x, int z, int scale) {
        int x0 = Math.floorDiv(x, scale), z0 = Math.floorDiv(z, scale);
        double fx = smooth((x - x0 * (double) scale) / scale), fz = smooth((z - z0 * (double) scale) / scale);
        double a = lerp(fx, corner(seed, salt, x0, z0), corner(seed, salt, x0 + 1, z0));
        double b = lerp(fx, corner(seed, salt, x0, z0 + 1), corner(seed, salt, x0 + 1, z0 + 1));
        return (float) lerp(fz, a, b);
    }

    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double corner(long seed, int salt, int x, int z) {
        long h = seed ^ (salt * 0x9E3779B97F4A7C15L) ^ (x * 0x632BE59BD9B4E019L) ^ (z * 0x85157AF5L);
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        return ((h >>> 11) * 0x1.0p-53) * 2 - 1;
    }
}
