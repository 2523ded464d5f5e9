/*
 * Runs a one-time consistency and effect check of this mod's enchantments when the server starts,
 * and only when the system property s202tweeks.enchantSelfTest is set. It writes a plain-text
 * report into the game directory. run groups every registered item by WeaponEnchantRules.typeOf
 * and uses the first item of each type as a sample. It then checks enchantment sets, cut
 * enchantments, exclusions and the mace's Smite offers. It feeds fixed amounts of damage and
 * experience through EnchantmentHelper hooks and the optional BHB and Enchanting Infuser paths.
 * The static failures counter and out writer are shared by check and line, and are valid only
 * while onServerStarted holds the writer open. BhbProbe.hit and onDamagePost share lastDamage and
 * probeTarget to capture real hit damage.
 */
package com.lanranor.s202tweeks.diagnostics;

import com.bromax.bromaxbattle.weapon.AttackDefinition;
import com.lanranor.s202tweeks.compat.InfuserApothic;
import com.lanranor.s202tweeks.enchant.ModEnchantments;
import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * {@code -Ds202tweeks.enchantSelfTest=true} で起動すると整合性と実機の出目を检査して
 * {@code <gameDir>/s202tweeks-enchant-test.txt} に流す。
 */
public final class EnchantSelfTest {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Count of FAIL results for the current run. check increments it, and onServerStarted resets
     * it and reports it.
     */
    private static int failures;
    /**
     * Assigned only inside onServerStarted's try-with-resources, so line and check may only be
     * called during run.
     */
    private static java.io.PrintWriter out;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Boolean.getBoolean is true only when the property's text is "true" in any case. With any
        // other value the handler does nothing.
        if (!Boolean.getBoolean("s202tweeks.enchantSelfTest")) return;
        var file = net.neoforged.fml.loading.FMLPaths.GAMEDIR.get().resolve("s202tweeks-enchant-test.txt");
        // Reset so that a second server start in the same JVM reports only its own failures.
        failures = 0;
        // try-with-resources closes the report even if run throws. The exception is logged, not
        // rethrown, so server startup carries on.
        try (var w = new java.io.PrintWriter(Files.newBufferedWriter(file))) {
            out = w;
            run(event.getServer());
            // The summary line is written only when run returns normally. After a crash the file
            // ends at the last check.
            line("== " + (failures == 0 ? "ALL PASS" : failures + " FAILURES"));
        } catch (Exception e) {
            LOGGER.error("[EnchantSelfTest] crashed", e);
        }
        // Logged in both outcomes, so the count shows the failures recorded before any crash.
        LOGGER.info("[EnchantSelfTest] done: {} failures, report {}", failures, file);
    }

    private static void run(MinecraftServer server) {
        ServerLevel level = server.overworld();
        var reg = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // Every registered enchantment, used as the candidate pool for all checks below.
        List<Holder.Reference<Enchantment>> all = reg.holders().toList();

        line("enchantments loaded: " + all.size());

        // A TreeMap, so the types appear in the report in alphabetical order.
        Map<String, List<Item>> byType = new TreeMap<>();
        List<String> untyped = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack s = new ItemStack(item);
            String t = WeaponEnchantRules.typeOf(s);
            // Items with a type go into byType. Other items are listed only for information, and
            // only if their summed main-hand ADD_VALUE attack damage is at least 3 and their path
            // does not look like a tool.
            if (t != null) byType.computeIfAbsent(t, k -> new ArrayList<>()).add(item);
            else if (meleeDamage(s) >= 3 && !isTool(item)) untyped.add(BuiltInRegistries.ITEM.getKey(item).toString());
        }
        line("typed weapons: " + byType.values().stream().mapToInt(List::size).sum());
        // Passes when every name in typeNames has at least one item. The detail lists the names
        // that have none, in sorted order.
        check("all 37 weapon types have items", byType.keySet().containsAll(WeaponEnchantRules.typeNames()),
              "missing " + diff(WeaponEnchantRules.typeNames(), byType.keySet()));
        line("untyped items with >=3 attack damage (not pickaxe/shovel/hoe): " + untyped);

        // 1 - 各タイプがどの obtainable enchant を載せるか、と本体 isPrimaryItemFor の一致
        Map<Set<String>, String> seen = new HashMap<>();
        // Each type's first item stands for the whole type in the table/anvil listing and the
        // uniqueness check.
        for (var e : byType.entrySet()) {
            // table holds what the sample item accepts as a primary item (isPrimaryItemFor), and
            // anvil holds what it supports (supportsEnchantment).
            Set<String> table = new TreeSet<>(), anvil = new TreeSet<>();
            ItemStack s = new ItemStack(e.getValue().get(0));
            for (var h : all) {
                String id = h.key().location().toString();
                if (s.isPrimaryItemFor(h)) table.add(id);
                if (s.supportsEnchantment(h)) anvil.add(id);
            }
            line(String.format("%-19s %4d items | table: %s", e.getKey(), e.getValue().size(), shorten(table)));
            // Printed only when the two sets differ, and it shows only what the anvil accepts
            // beyond the table set.
            if (!anvil.equals(table)) line(String.format("%-19s            anvil-only: %s", "", shorten(diff(anvil, table))));
            // 同タイプ内の他 Item も同じ結果になるか
            for (Item other : e.getValue()) {
                // Every item of the type is compared with the sample, the sample itself included,
                // which always matches.
                ItemStack o = new ItemStack(other);
                Set<String> ot = new TreeSet<>();
                // Only managed enchantments are compared, so differences in unmanaged ones never
                // fail this check.
                for (var h : all) if (o.isPrimaryItemFor(h) && managed(h)) ot.add(h.key().location().toString());
                // The sample's table set is narrowed to managed ids the same way. For example,
                // sample {sharpness, smite, looting} with only sharpness and smite managed gives
                // want {sharpness, smite}.
                Set<String> want = table.stream()
                        .filter(id -> managed(reg.getHolderOrThrow(key(id))))
                        .collect(Collectors.toCollection(TreeSet::new));
                if (!ot.equals(want)) {
                    // Items whose class resolves isPrimaryItemFor away from Item get an
                    // informational line instead of a failure. The line shows what they lack
                    // compared with want.
                    if (selfManaged(other)) {
                        // Item が独自に isPrimaryItemFor を定義している ─ 失敗にはせず
                        // 差分は確認のためだけに表示
                        line(String.format("%-19s            own rules (overrides isPrimaryItemFor): %s lacks %s",
                                "", BuiltInRegistries.ITEM.getKey(other), shorten(diff(want, ot))));
                    } else {
                        // Called with false, so this is always a FAIL, with both sets in the
                        // detail.
                        check(e.getKey() + " consistent: " + BuiltInRegistries.ITEM.getKey(other), false,
                              "has " + shorten(ot) + " want " + shorten(want));
                    }
                }
            }
            // The managed subset of the sample's table set serves as the key for the uniqueness
            // check.
            Set<String> managedSet = table.stream().filter(id -> managed(reg.getHolderOrThrow(key(id)))).collect(Collectors.toSet());
            // Set equality goes by content, so if an earlier type produced the same managed set,
            // put returns that type's name and the check below fails.
            String prev = seen.put(managedSet, e.getKey());
            check(e.getKey() + " has a unique weapon-enchant set", prev == null, "same as " + prev);
        }

        // 2 - cut の不変条件
        List<String> cut = all.stream().filter(h -> WeaponEnchantRules.isCut(h.value()))
                .map(h -> h.key().location().toString()).toList();
        // A count only. The invariants are checked for each cut enchantment in the loop below.
        line("cut enchantments present in registry: " + cut.size());
        ItemStack book = new ItemStack(Items.BOOK), sword = new ItemStack(Items.DIAMOND_SWORD),
                  chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        // For each cut enchantment: it must not be primary for a book, not be supported by a
        // diamond sword or chestplate, and belong to none of the five acquisition tags.
        for (var h : all) {
            if (!WeaponEnchantRules.isCut(h.value())) continue;
            check("cut " + h.key().location() + " not on book/sword/chest",
                  !book.isPrimaryItemFor(h) && !sword.supportsEnchantment(h) && !chest.supportsEnchantment(h), "");
            // A line is written only for a tag that does contain the enchantment, and that line is
            // always a FAIL.
            for (var tag : List.of(EnchantmentTags.IN_ENCHANTING_TABLE, EnchantmentTags.TRADEABLE,
                    EnchantmentTags.ON_RANDOM_LOOT, EnchantmentTags.TREASURE, EnchantmentTags.NON_TREASURE))
                if (h.is(tag)) check("cut " + h.key().location() + " not in #" + tag.location(), false, "");
        }

        // 3 - 除外リストが巻き込んでいないこと
        check("Unbreaking still on a BMM weapon", first(byType, "longsword").supportsEnchantment(reg.getHolderOrThrow(key("minecraft:unbreaking"))), "");
        // These probes check that the cut/exclusion rules leave the vanilla axe and mace
        // enchantments alone, while Breach stays off the mod's warhammer type.
        check("Efficiency still on an axe", new ItemStack(Items.IRON_AXE).isPrimaryItemFor(reg.getHolderOrThrow(key("minecraft:efficiency"))), "");
        check("Breach still on the vanilla mace", new ItemStack(Items.MACE).isPrimaryItemFor(reg.getHolderOrThrow(key("minecraft:breach"))), "");
        check("no Breach on a BMM warhammer",
              !first(byType, "warhammer").supportsEnchantment(reg.getHolderOrThrow(key("minecraft:breach"))), "");

        // 4 - メイスが Smite 3 つの状態で残っていること (バニラ enchant 表と apothic の両方)
        ItemStack mace = first(byType, "mace");
        // Resolving by key throws if minecraft:smite is absent from the registry, which would end
        // run through the outer catch.
        var smite = reg.getHolderOrThrow(key("minecraft:smite"));
        // Power level 30 over the full pool. The check counts entries whose holder equals Smite
        // and expects exactly three.
        var vanilla = EnchantmentHelper.getAvailableEnchantmentResults(30, mace, all.stream().map(h -> h));
        check("vanilla table: mace lists Smite 3x", vanilla.stream().filter(i -> i.enchantment.equals(smite)).count() == 3,
              "got " + vanilla.stream().filter(i -> i.enchantment.equals(smite)).count());
        // Apothic is called by reflection so that this class still loads without it.
        try {
            var helper = Class.forName("dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentHelper");
            // The static method is invoked with a null receiver. Its pool is narrowed to
            // enchantments tagged for the enchanting table, unlike the vanilla call above.
            @SuppressWarnings("unchecked") var apo = (List<EnchantmentInstance>) helper.getMethod(
                    "getAvailableEnchantmentResults", int.class, ItemStack.class, java.util.stream.Stream.class)
                    .invoke(null, 30, mace, all.stream().filter(h -> h.is(EnchantmentTags.IN_ENCHANTING_TABLE)));
            // Prints each offer as its id path and level, for example "smite 4".
            line("apothic table @30 for a mace: " + apo.stream()
                    .map(i -> i.enchantment.getKey().location().getPath() + " " + i.level).toList());
            check("apothic table: mace lists Smite 3x", apo.stream().filter(i -> i.enchantment.equals(smite)).count() == 3, "");
            check("apothic table: mace offers no Sharpness", apo.stream().noneMatch(i -> i.enchantment.is(key("minecraft:sharpness"))), "");
        } catch (ClassNotFoundException e) {
            line("apothic not installed, skipped");
        } catch (Exception e) {
            check("apothic table call", false, e.toString());
        }

        // 5 - 出目が伸びるか。EnchantmentHelper の各 hook に 10 ダメージを流し込む
        FakePlayer fake = FakePlayerFactory.getMinecraft(level);
        // The zombie is only a target object for hooks and hurt calls. It is discarded at the end
        // of run.
        Zombie z = EntityType.ZOMBIE.create(level);
        z.setPos(0, 300, 0);
        // The copy gets enchanted, so the enchantment changes no other stack.
        ItemStack blade = first(byType, "flamberge").copy();
        DamageSource src = level.damageSources().playerAttack(fake);

        // Three readings from the same 10 damage: before enchanting, after Immolate III on a
        // target not on fire, and after setting 100 fire ticks. They must be 10, 10 and 15.
        float plain = EnchantmentHelper.modifyDamage(level, blade, z, src, 10f);
        blade.enchant(reg.getHolderOrThrow(ModEnchantments.IMMOLATE), 3);
        float cold = EnchantmentHelper.modifyDamage(level, blade, z, src, 10f);
        z.setRemainingFireTicks(100);
        float hot  = EnchantmentHelper.modifyDamage(level, blade, z, src, 10f);
        check("Immolate III: +5 vs burning only", plain == 10 && cold == 10 && Math.abs(hot - 15) < 0.01f,
              plain + " / " + cold + " / " + hot);

        ItemStack staff = first(byType, "staff").copy();
        staff.enchant(reg.getHolderOrThrow(ModEnchantments.INSIGHT), 2);
        // processMobExperience takes the enchantments from the fake player's equipment, so the
        // staff must be held before the call.
        fake.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // The expected result is 10 experience rising to 15 with Insight II.
        int xp = EnchantmentHelper.processMobExperience(level, fake, z, 10);
        check("Insight II: 10 xp -> 15", xp == 15, "got " + xp);

        ItemStack lance = first(byType, "lance").copy();
        lance.enchant(reg.getHolderOrThrow(ModEnchantments.CHARGING), 3);
        // Sprinting is set explicitly before each reading. Charging III must leave 10 while
        // walking and give 13.5 while sprinting.
        fake.setSprinting(false);
        float walk = EnchantmentHelper.modifyDamage(level, lance, z, src, 10f);
        fake.setSprinting(true);
        float sprint = EnchantmentHelper.modifyDamage(level, lance, z, src, 10f);
        check("Charging III: +3.5 while sprinting only", walk == 10 && Math.abs(sprint - 13.5f) < 0.01f,
              walk + " / " + sprint);
        // Reset so that later checks, which use the same fake player, do not run as sprinting.
        fake.setSprinting(false);

        // 6 - Reaching: mainhand の修飾で entity reach がバニラ 3.0 + 1 になるか
        ItemStack spear = first(byType, "spear").copy();
        spear.enchant(reg.getHolderOrThrow(ModEnchantments.REACHING), 2);
        fake.setItemInHand(InteractionHand.MAIN_HAND, spear);
        // reachWith normalises the result to vanilla 3.0 plus the increment, so 4.0 means exactly
        // +1 from Reaching II.
        double withIt = reachWith(fake, spear);
        check("Reaching II: +1 entity reach", Math.abs(withIt - 4.0) < 0.01, "got " + withIt);

        // 7 - BHB の攻撃コンテキスト経由で Crushing / Flurry / Ambidexterity が効くか
        bhbChecks(level, fake, z, byType, reg);

        // 8 - Enchanting Infuser ─ 専用の卓建屋を建つて bookshelf リングを並び替えて検査
        try {
            // The class is probed first. InfuserProbe names Infuser types directly and is only
            // linked once it is first used here.
            Class.forName("fuzs.enchantinginfuser.world.inventory.InfuserMenu");
            InfuserProbe.run(level, fake, byType, reg);
        } catch (ClassNotFoundException e) {
            line("Enchanting Infuser not installed, skipped");
        } catch (Throwable t) {
            // Throwable is caught so that linkage errors from missing companion classes (for
            // example Apothic blocks) become a FAIL instead of ending run.
            check("infuser probe", false, t.toString());
        }

        // Removes the probe zombie once all checks are done.
        z.discard();
    }

    /**
     * Confirms that the BHB API is present before touching BhbProbe, whose code refers to BHB
     * classes directly.
     */
    private static void bhbChecks(ServerLevel level, Player fake, Zombie z, Map<String, List<Item>> byType,
                                  net.minecraft.core.Registry<Enchantment> reg) {
        try {
            Class.forName("com.bromax.bromaxbattle.api.BhbHitContext");
        } catch (ClassNotFoundException e) {
            line("BHB not installed, BHB enchant checks skipped");
            return;
        }
        // Copies are passed, since BhbProbe enchants these stacks in place.
        BhbProbe.run(level, fake, z, first(byType, "greathammer").copy(), first(byType, "dagger").copy(), reg);
    }

    /** BHB の class が実在するときだけ触られる本体 */
    static final class BhbProbe {
        static void run(ServerLevel level, Player fake, Zombie z, ItemStack hammer, ItemStack dagger,
                        net.minecraft.core.Registry<Enchantment> reg) {
            // The two definitions differ only in that the third and fourth arguments are swapped.
            // The checks treat one as a heavy hit and the other as a light hit.
            var heavy = new AttackDefinition(null, 10, 0.8f, 1.25f, 0);
            var light = new AttackDefinition(null, 10, 1.25f, 0.8f, 0);

            // Baselines are taken before each enchantment is added, because enchant changes the
            // same stack for every later hit.
            float base = hit(level, fake, z, hammer, heavy, false);
            float lightHammer = hit(level, fake, z, hammer, light, false);
            hammer.enchant(reg.getHolderOrThrow(ModEnchantments.CRUSHING), 3);
            float crushHeavy = hit(level, fake, z, hammer, heavy, false);
            float crushLight = hit(level, fake, z, hammer, light, false);

            float lightBase = hit(level, fake, z, dagger, light, false);
            dagger.enchant(reg.getHolderOrThrow(ModEnchantments.FLURRY), 2);
            float flurry = hit(level, fake, z, dagger, light, false);

            // The off-hand baseline is taken on a dagger that already has Flurry II. Ambidexterity
            // is therefore measured relative to that state.
            float offBase = hit(level, fake, z, dagger, null, true);
            dagger.enchant(reg.getHolderOrThrow(ModEnchantments.AMBIDEXTERITY), 3);
            float amb = hit(level, fake, z, dagger, null, true);

            // Ratios allow a tolerance of 0.01. For example, a base of 20 must give 29 with
            // Crushing III (20 × 1.45).
            check("Crushing III: heavy hit x1.45", Math.abs(crushHeavy / base - 1.45f) < 0.01f, base + " -> " + crushHeavy);
            check("Crushing ignores light hits", Math.abs(crushLight - lightHammer) < 0.01f, lightHammer + " -> " + crushLight);
            check("Flurry II: light hit x1.30", Math.abs(flurry / lightBase - 1.30f) < 0.01f, lightBase + " -> " + flurry);
            check("Ambidexterity III: off-hand x1.30", Math.abs(amb / offBase - 1.30f) < 0.01f, offBase + " -> " + amb);
        }

        static float hit(ServerLevel level, Player fake, Zombie z, ItemStack weapon,
                         AttackDefinition variant, boolean offhand) {
            // Each hit restores the zombie to 1000 health with zero armour and no fire, so every
            // reading starts from the same state.
            z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
            z.setHealth(1000);
            // Clearing invulnerableTime keeps back-to-back hurt calls from being reduced or
            // ignored by the damage cooldown.
            z.invulnerableTime = 0;
            z.getAttribute(Attributes.ARMOR).setBaseValue(0);
            z.setRemainingFireTicks(0);
            // The main hand is emptied, so the weapon reaches the hit only through the BHB context
            // below.
            fake.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

            // -1 stays as the result when no post-damage event for this target arrives during
            // hurt.
            lastDamage = -1;
            probeTarget = z;
            // beginHit must come before hurt so the context is active during damage. endHit in
            // finally clears it even if hurt throws.
            com.bromax.bromaxbattle.api.BhbApi.beginHit(
                    new com.bromax.bromaxbattle.api.BhbHitContext(fake, weapon, variant, null, offhand));
            try {
                z.hurt(level.damageSources().playerAttack(fake), 10f);
            } finally {
                com.bromax.bromaxbattle.api.BhbApi.endHit();
            }
            return lastDamage;
        }
    }

    /** Enchanting Infuser の卓建屋越しの検査。似非のプレイヤをそのまま読み込んで出目を取る */
    static final class InfuserProbe {
        static void run(ServerLevel level, Player fake, Map<String, List<Item>> byType,
                        net.minecraft.core.Registry<Enchantment> reg) {
            // 卓建屋本体を空中に建てる (最後に撤去する)
            var pos = new BlockPos(8, 250, 8);
            // Flag 3 updates the block and notifies neighbours and clients. The infuser sits at a
            // fixed position high above the world origin.
            level.setBlock(pos, BuiltInRegistries.BLOCK.get(
                    ResourceLocation.parse("enchantinginfuser:enchanting_infuser")).defaultBlockState(), 3);
            try {
                // Eterna 上限を 100 にする (Apothic 側の Attribute)
                var eternaAttr = BuiltInRegistries.ATTRIBUTE.get(
                        ResourceLocation.parse("apothic_enchanting:max_eterna"));
                // Sets the fake player's Apothic max-eterna attribute base to 100 before any
                // reading.
                fake.getAttribute(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(eternaAttr)).setBaseValue(100);

                var sharp  = reg.getHolderOrThrow(key("minecraft:sharpness"));
                var smite  = reg.getHolderOrThrow(key("minecraft:smite"));
                var mending = reg.getHolderOrThrow(key("minecraft:mending"));

                // The shelf types are tried one after another, so each report sees only that ring
                // of shelves.
                for (String shelf : List.of("minecraft:air", "minecraft:bookshelf",
                        "apothic_enchanting:hellshelf", "apothic_enchanting:pearl_endshelf",
                        "apothic_enchanting:draconic_endshelf")) {
                    ring(level, pos, shelf, false);
                    report(level, pos, fake, byType, shelf, sharp, smite, mending);
                }
                // treasure shelf 一枚を添えて Mending の開閉を見る
                ring(level, pos, "apothic_enchanting:draconic_endshelf", true);
                // Only this final reading decides the Mending check. The earlier return values are
                // ignored.
                boolean t = report(level, pos, fake, byType, "draconic + treasure shelf", sharp, smite, mending);
                check("treasure shelf unlocks Mending in the infuser", t, "");
            } finally {
                // 撤去 (空気に戻す)、検査が途中で投げても残さない
                ring(level, pos, "minecraft:air", false);
                // The finally block clears the ring and the infuser block even when a reading
                // throws.
                level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
            }
        }

        static void ring(ServerLevel level, BlockPos pos, String block, boolean treasure) {
            var state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block)).defaultBlockState();
            int i = 0;
            // The ring fills every enchanting-table bookshelf offset around pos.
            for (BlockPos off : net.minecraft.world.level.block.EnchantingTableBlock.BOOKSHELF_OFFSETS) {
                // Because && short-circuits, i is counted only when treasure is true. Then only
                // the first offset (i was 0) gets the treasure shelf, and all the others get
                // state.
                var b = (treasure && i++ == 0)
                        ? BuiltInRegistries.BLOCK.get(ResourceLocation.parse("apothic_enchanting:treasure_shelf")).defaultBlockState()
                        : state;
                level.setBlock(pos.offset(off), b, 3);
            }
        }

        /** longsword と mace を入れ替えて一覧と power を見る。Mending が出たかを返す */
        static boolean report(ServerLevel level, BlockPos pos, Player fake, Map<String, List<Item>> byType,
                              String label, Holder<Enchantment> sharp, Holder<Enchantment> smite,
                              Holder<Enchantment> mending) {
            // The table reading gives the power and packed values that the report line decodes.
            var table = InfuserApothic.read(level, pos, fake);
            // A new menu for each report, with the fake player's inventory, a one-slot container
            // and level access at the infuser's position.
            var menu = new fuzs.enchantinginfuser.world.inventory.InfuserMenu(
                    fuzs.enchantinginfuser.world.level.block.InfuserType.NORMAL, 999, fake.getInventory(),
                    new net.minecraft.world.SimpleContainer(1), ContainerLevelAccess.create(level, pos));
            var sb = new StringBuilder();
            boolean found = false;
            for (String type : List.of("longsword", "mace")) {
                // The slot is set with a fresh copy, and then slotsChanged is called so the menu
                // recomputes its offers for that item.
                menu.getSlot(0).set(first(byType, type).copy());
                menu.slotsChanged(menu.getSlot(0).container);
                sb.append(type).append(": sharp ").append(menu.getAvailableEnchantmentLevel(sharp))
                  .append(" smite ").append(menu.getAvailableEnchantmentLevel(smite))
                  .append(" (").append(menu.getAllEnchantments().size()).append(" listed) ");
                // found is ORed across both item types, so Mending on either one counts.
                found |= menu.getAllEnchantments().contains(mending);
                // The Sharpness check runs only for the mace, once for each shelf setup.
                if (type.equals("mace")) {
                    check("infuser [" + label + "]: mace never offered Sharpness",
                          !menu.getAllEnchantments().contains(sharp), "");
                }
            }
            // Empties the input slot after both item types have been read.
            menu.getSlot(0).set(ItemStack.EMPTY);
            // Quanta and arcana are decoded from the packed value by InfuserApothic.
            line(String.format("infuser %-28s power %3d (eterna/quanta/arcana %s) | %s mending=%s",
                    label, table.power(), InfuserApothic.quanta(table.packed()) + "q " + InfuserApothic.arcana(table.packed()) + "a",
                    sb, found));
            return found;
        }
    }

    /** mainhand 修飾を一時的に乗せて/外して ENTITY_INTERACTION_RANGE の増分を読む */
    private static double reachWith(Player p, ItemStack stack) {
        // Modifiers are added as transient and removed again by id, so the attribute ends as it
        // began.
        var inst = p.getAttribute(Attributes.ENTITY_INTERACTION_RANGE);
        double base = inst.getValue();
        EnchantmentHelper.forEachModifier(stack, EquipmentSlot.MAINHAND, (attr, mod) -> {
            if (attr.is(Attributes.ENTITY_INTERACTION_RANGE)) inst.addOrUpdateTransientModifier(mod);
        });
        double with = inst.getValue();
        EnchantmentHelper.forEachModifier(stack, EquipmentSlot.MAINHAND, (attr, mod) -> {
            if (attr.is(Attributes.ENTITY_INTERACTION_RANGE)) inst.removeModifier(mod.id());
        });
        // Only the difference is used. For example, a base of 3.0 that rises to 4.0 returns 4.0,
        // and a base of 5.0 that rises to 6.0 also returns 4.0.
        return with - base + 3.0;
    }

    // BhbProbe.hit の実ダメージを post イベントで拾う
    static float lastDamage = -1;
    /**
     * The one entity whose damage onDamagePost records. BhbProbe.hit sets it before each hit.
     */
    static net.minecraft.world.entity.Entity probeTarget;

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // Records only player-attack damage to the probe target, and only with the self-test
        // property on. getNewDamage is the amount after the damage pipeline.
        if (Boolean.getBoolean("s202tweeks.enchantSelfTest") && event.getEntity() == probeTarget
                && event.getSource().is(net.minecraft.world.damagesource.DamageTypes.PLAYER_ATTACK))
            lastDamage = event.getNewDamage();
    }

    private static boolean managed(Holder<Enchantment> h) {
        // Delegates to WeaponEnchantRules.isManaged on the holder's value.
        return WeaponEnchantRules.isManaged(h.value());
    }

    private static ResourceKey<Enchantment> key(String id) {
        // Builds an enchantment registry key from an id such as "minecraft:smite".
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id));
    }

    private static ItemStack first(Map<String, List<Item>> byType, String type) {
        // Returns an empty stack when the type has no items, otherwise a new stack of the type's
        // first item.
        return byType.get(type) == null ? ItemStack.EMPTY : new ItemStack(byType.get(type).get(0));
    }

    private static double meleeDamage(ItemStack s) {
        // A one-element array, because the lambda cannot assign to a local variable.
        double[] d = {0};
        // Sums only flat ADD_VALUE attack-damage modifiers in the main-hand group. For example,
        // modifiers of 2 and 1.5 give 3.5.
        s.forEachModifier(EquipmentSlotGroup.MAINHAND, (attr, mod) -> {
            if (attr.is(Attributes.ATTACK_DAMAGE) && mod.operation() == AttributeModifier.Operation.ADD_VALUE)
                d[0] += mod.amount();
        });
        return d[0];
    }

    private static boolean isTool(Item item) {
        // Matching is by substring of the registry path. For example, "iron_pickaxe" and
        // "golden_hoe" both count as tools.
        String p = BuiltInRegistries.ITEM.getKey(item).getPath();
        return p.contains("pickaxe") || p.contains("shovel") || p.contains("hoe")
                || p.contains("paxel") || p.contains("mattock");
    }

    private static <T> Set<T> diff(Collection<T> a, Collection<T> b) {
        // A TreeSet gives sorted output and needs comparable elements. For example,
        // diff({a,b,c},{b}) is {a,c}.
        Set<T> s = new TreeSet<>(a);
        s.removeAll(b);
        return s;
    }

    private static String shorten(Collection<String> ids) {
        // Strips the 10-character "minecraft:" prefix, so "minecraft:smite" becomes "smite". Other
        // namespaces are kept.
        return ids.stream().map(i -> i.startsWith("minecraft:") ? i.substring(10) : i)
                .collect(Collectors.joining(", "));
    }

    private static void check(String what, boolean ok, String detail) {
        if (!ok) failures++;
        // The detail is appended only on a FAIL with non-empty detail, for example "FAIL x (got
        // 2)".
        String msg = (ok ? "PASS " : "FAIL ") + what + (!ok && !detail.isEmpty() ? " (" + detail + ")" : "");
        line(msg);
        LOGGER.info("[EnchantSelfTest] {}", msg);
    }

    private static void line(String s) {
        // Writes to the report opened by onServerStarted.
        out.println(s);
    }

    /** Item が独自に isPrimaryItemFor を持っているか */
    private static boolean selfManaged(Item item) {
        try {
            // getMethod resolves the public method, inherited ones included. The result is true
            // when its declaring class is not Item itself.
            return item.getClass().getMethod("isPrimaryItemFor",
                    ItemStack.class, Holder.class).getDeclaringClass() != Item.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
