// Stand-in for DataFixerUpper's Codec (the library can't be had here): plain, only what the mod and the stand-ins call.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * These primitive codecs ignore the prefix argument, while DataFixerUpper's merge the value
     * into the prefix and give an error when the prefix is not empty.
     */
    Codec<Boolean> BOOL = of((ops, v, p) -> DataResult.success(ops.createBoolean(v)), DynamicOps::getBooleanValue);
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<String> STRING = of((ops, v, p) -> DataResult.success(ops.createString(v)), DynamicOps::getStringValue);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    interface Dec<A> {
        DataResult<A> apply(DynamicOps<Object> ops, Object input);
    }

    interface Enc<A> {
        DataResult<Object> apply(DynamicOps<Object> ops, A value, Object prefix);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <A> Codec<A> of(Enc<A> enc, Dec<A> dec) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return dec.apply((DynamicOps) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return (DataResult<T>) enc.apply((DynamicOps) ops, input, prefix);
            }
        };
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((ops, s, p) -> encode(from.apply(s), ops, p), (ops, in) -> parse(ops, in).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of((ops, s, p) -> from.apply(s).flatMap(a -> encode(a, ops, p)), (ops, in) -> parse(ops, in).flatMap(a -> to.apply(a).<S>map(x -> x)));
    }

    default Codec<List<A>> listOf() {
        return of((ops, list, p) -> {
            List<Object> out = new ArrayList<>();
            List<String> err = new ArrayList<>();
            for (A a : list) encodeStart(ops, a).resultOrPartial(err::add).ifPresent(out::add);
            return done(ops.createList(out.stream()), err);
        }, (ops, in) -> ops.getStream(in).flatMap(s -> {
            List<A> out = new ArrayList<>();
            List<String> err = new ArrayList<>();
            s.forEach(e -> parse(ops, e).resultOrPartial(err::add).ifPresent(out::add));
            return done(out, err);
        }));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((ops, m) -> m.containsKey(name) ? parse(ops, m.get(name)).mapError(e -> name + ": " + e)
                : DataResult.error(() -> "No key " + name + " in " + m),
                (ops, a, out) -> encodeStart(ops, a).map(v -> put(out, name, v)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((ops, m) -> m.containsKey(name) ? parse(ops, m.get(name)).map(Optional::of).mapError(e -> name + ": " + e)
                : DataResult.success(Optional.empty()),
                (ops, o, out) -> o.isEmpty() ? DataResult.success(out) : encodeStart(ops, o.get()).map(v -> put(out, name, v)));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> opt = optionalFieldOf(name);
        return new MapCodec<>((ops, m) -> opt.decode(ops, m).map(o -> o.orElse(defaultValue)),
                (ops, a, out) -> opt.encode(ops, Objects.equals(a, defaultValue) ? Optional.empty() : Optional.ofNullable(a), out));
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String key, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of((ops, e, p) -> {
            A t = type.apply(e);
            Map<String, Object> out = new LinkedHashMap<>();
            return encodeStart(ops, t).flatMap(k -> ((MapCodec<E>) codec.apply(t)).encode(ops, e, put(out, key, k))).map(ops::createMap);
        }, (ops, in) -> ops.getMap(in).flatMap(m -> m.containsKey(key)
                ? parse(ops, m.get(key)).flatMap(t -> codec.apply(t).decode(ops, m).<E>map(x -> x))
                : DataResult.error(() -> "No key " + key + " in " + m)));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of((ops, map, p) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            List<String> err = new ArrayList<>();
            map.forEach((k, v) -> keyCodec.encodeStart(ops, k).flatMap(ops::getStringValue).resultOrPartial(err::add)
                    .ifPresent(ks -> valueCodec.encodeStart(ops, v).resultOrPartial(err::add).ifPresent(vs -> out.put(ks, vs))));
            return done(ops.createMap(out), err);
        }, (ops, in) -> ops.getMap(in).flatMap(m -> {
            Map<K, V> out = new LinkedHashMap<>();
            List<String> err = new ArrayList<>();
            m.forEach((k, v) -> keyCodec.parse(ops, ops.createString(k)).resultOrPartial(err::add)
                    .ifPresent(kk -> valueCodec.parse(ops, v).resultOrPartial(err::add).ifPresent(vv -> out.put(kk, vv))));
            return done(out, err);
        }));
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of((ops, e, p) -> e.map(f -> first.encode(f, ops, p), s -> second.encode(s, ops, p)), (ops, in) -> {
            DataResult<F> f = first.parse(ops, in);
            if (f.isSuccess()) return f.map(Either::left);
            DataResult<S> s = second.parse(ops, in);
            if (s.isSuccess()) return s.map(Either::right);
            return DataResult.error(() -> "Failed to parse either. First: " + f.error().get().message() + "; Second: " + s.error().get().message());
        });
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.flatXmap(range(min, max), range(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.flatXmap(range(min, max), range(min, max));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> f) {
        return of((ops, v, p) -> DataResult.success(ops.createNumeric(v)), (ops, in) -> ops.getNumberValue(in).map(f));
    }

    private static <R> DataResult<R> done(R value, List<String> errors) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors), value);
    }

    private static Map<String, Object> put(Map<String, Object> map, String key, Object value) {
        map.put(key, value);
        return map;
    }
}
