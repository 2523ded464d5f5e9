// Stand-in for Minecraft's Util (the game can't be had here): plain, only what the mod calls.
package net.minecraft;

import java.util.function.Consumer;

public final class Util {
    public static <T> T make(T value, Consumer<? super T> init) {
        init.accept(value);
        return value;
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
