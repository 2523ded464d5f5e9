// Stand-in for Bromax Battle's GuardHandler (the mod can't be had here): plain, only what the mod calls; no guard input here, so nothing starts a guard.
package com.bromax.bromaxbattle.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public final class GuardHandler {
    private static final Set<UUID> GUARDING = new HashSet<>();
    private static final Map<UUID, Long> READY_AT = new HashMap<>();

    private GuardHandler() {}

    public static boolean isGuarding(Player player) {
        return GUARDING.contains(player.getUUID());
    }
}
