// Stand-in for DataFixerUpper's RecordCodecBuilder (the library can't be had here): App-free, group(...).apply(i, ctor) as the mod writes it.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static class Product<O> {
        private final List<RecordCodecBuilder<O, Object>> fields = new ArrayList<>();

        Product(Object... fields) {
            for (Object f : fields) this.fields.add((RecordCodecBuilder<O, Object>) f);
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> ctor) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>((ops, m) -> {
                Object[] values = new Object[fields.size()];
                List<String> err = new ArrayList<>();
                boolean whole = true;
                for (int k = 0; k < values.length; k++) {
                    DataResult<Object> r = fields.get(k).codec.decode(ops, m);
                    r.error().ifPresent(e -> err.add(e.message()));
                    Optional<Object> v = r.resultOrPartial();
                    if (v.isPresent()) values[k] = v.get();
                    else whole = false;
                }
                if (err.isEmpty()) return DataResult.success(ctor.apply(values));
                return whole ? DataResult.error(() -> String.join("; ", err), ctor.apply(values)) : DataResult.error(() -> String.join("; ", err));
            }, (ops, o, out) -> {
                List<String> err = new ArrayList<>();
                for (RecordCodecBuilder<O, Object> f : fields) f.codec.encode(ops, f.getter.apply(o), out).error().ifPresent(e -> err.add(e.message()));
                return err.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", err), out);
            }));
        }
    }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(a, b, c, d, e, f, g);
        }

        public <A, B, C, D, E, F, G, H> P8<O, A, B, C, D, E, F, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
            return new P8<>(a, b, c, d, e, f, g, h);
        }
    }

    public static final class P1<O, A> extends Product<O> {
        P1(Object... f) {
            super(f);
        }

        /**
         * The Instance argument is not used, and the record is built straight from the grouped
         * fields, while DataFixerUpper uses the instance as the applicative that combines them.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) {
            return build(v -> f.apply((A) v[0]));
        }
    }

    public static final class P2<O, A, B> extends Product<O> {
        P2(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1]));
        }
    }

    public static final class P3<O, A, B, C> extends Product<O> {
        P3(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F3<A, B, C, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public static final class P4<O, A, B, C, D> extends Product<O> {
        P4(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F4<A, B, C, D, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        P5(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F5<A, B, C, D, E, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    public static final class P7<O, A, B, C, D, E, F, G> extends Product<O> {
        P7(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F7<A, B, C, D, E, F, G, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    public static final class P8<O, A, B, C, D, E, F, G, H> extends Product<O> {
        P8(Object... f) {
            super(f);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F8<A, B, C, D, E, F, G, H, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]));
        }
    }

    public interface F3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface F4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface F5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface F7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    public interface F8<A, B, C, D, E, F, G, H, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h);
    }
}
