/*
 * Integration tests for felled banners: which banner kind each player receives when a tagged mob,
 * a player or a chicken dies, and how the client plays sounds and draws the banner for the /felled
 * command. banners() turns the payloads recorded for a player in PacketDistributor.SENT into
 * "kind:subtitle" strings, and drawn() looks for text in the client's last frame. Players are
 * moved to separate x positions, 1000, 2000 and 0, keeping each test's players apart.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.felled.FelledBanners.Banner;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class FelledBannersTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    private static List<String> banners(ServerPlayer p) {
        return PacketDistributor.SENT.getOrDefault(p, List.of()).stream().filter(b -> b instanceof Banner)
                .map(b -> ((Banner) b).kind() + ":" + ((Banner) b).subtitle().getString()).toList();
    }

    /**
     * Places the mob 5 blocks along z from the player.
     */
    private static LivingEntity spawn(String id, ServerPlayer at) {
        LivingEntity e = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(id)).create(at.serverLevel());
        e.setPos(at.getX(), at.getY(), at.getZ() + 5);
        at.serverLevel().addFreshEntity(e);
        return e;
    }

    private static ServerPlayer login(String name, double x) {
        ServerPlayer p = TestHost.server.login(name, false);
        p.setPos(x, p.getY(), p.getZ());
        return p;
    }

    private static boolean drawn(String text) {
        return TestHost.mc.lastFrame.drawn.stream().anyMatch(l -> l.startsWith("text " + text + " at"));
    }

    @Test
    void bossDeathReachesPlayersInRangeAndFirstTagWins() throws Exception {
        ServerPlayer near = login("FelledNear", 1000), far = login("FelledFar", 1100);
        Path pack = TestHost.server.getWorldPath(LevelResource.DATAPACK_DIR).resolve("felled_order");
        String[] tags = {"god_slain", "titan_dispatched", "great_felled", "adversary_felled", "felled"};
        String[] mobs = {"snow_golem", "polar_bear", "endermite", "shulker", "zombie"}, kinds = {"3", "5", "1", "4", "0"};
        List<String> want = new ArrayList<>();
        try {
            for (int i = 0; i < 5; i++) {
                Path f = pack.resolve("data/s202tweeks/tags/entity_type/" + tags[i] + ".json");
                Files.createDirectories(f.getParent());
                // Tag i lists the first min(i+1, 4) mobs, so snow_golem is in all five tags,
                // polar_bear in the last four and zombie in none. Each mob's expected kind is that
                // of the first tag in the order above that lists it: snow_golem 3 from god_slain,
                // polar_bear 5, endermite 1, shulker 4, and the zombie 0.
                Files.writeString(f, "{\"values\":[\"minecraft:" + String.join("\",\"minecraft:", Arrays.copyOf(mobs, Math.min(i + 1, 4))) + "\"]}");
            }
            TestHost.server.reloadResources();
            for (int i = 0; i < 5; i++) {
                LivingEntity e = spawn(mobs[i], near);
                e.hurt(e.damageSources().generic(), 1000);
                want.add(kinds[i] + ":" + e.getDisplayName().getString());
            }
        } finally {
            // Reverse order deletes files before their folders; the reload then drops the test
            // tags.
            try (var w = Files.walk(pack)) {
                w.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            TestHost.server.reloadResources();
        }
        assertEquals(want, banners(near));
        assertEquals(List.of(), banners(far));
    }

    @Test
    void youDiedAndChickenBannersFollowTheirChance() {
        double died = S202TweeksConfig.felledYouDiedChance, chick = S202TweeksConfig.felledChickenChance;
        ServerPlayer[] p = new ServerPlayer[4];
        for (int i = 0; i < 4; i++) p[i] = login("FelledChance" + i, 2000);
        String chicken = "";
        try {
            for (int i = 0; i < 2; i++) {
                S202TweeksConfig.felledYouDiedChance = S202TweeksConfig.felledChickenChance = 1 - i;
                p[i].hurt(p[i].damageSources().generic(), 1000);
                LivingEntity c = spawn("chicken", p[i]);
                c.hurt(c.damageSources().playerAttack(p[i + 2]), 100);
                chicken = c.getDisplayName().getString();
            }
        } finally {
            // Restored in finally, since the config fields are shared by later tests.
            S202TweeksConfig.felledYouDiedChance = died;
            S202TweeksConfig.felledChickenChance = chick;
        }
        assertEquals(List.of("2:"), banners(p[0]));
        assertEquals(List.of("0:" + chicken), banners(p[2]));
        assertEquals(List.of(), banners(p[1]));
        assertEquals(List.of(), banners(p[3]));
    }

    @Test
    void felledCommandShowsBannerToOperatorOnly() throws Exception {
        Minecraft mc = TestHost.mc;
        ServerPlayer op = TestHost.player, user = login("FelledUser", 0);
        assertFalse(TestHost.command(user, "/felled great Some Boss").isEmpty());
        assertEquals(List.of(), banners(user));
        mc.setScreen(null);
        // Sound count before the command, so the sublist holds only its sounds.
        int s = mc.getSoundManager().played.size();
        TestHost.command(op, "/felled great Some Boss");
        List<String> got = banners(op);
        assertEquals("1:Some Boss", got.get(got.size() - 1));
        assertEquals(List.of(SoundEvents.BELL_BLOCK.value().getLocation(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE.getLocation()),
                mc.getSoundManager().played.subList(s, mc.getSoundManager().played.size()).stream().map(SoundInstance::getLocation).toList());
        Thread.sleep(600);
        mc.runTick();
        assertTrue(drawn("GREAT ENEMY FELLED") && drawn("Some Boss"), mc.lastFrame.drawn::toString);
        mc.setScreen(new TitleScreen());
        mc.runTick();
        assertTrue(drawn("GREAT ENEMY FELLED"));
        float hp = op.getHealth();
        TestHost.command(op, "/felled you_died");
        // Sleeps are measured from t0 so the checks land near 0.6 s, 3.8 s and 4.55 s after the
        // command however long each runTick took. While the player lives nothing is drawn; once
        // dead, the death screen shows YOU DIED without "You Died!", and by 4.55 s "You Died!" has
        // replaced it.
        long t0 = System.currentTimeMillis();
        try {
            Thread.sleep(600);
            mc.runTick();
            assertFalse(drawn("YOU DIED"));
            op.setHealth(0);
            Thread.sleep(3800 - (System.currentTimeMillis() - t0));
            mc.runTick();
            assertTrue(mc.screen instanceof DeathScreen && drawn("YOU DIED") && !drawn("You Died!"), mc.lastFrame.drawn::toString);
            Thread.sleep(4550 - (System.currentTimeMillis() - t0));
            mc.runTick();
            assertTrue(!drawn("YOU DIED") && drawn("You Died!"));
        } finally {
            // Health and screen are restored even on failure, as op and mc are shared with other
            // tests.
            op.setHealth(hp);
            mc.setScreen(null);
            mc.runTick();
        }
    }
}
