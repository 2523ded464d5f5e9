/*
 * Handles the race ability key on the client. Each tick end drains queued presses and routes each
 * by the local player's race: Dragons send a use packet, Hollowed run a local air dash, and other
 * races do nothing. The tick and the dash share the dashUsed flag: the tick clears it whenever the
 * player is on the ground, in water or on a climbable, and the dash sets it after a burst.
 */
package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.race.Race;
import com.lanranor.s202tweeks.race.RaceAbilities;
import com.lanranor.s202tweeks.race.Races;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side of the race ability key: Dragons send the ability request to
 * the server, Hollowed perform a horizontal air dash.
 */
@EventBusSubscriber(modid = "s202tweeks", value = Dist.CLIENT)
public final class RaceAbilityClient {
    private RaceAbilityClient() {
    }

    /** Default key: G. */
    public static final KeyMapping ABILITY = new KeyMapping(
            "key.s202tweeks.race_ability", InputConstants.Type.KEYSYM, 71, "key.categories.s202tweeks");

    /**
     * Key mappings are registered through the mod bus, so they need their own subscriber; the
     * outer class listens on the game bus.
     */
    @EventBusSubscriber(modid = "s202tweeks", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(ABILITY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) {
            return;
        }
        // The flag is cleared before presses are handled, so a press on the same tick already sees
        // the reset.
        if (p.onGround() || p.isInWater() || p.onClimbable()) {
            dashUsed = false;
        }
        // consumeClick reports one queued press per call, so several presses in one tick are each
        // handled.
        while (ABILITY.consumeClick()) {
            Race race = Races.of(p);
            if (race == Race.DRAGON) {
                PacketDistributor.sendToServer(RaceAbilities.Use.INSTANCE);
            } else if (race == Race.HOLLOWED) {
                dash(p);
            }
        }
    }

    /** Hollowed air dash: one horizontal burst until the player lands, swims or climbs. */
    private static void dash(LocalPlayer p) {
        if (dashUsed || p.onGround()
                || p.getAbilities().flying || p.isPassenger()) {
            return;
        }
        var v = p.getLookAngle();
        var flat = new Vec3(v.x, 0, v.z);
        // When looking nearly straight up or down, no usable horizontal direction is left, so the
        // press is ignored and the dash stays unused.
        if (flat.lengthSqr() < 1.0E-4) {
            return;
        }
        flat = flat.normalize().scale(DASH_SPEED);
        // Looking due east, for example, gives a velocity of (1.1, 0.1, 0).
        p.setDeltaMovement(flat.x, 0.1, flat.z);
        p.resetFallDistance();
        p.playSound(SoundEvents.PHANTOM_FLAP, 0.6f, 1.6f);
        dashUsed = true;
    }

    private static boolean dashUsed;
    /** Horizontal dash speed in blocks/tick. */
    public static final double DASH_SPEED = 1.1;
}
