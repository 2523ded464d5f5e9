/*
 * Keeps the client hang watchdog fed: each client tick end beats HangWatchdog.CLIENT, and the
 * first tick also installs the pause check HangWatchdog.serverPaused uses.
 */
package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.diagnostics.HangWatchdog;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "s202tweeks", value = Dist.CLIENT)
public final class ClientHangHooks {
    private static boolean pausedHookSet;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Own menu pause is not a hang; wired once minecraft exists.
        if (!pausedHookSet) {
            Minecraft mc = Minecraft.getInstance();
            // The method reference asks the client for its pause state on every call, so
            // installing it once keeps it current.
            HangWatchdog.serverPaused = mc::isPaused;
            pausedHookSet = true;
        }
        HangWatchdog.CLIENT.beat();
    }

    private ClientHangHooks() {
    }
}
