// Stand-in for Bromax Battle's BhbApi (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle.api;

public final class BhbApi {
    private static final ThreadLocal<BhbHitContext> HIT = new ThreadLocal<>();

    private BhbApi() {}

    public static BhbHitContext currentHit() {
        return HIT.get();
    }

    public static void beginHit(BhbHitContext hit) {
        HIT.set(hit);
    }

    public static void endHit() {
        HIT.remove();
    }
}
