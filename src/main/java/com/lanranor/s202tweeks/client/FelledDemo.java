package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.felled.FelledBanners;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Demo hook (off unless -Ds202tweeks.felledDemo): on the title screen it
 * shows the titan banner, screenshots it, then shows the god slain banner
 * and screenshots that too.
 */
@EventBusSubscriber(modid = "s202tweeks", value = Dist.CLIENT)
public final class FelledDemo {
    /**
     * Read once when the class loads, so the property must be set at JVM start.
     */
    private static final boolean ENABLED = Boolean.getBoolean("s202tweeks.felledDemo");
    /**
     * -1 means not started. The first title frame sets start 3 s ahead.
     */
    private static long start = -1L;
    private static int step;
    private static String pendingShot;

    private FelledDemo() {
    }

    // Screenshot at frame end, so the banner drawn this frame is included.
    @SubscribeEvent
    public static void onFrameEnd(RenderFrameEvent.Post event) {
        // The demo is the only thing that sets pendingShot, so this does nothing when the demo is
        // off.
        if (pendingShot == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // The result message is ignored.
        Screenshot.grab(mc.gameDirectory, pendingShot, mc.getMainRenderTarget(), msg -> {
        });
        pendingShot = null;
    }

    @SubscribeEvent
    public static void onTitle(ScreenEvent.Render.Post event) {
        if (!ENABLED || !(event.getScreen() instanceof TitleScreen)) {
            return;
        }
        long now = Util.getMillis();
        if (start < 0) {
            start = now + 3000; // let the menu finish loading
        }
        // Time counts from start: the titan banner appears after 0 s, a shot at 1.8 s, god slain
        // at 5 s and a shot at 6.8 s. Each frame advances at most one step, and step 4 ends the
        // demo.
        long t = now - start;
        if (step == 0 && t > 0) {
            FelledOverlay.show(FelledBanners.TITAN_DISPATCHED, Component.literal("Obsidilith"));
            step = 1;
        } else if (step == 1 && t > 1800) {
            pendingShot = "felled_enemy.png";
            step = 2;
        } else if (step == 2 && t > 5000) {
            FelledOverlay.show(FelledBanners.GOD_SLAIN, Component.literal("Amalgalich"));
            step = 3;
        } else if (step == 3 && t > 6800) {
            pendingShot = "felled_great.png";
            step = 4;
        }
    }
}
