/*
 * Integration tests for weapon enchant rules: which enchantments each weapon type may take, how
 * the roll pool weights them, and how weapon_enchants.json replaces the rules. ok() checks four
 * vanilla entry points together, so a rule must hold for supported-item, can-enchant, primary-item
 * and supports checks alike.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentHelper;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.*;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

class EnchantRulesTest {
    /**
     * The server's enchantment registry, read once after start.
     */
    static Registry<Enchantment> reg;

    @BeforeAll
    static void boot() {
        TestHost.start();
        reg = TestHost.server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
    }

    /**
     * An id without namespace, such as "sharpness", parses into the minecraft namespace.
     */
    static Holder<Enchantment> e(String id) {
        return reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)));
    }

    static ItemStack s(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    // all four entry points give want
    static void ok(boolean want, String ench, String item) {
        Holder<Enchantment> h = e(ench);
        ItemStack st = s(item);
        // The message names the pair, so a failure tells which enchantment and item broke.
        for (boolean got : new boolean[] {h.value().isSupportedItem(st), h.value().canEnchant(st), st.isPrimaryItemFor(h), st.supportsEnchantment(h)})
            assertEquals(want, got, ench + " on " + item);
    }

    @Test
    void managedEnchantsOnlyOnTheirTypes() throws Exception {
        ok(true, "s202tweeks:bludgeoning", "s202tweeks:sovereignsteel_mace");
        ok(false, "sweeping_edge", "s202tweeks:sovereignsteel_mace");
        ok(true, "sweeping_edge", "s202tweeks:sovereignsteel_longsword");
        ok(true, "sharpness", "iron_sword");
        ok(false, "s202tweeks:bludgeoning", "iron_sword");
        assertTrue(s("book").isPrimaryItemFor(e("sharpness")));
        assertTrue(s("enchanted_book").supportsEnchantment(e("s202tweeks:bludgeoning")));
        Field f = WeaponEnchantRules.class.getDeclaredField("KEY_CACHE");
        f.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) f.get(null);
        assertFalse(cache.isEmpty());
        TestHost.server.reloadResources();
        assertTrue(cache.isEmpty());
    }

    @Test
    void rollPoolRepeatsCandidatesByAffinity() {
        ItemStack mace = s("s202tweeks:sovereignsteel_mace");
        for (List<EnchantmentInstance> pool : List.of(
                EnchantmentHelper.getAvailableEnchantmentResults(30, mace, reg.holders().map(h -> h)),
                ApothEnchantmentHelper.getAvailableEnchantmentResults(30, mace, reg.holders().map(h -> h)))) {
            Map<String, Long> n = pool.stream().collect(Collectors.groupingBy(i -> i.enchantment.getRegisteredName(), Collectors.counting()));
            assertEquals(Arrays.asList(3L, 2L, 1L, null), Stream.of("minecraft:smite", "s202tweeks:bludgeoning", "minecraft:unbreaking",
                    "minecraft:sharpness").map(n::get).toList());
        }
    }

    @Test
    void eightDataEnchantmentsOnTheirTypes() {
        assertEquals(8, reg.keySet().stream().filter(k -> k.getNamespace().equals("s202tweeks")).count());
        for (String on : List.of("bludgeoning mace", "crushing greathammer", "flurry dagger", "ambidexterity dagger",
                "immolate flamberge", "insight staff", "reaching spear", "charging lance")) {
            String[] o = on.split(" ");
            ok(true, "s202tweeks:" + o[0], "s202tweeks:sovereignsteel_" + o[1]);
            ok(false, "s202tweeks:" + o[0], "s202tweeks:sovereignsteel_longsword");
        }
    }

    @Test
    void configFileReplacesRulesAndBadFileKeepsThem() throws Exception {
        Path f = FMLPaths.CONFIGDIR.get().resolve("s202tweeks/weapon_enchants.json");
        Files.createDirectories(f.getParent());
        ok(true, "sharpness", "iron_sword");
        try {
            // The file manages only sharpness, cuts unbreaking, defines mace with no entries and
            // maps the iron sword to mace. Then sweeping edge, no longer managed, fits the mace;
            // sharpness and unbreaking leave the iron sword; unbreaking leaves books too.
            Files.writeString(f, "{\"managed\":[\"minecraft:sharpness\"],\"cut\":[\"minecraft:unbreaking\"],\"types\":{\"mace\":{}},"
                    + "\"items\":{\"minecraft:iron_sword\":\"mace\"}}");
            WeaponEnchantRules.load();
            // The second pass runs after a bad file, with items as an array, failed to load,
            // checking that the earlier rules survived.
            for (int i = 0; i < 2; i++) {
                ok(true, "sweeping_edge", "s202tweeks:sovereignsteel_mace");
                ok(false, "sharpness", "iron_sword");
                ok(false, "unbreaking", "iron_sword");
                assertFalse(s("book").isPrimaryItemFor(e("unbreaking")));
                assertFalse(s("enchanted_book").supportsEnchantment(e("unbreaking")));
                Files.writeString(f, "{\"managed\":[],\"cut\":[],\"types\":{},\"items\":[]}");
                PrintStream err = System.err;
                ByteArrayOutputStream log = new ByteArrayOutputStream();
                System.setErr(new PrintStream(log));
                try {
                    WeaponEnchantRules.load();
                } finally {
                    System.setErr(err);
                }
                assertTrue(log.toString().contains("Could not load weapon_enchants.json"));
            }
        } finally {
            // Deleting and reloading returns to the built-in rules, confirmed by the last two
            // checks.
            Files.deleteIfExists(f);
            WeaponEnchantRules.load();
        }
        ok(false, "sweeping_edge", "s202tweeks:sovereignsteel_mace");
        ok(true, "sharpness", "iron_sword");
    }
}
