/*
 * Serves as the mod's entry point. The loader constructs it with the mod event bus and container,
 * and the constructor registers the common config, the deferred registers and several mod-bus
 * listeners, then hands handler classes to the NeoForge game bus. Features that touch other mods'
 * classes are wired only when ModList reports bmm_extras, bromax_battle, curios or
 * enhancedcelestials2core as loaded. WeaponEnchantRules and MobAffinity load their data directly
 * in the constructor. A mod-bus pack-finder listener adds a bundled resource pack and, for server
 * data, a datapack that cannot be switched off.
 */
package com.lanranor.s202tweeks;

import com.lanranor.s202tweeks.affinity.AffinityEvents;
import com.lanranor.s202tweeks.affinity.MobAffinity;
import com.lanranor.s202tweeks.compat.CuriosRaces;
import com.lanranor.s202tweeks.diagnostics.AffinitySelfTest;
import com.lanranor.s202tweeks.diagnostics.BiomeCensus;
import com.lanranor.s202tweeks.diagnostics.EnchantSelfTest;
import com.lanranor.s202tweeks.diagnostics.GearSelfTest;
import com.lanranor.s202tweeks.diagnostics.HangWatchdog;
import com.lanranor.s202tweeks.diagnostics.RaceSelfTest;
import com.lanranor.s202tweeks.enchant.BhbEnchantEffects;
import com.lanranor.s202tweeks.enchant.EnchantRuleEvents;
import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import com.lanranor.s202tweeks.felled.FelledBanners;
import com.lanranor.s202tweeks.gear.BmmTiers;
import com.lanranor.s202tweeks.gear.GearBonuses;
import com.lanranor.s202tweeks.kit.StarterKitCommands;
import com.lanranor.s202tweeks.kit.StarterKitManager;
import com.lanranor.s202tweeks.kit.StarterKitPayloads;
import com.lanranor.s202tweeks.kit.StarterKits;
import com.lanranor.s202tweeks.legendary.Legendaries;
import com.lanranor.s202tweeks.legendary.LegendaryEvents;
import com.lanranor.s202tweeks.lunar.EC2PromptSuppressor;
import com.lanranor.s202tweeks.lunar.LunarCycleScheduler;
import com.lanranor.s202tweeks.race.RaceAbilities;
import com.lanranor.s202tweeks.race.RaceEvents;
import com.lanranor.s202tweeks.registry.ModArmorMaterials;
import com.lanranor.s202tweeks.registry.ModAttachments;
import com.lanranor.s202tweeks.registry.ModAttributes;
import com.lanranor.s202tweeks.registry.ModBiomeModifiers;
import com.lanranor.s202tweeks.registry.ModCreativeTabs;
import com.lanranor.s202tweeks.registry.ModEffects;
import com.lanranor.s202tweeks.registry.ModItems;
import com.lanranor.s202tweeks.spawn.SpawnGate;
import com.lanranor.s202tweeks.worldgen.TrimmedOverworld;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@Mod(S202Tweeks.MOD_ID)
public class S202Tweeks {
    public static final String MOD_ID = "s202tweeks";

    public S202Tweeks(IEventBus modBus, ModContainer modContainer) {
        // The COMMON config is registered with the same SPEC instance that the onLoad and onReload
        // listeners compare against before baking values into static fields.
        modContainer.registerConfig(ModConfig.Type.COMMON, S202TweeksConfig.SPEC);
        modBus.addListener(S202TweeksConfig::onLoad);
        modBus.addListener(S202TweeksConfig::onReload);

        // BMM tiers and legendaries touch bmm_extras classes, so only when it is loaded
        if (ModList.get().isLoaded("bmm_extras")) {
            BmmTiers.register();
            Legendaries.register();
            NeoForge.EVENT_BUS.register(LegendaryEvents.class);
        }
        // Each deferred register is handed to the mod bus, which fills it when the loader reaches
        // the registry phase; registers left unattached here would never be filled.
        ModItems.ITEMS.register(modBus);
        ModArmorMaterials.ARMOR_MATERIALS.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModBiomeModifiers.SERIALIZERS.register(modBus);

        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        ModAttributes.ATTRIBUTES.register(modBus);
        // ModAttributes has two parts: a register attached above and a separate listener for
        // attribute modification events.
        modBus.addListener(ModAttributes::onModifyAttributes);
        modBus.addListener(StarterKitPayloads::register);
        modBus.addListener(RaceAbilities::register);
        modBus.addListener(FelledBanners::register);
        modBus.addListener(S202Tweeks::onAddPackFinders);
        // Handing a Class to register subscribes only its static @SubscribeEvent methods, so these
        // handler classes need no instance.
        NeoForge.EVENT_BUS.register(SpawnGate.class);
        NeoForge.EVENT_BUS.register(StarterKits.class);
        NeoForge.EVENT_BUS.register(StarterKitManager.class);
        NeoForge.EVENT_BUS.register(StarterKitCommands.class);
        NeoForge.EVENT_BUS.register(HangWatchdog.class);
        NeoForge.EVENT_BUS.register(FelledBanners.class);
        NeoForge.EVENT_BUS.register(GearBonuses.class);
        NeoForge.EVENT_BUS.register(GearSelfTest.class);
        // weapon enchant rules
        WeaponEnchantRules.load();
        NeoForge.EVENT_BUS.register(EnchantRuleEvents.class);
        NeoForge.EVENT_BUS.register(EnchantSelfTest.class);
        // BHB enchant effects, only when bromax_battle is present and the effects are available
        if (ModList.get().isLoaded("bromax_battle") && BhbEnchantEffects.available()) {
            NeoForge.EVENT_BUS.register(BhbEnchantEffects.class);
        }
        MobAffinity.load();
        NeoForge.EVENT_BUS.register(AffinityEvents.class);
        NeoForge.EVENT_BUS.register(AffinitySelfTest.class);
        NeoForge.EVENT_BUS.register(BiomeCensus.class);
        NeoForge.EVENT_BUS.register(RaceEvents.class);
        // RaceAbilities is also a mod-bus listener, added above, so it takes part on both buses.
        NeoForge.EVENT_BUS.register(RaceAbilities.class);
        // Without curios, neither the common-setup hook nor RaceSelfTest is wired.
        if (ModList.get().isLoaded("curios")) {
            modBus.addListener(CuriosRaces::onCommonSetup);
            NeoForge.EVENT_BUS.register(RaceSelfTest.class);
        }

        // lunar-cycle compat: scheduler + prompt suppression, only with the EC2 library
        // (enhancedcelestials2core) loaded
        if (ModList.get().isLoaded("enhancedcelestials2core")) {
            NeoForge.EVENT_BUS.register(LunarCycleScheduler.class);
            // The suppressor is invoked once, at construction, rather than subscribed to any bus.
            EC2PromptSuppressor.run();
        }
    }

    // add the bundled "Sovereign Resources" pack (built-in), and for server data the
    // "S202 Biome Trim" datapack when TrimmedOverworld.AVAILABLE
    private static void onAddPackFinders(AddPackFindersEvent event) {
        // This finder is requested as CLIENT_RESOURCES on every event, with no getPackType check
        // like the one the datapack has below; false leaves the pack optional rather than forced
        // on, placed at the top of the list.
        event.addPackFinders(ResourceLocation.fromNamespaceAndPath(
                        MOD_ID, "resourcepacks/sovereign_resources"),
                PackType.CLIENT_RESOURCES,
                Component.literal("Sovereign Resources"),
                PackSource.BUILT_IN,
                false,
                Pack.Position.TOP);

        // The trim datapack is only added for SERVER_DATA events while TrimmedOverworld.AVAILABLE
        // is true; otherwise no datapack is offered at all.
        if (event.getPackType() == PackType.SERVER_DATA
                && TrimmedOverworld.AVAILABLE) {
            event.addPackFinders(ResourceLocation.fromNamespaceAndPath(
                            MOD_ID, "datapacks/dreamwoods_trim"),
                    PackType.SERVER_DATA,
                    Component.literal("S202 Biome Trim"),
                    PackSource.BUILT_IN,
                    true, // always active
                    Pack.Position.TOP);
        }
    }
}
