// Stand-in for DataFixerUpper's MapCodec (the library can't be had here): fields read from and written to a string-keyed map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    public interface Dec<A> {
        DataResult<A> apply(DynamicOps<Object> ops, Map<String, Object> input);
    }

    public interface Enc<A> {
        DataResult<Map<String, Object>> apply(DynamicOps<Object> ops, A value, Map<String, Object> out);
    }

    private final Dec<A> dec;
    private final Enc<A> enc;

    public MapCodec(Dec<A> dec, Enc<A> enc) {
        this.dec = dec;
        this.enc = enc;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
        return dec.apply((DynamicOps) ops, (Map) input);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, A value, Map<String, T> out) {
        return (DataResult<Map<String, T>>) (Object) enc.apply((DynamicOps) ops, value, (Map) out);
    }

    public Codec<A> codec() {
        return Codec.of((ops, v, prefix) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            // A prefix that is neither empty nor a map is dropped without error, while
            // DataFixerUpper's map codec fails when it cannot merge into the prefix.
            if (!ops.empty().equals(prefix)) ops.getMap(prefix).result().ifPresent(out::putAll);
            return encode(ops, v, out).map(ops::createMap);
        }, (ops, in) -> ops.getMap(in).flatMap(m -> decode(ops, m)));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
