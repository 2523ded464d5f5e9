/*
 * Tests the race-ability key through the client side of the test host. A race ring goes in the
 * player's first ring curio slot, and a key press plus one client tick fires the ability. The
 * player's velocity or nearby mobs then show the result. The dash test checks that only the
 * Hollowed dash, and only once per stretch in the air; the dragon test checks that fire breath
 * hits a mob in front but not one behind, then reports its cooldown. Each test clears the screen
 * first and restores rotation, ring and ground state afterwards.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.race.Race;
import com.lanranor.s202tweeks.registry.ModItems;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import top.theillusivec4.curios.api.CuriosApi;

class RaceAbilitiesTest {
    static ServerPlayer P;

    @BeforeAll
    static void boot() {
        TestHost.start();
        P = TestHost.player;
    }

    /**
     * A null race empties the slot, which the finally blocks use to take the ring off.
     */
    private static void wear(Race r) {
        CuriosApi.getCuriosInventory(P).orElseThrow().getStacksHandler("ring").orElseThrow().getStacks()
                .setStackInSlot(0, r == null ? ItemStack.EMPTY : new ItemStack(ModItems.RACE_RINGS.get(r).get()));
    }

    /**
     * Velocity is zeroed first so the returned z is only what the key press added.
     */
    private static double pressZ() {
        P.setDeltaMovement(Vec3.ZERO);
        TestHost.mc.pressKey(71);
        TestHost.mc.runTick();
        return P.getDeltaMovement().z;
    }

    @Test
    void keyDashesHollowedOnceInTheAirAndNothingForOthers() {
        boolean ground = P.onGround();
        float y = P.getYRot(), x = P.getXRot();
        TestHost.mc.setScreen(null);
        try {
            // With yaw and pitch at 0 the player faces along +z, so a dash shows up in the z
            // component alone.
            P.setYRot(0);
            P.setXRot(0);
            P.setOnGround(false);
            wear(Race.ELF);
            assertEquals(0, pressZ());
            wear(Race.HOLLOWED);
            // The first dash in the air pushes 1.1 forward and 0.1 up; a second press before
            // landing adds nothing, and one tick on the ground makes the dash available again.
            assertEquals(1.1, pressZ(), 1e-9);
            assertEquals(0.1, P.getDeltaMovement().y, 1e-9);
            assertEquals(0, pressZ());
            P.setOnGround(true);
            TestHost.mc.runTick();
            P.setOnGround(false);
            assertEquals(1.1, pressZ(), 1e-9);
        } finally {
            wear(null);
            P.setOnGround(ground);
            P.setYRot(y);
            P.setXRot(x);
            P.setDeltaMovement(Vec3.ZERO);
            TestHost.tick(1);
        }
    }

    @Test
    void dragonKeyBreathesFireInTheConeThenCoolsDown() {
        float y = P.getYRot(), x = P.getXRot();
        Zombie front = EntityType.ZOMBIE.create(P.level()), back = EntityType.ZOMBIE.create(P.level());
        TestHost.mc.setScreen(null);
        try {
            P.setYRot(0);
            P.setXRot(0);
            // One zombie sits 3 blocks ahead and one 3 behind, to tell the cone's front from its
            // back.
            front.setPos(P.getX(), P.getY(), P.getZ() + 3);
            back.setPos(P.getX(), P.getY(), P.getZ() - 3);
            P.level().addFreshEntity(front);
            P.level().addFreshEntity(back);
            wear(Race.DRAGON);
            pressZ();
            TestHost.tick(1);
            assertTrue(front.isOnFire() && front.getHealth() < front.getMaxHealth());
            assertFalse(back.isOnFire() || back.getHealth() < back.getMaxHealth());
            // Only messages sent after this point are compared, so the second press must reply
            // with exactly the cooldown notice.
            int n = P.received.size();
            pressZ();
            assertEquals(List.of("Fire breath ready in 15 s"), P.received.subList(n, P.received.size()).stream().map(c -> c.getString()).toList());
            TestHost.tick(40);
            // all 8 damage ticks of the breath land, each inside the last one's hurt cooldown (2 x0.875: undead resist magic)
            assertEquals(front.getMaxHealth() - 8 * 1.75f, front.getHealth(), 1e-4);
        } finally {
            wear(null);
            P.setYRot(y);
            P.setXRot(x);
            front.discard();
            back.discard();
            TestHost.tick(1);
        }
    }
}
