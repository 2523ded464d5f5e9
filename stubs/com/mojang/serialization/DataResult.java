// Stand-in for DataFixerUpper's DataResult (the library can't be had here): plain, only what the mod calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return !isSuccess() ? Optional.of(new Error<>(message.get())) : Optional.empty();
    }

    public Optional<R> resultOrPartial() {
        return Optional.ofNullable(value);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!isSuccess()) onError.accept(message.get());
        return Optional.ofNullable(value);
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (!isSuccess()) throw exception.apply(message.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(value == null ? null : f.apply(value), message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (isSuccess()) return f.apply(value);
        if (value == null) return error(message);
        DataResult<T> next = f.apply(value);
        Supplier<String> m = next.isSuccess() ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, m);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return isSuccess() ? this : new DataResult<>(value, () -> f.apply(message.get()));
    }

    @Override
    public String toString() {
        return isSuccess() ? "Success[" + value + "]" : "Error[" + message.get() + "]";
    }

    /**
     * Error holds only the message text here, while DataFixerUpper's DataResult.Error also carries
     * the partial value and a lifecycle.
     */
    public record Error<R>(String message) {
    }
}
