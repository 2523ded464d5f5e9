package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.felled.FelledBanners;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * "Enemy felled" style banners: a large outlined title with an optional
 * subtitle and a sound cue, drawn over the HUD and over open screens.
 */
@EventBusSubscriber(modid = "s202tweeks", value = Dist.CLIENT)
public final class FelledOverlay {
    private static final long DURATION_MS = 4500;
    private static final long FADE_IN_MS = 500;
    private static final long FADE_OUT_MS = 1100;

    /**
     * -1 means no banner has been shown yet, so active() is false.
     */
    private static byte kind = -1;
    private static Component subtitle = Component.empty();
    private static long startedAt;

    private FelledOverlay() {
    }

    /** kind: one of the banner kinds in {@link FelledBanners}, e.g. {@link FelledBanners#YOU_DIED}. */
    public static void show(byte kind, Component subtitle) {
        FelledOverlay.kind = kind;
        FelledOverlay.subtitle = subtitle;
        startedAt = Util.getMillis();
        Minecraft mc = Minecraft.getInstance();
        if (kind == FelledBanners.YOU_DIED) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 0.5f, 1.0f));
        } else if (kind == FelledBanners.GOD_SLAIN) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.LIGHTNING_BOLT_THUNDER, 0.5f, 0.35f));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 0.5f, 1.0f));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.8f, 0.6f));
        } else if (kind == FelledBanners.TITAN_DISPATCHED) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ANVIL_LAND, 0.5f, 0.4f));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 0.6f, 1.0f));
        } else if (kind == FelledBanners.GREAT_ENEMY_FELLED) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 0.7f, 1.0f));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.6f));
        } else {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, 0.8f, 0.9f));
        }
    }

    private static boolean active() {
        // A banner stays active for 4.5 s after show().
        return kind >= 0 && Util.getMillis() - startedAt < DURATION_MS;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active() || Minecraft.getInstance().screen != null) {
            return; // with a screen open the screen hooks below draw it
        }
        render(event.getGuiGraphics());
    }

    // On the death screen the "you died" banner replaces the screen's own rendering.
    @SubscribeEvent
    public static void onRenderScreenPre(ScreenEvent.Render.Pre event) {
        // The "you died" banner is drawn here only over the death screen.
        if (!active() || kind != FelledBanners.YOU_DIED
                || !(event.getScreen() instanceof DeathScreen)) {
            return;
        }
        // Dim backdrop, then the banner.
        event.getGuiGraphics().fill(0, 0, event.getScreen().width, event.getScreen().height, 0x60000000);
        render(event.getGuiGraphics());
        event.setCanceled(true); // skip the death screen's own render
    }

    @SubscribeEvent
    public static void onRenderScreenPost(ScreenEvent.Render.Post event) {
        // YOU_DIED is never drawn here. It appears only on the death screen, or on the HUD when no
        // screen is open.
        if (!active() || kind == FelledBanners.YOU_DIED) {
            return;
        }
        render(event.getGuiGraphics());
    }

    private static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        long t = Util.getMillis() - startedAt;
        // For example, t=250 gives 0.5. Fading out starts at 3400 ms, so t=3950 gives
        // (4500-3950)/1100 = 0.5.
        float alpha = t < FADE_IN_MS ? t / (float) FADE_IN_MS
                : t > DURATION_MS - FADE_OUT_MS ? (DURATION_MS - t) / (float) FADE_OUT_MS : 1f;
        alpha = Mth.clamp(alpha, 0f, 1f);
        // Nearly invisible frames are skipped.
        if (alpha <= 0.02f) {
            return;
        }

        int w = g.guiWidth();
        int h = g.guiHeight();
        int cy = (int) (h * 0.42f);
        int band = 34;
        // The band is at most 230/255 opaque.
        int a = (int) (alpha * 230);

        g.pose().pushPose();
        g.pose().translate(0, 0, 500); // above the HUD

        // Dark band with gradient edges above and below.
        g.fillGradient(0, cy - band, w, cy - band / 2, 0, a << 24);
        g.fill(0, cy - band / 2, w, cy + band / 2, a << 24);
        g.fillGradient(0, cy + band / 2, w, cy + band, a << 24, 0);

        // "You died" is red, god slain pale gold; every other banner is gold.
        String key;
        switch (kind) {
            case FelledBanners.GREAT_ENEMY_FELLED -> key = "s202tweeks.felled.great";
            case FelledBanners.YOU_DIED -> key = "s202tweeks.felled.you_died";
            case FelledBanners.GOD_SLAIN -> key = "s202tweeks.felled.god_slain";
            case FelledBanners.TITAN_DISPATCHED -> key = "s202tweeks.felled.titan";
            case FelledBanners.ADVERSARY_FELLED -> key = "s202tweeks.felled.adversary";
            default -> key = "s202tweeks.felled.enemy";
        }
        Component title = Component.translatable(key);
        int rgb = switch (kind) {
            case FelledBanners.YOU_DIED -> 0xB01E1E;
            case FelledBanners.GOD_SLAIN -> 0xFFE7A8;
            default -> 0xE3C27A;
        };
        // The floor of 4 matters because Font draws a color whose top six alpha bits are all zero
        // as fully opaque.
        int textAlpha = Math.max(4, (int) (alpha * 255)) << 24;

        // Slow zoom-in over the whole hold.
        float scale = 2.6f + 0.25f * Mth.clamp(t / (float) DURATION_MS, 0f, 1f);
        g.pose().pushPose();
        // Raising by 4 scaled pixels puts the middle of the glyph row roughly on cy.
        g.pose().translate(w / 2f, cy - 4f * scale, 0);
        g.pose().scale(scale, scale, 1f);
        int tw = font.width(title);
        // Dark outline at the four cardinal offsets, colored fill on top.
        int outline = (Math.max(4, (int) (alpha * 160)) << 24) | 0x120C06;
        for (int[] d : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
            g.drawString(font, title, -tw / 2 + d[0], d[1], outline, false);
        }
        g.drawString(font, title, -tw / 2, 0, textAlpha | rgb, false);
        g.pose().popPose();

        // An empty subtitle draws nothing.
        if (!subtitle.getString().isEmpty()) {
            g.pose().pushPose();
            // Subtitle below the title.
            g.pose().translate(w / 2f, cy + 13, 0);
            g.pose().scale(1.2f, 1.2f, 1f);
            g.drawString(font, subtitle, -font.width(subtitle) / 2, 0, textAlpha | 0xEDE3CF, false);
            g.pose().popPose();
        }
        // Pops the z-offset push made above the band.
        g.pose().popPose();
    }
}
