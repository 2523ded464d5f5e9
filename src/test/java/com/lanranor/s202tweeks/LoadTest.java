/*
 * Boots the test host once and checks that the mod registered everything it should and that every
 * mixin applied. Item counts depend on whether bmm_extras is loaded. The list of the mod's
 * registry item keys is reused to check both the creative tab's contents and their order. Target
 * classes are loaded by name so their mixins can apply before the mixin agent's error and applied
 * lists are read.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranor.s202tweeks.felled.FelledBanners;
import com.lanranor.s202tweeks.kit.StarterKitPayloads;
import com.lanranor.s202tweeks.registry.ModAttributes;
import com.lanranor.s202tweeks.registry.ModCreativeTabs;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.mixin.MixinAgent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1; the pom runs it a second time without bmm_extras. */
class LoadTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    @Test
    void registersEverythingAndAppliesEveryMixin() throws ClassNotFoundException {
        boolean extras = ModList.get().isLoaded("bmm_extras");
        List<ResourceLocation> items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(S202Tweeks.MOD_ID)).toList();
        // With bmm_extras loaded, the expected count grows by 74 + 73; without it, only the 2 + 8
        // + 12 base items remain.
        assertEquals(extras ? 2 + 8 + 12 + 74 + 73 : 2 + 8 + 12, items.size());
        assertEquals(2, BuiltInRegistries.ARMOR_MATERIAL.keySet().stream().filter(id -> id.getNamespace().equals(S202Tweeks.MOD_ID)).count());
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath(S202Tweeks.MOD_ID, "kindled")));
        CreativeModeTab tab = ModCreativeTabs.SOVEREIGN.get();
        // The tab's contents must be built before they can be read; this uses server registry
        // access with the operator flag false.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, TestHost.server.registryAccess()));
        // The tab must list exactly the mod's items, in the same order as the registry keys.
        assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).toList());
        assertTrue(TestHost.player.getAttribute(ModAttributes.HOLY_DAMAGE) != null && TestHost.player.getAttribute(ModAttributes.SHIELD_THORNS) != null);
        // This counts attachment types across all namespaces, not just this mod's.
        assertEquals(2, NeoForgeRegistries.ATTACHMENT_TYPES.keySet().size());
        assertTrue(NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.containsKey(ResourceLocation.fromNamespaceAndPath(S202Tweeks.MOD_ID, "set_spawn_weight")));
        assertTrue(PayloadRegistrar.find(FelledBanners.Banner.TYPE, true) != null && PayloadRegistrar.find(StarterKitPayloads.Choose.TYPE, false) != null);
        assertTrue(RegisterKeyMappingsEvent.MAPPINGS.stream().anyMatch(k -> k.getName().equals("key.s202tweeks.race_ability")));
        assertEquals(List.of("s202tweeks:resourcepacks/sovereign_resources"), paths(PackType.CLIENT_RESOURCES));
        assertEquals(List.of("s202tweeks:datapacks/dreamwoods_trim"), paths(PackType.SERVER_DATA));
        // Class.forName forces each target class to load, which is when a mixin for it is applied.
        for (String target : List.of("net.minecraft.world.item.enchantment.EnchantmentHelper", "fuzs.enchantinginfuser.world.inventory.InfuserMenu",
                "fuzs.enchantinginfuser.util.EnchantmentPowerHelper", "dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentHelper",
                "software.bernie.geckolib.animation.AnimationProcessor", "org.betterx.wover.preset.api.context.WorldPresetBootstrapContext")) {
            Class.forName(target);
        }
        assertTrue(MixinAgent.ERRORS.isEmpty(), MixinAgent.ERRORS::toString);
        // Exactly 9 mixins must have applied; the list is printed on failure.
        assertEquals(9, MixinAgent.APPLIED.size(), MixinAgent.APPLIED::toString);
    }

    private static List<String> paths(PackType type) {
        return StandInLoader.packs(type).stream().map(AddPackFindersEvent.Found::id).toList();
    }
}
