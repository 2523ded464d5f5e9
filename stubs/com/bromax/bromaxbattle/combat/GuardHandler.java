// Stand-in for Bromax Battle's GuardHandler (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class GuardHandler {
    private static final int COOLDOWN = 20;
    private static final Set<UUID> GUARDING = new HashSet<>();
    private static final Map<UUID, Long> READY_AT = new HashMap<>();

    private GuardHandler() {}

    public static boolean isGuarding(Player player) {
        return GUARDING.contains(player.getUUID());
    }

    public static boolean startGuard(Player player) {
        Long ready = READY_AT.get(player.getUUID());
        return (ready == null || ready <= player.level().getGameTime()) && GUARDING.add(player.getUUID());
    }

    public static void stopGuard(Player player) {
        if (GUARDING.remove(player.getUUID())) READY_AT.put(player.getUUID(), player.level().getGameTime() + COOLDOWN);
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        var source = event.getSource();
        if (event.getEntity() instanceof Player p && isGuarding(p) && source.getEntity() != null
                && source.getEntity() == source.getDirectEntity()) {
            event.setCanceled(true);
        }
    }
}
