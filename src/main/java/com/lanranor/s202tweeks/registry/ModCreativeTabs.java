/*
 * Registers one creative tab with a translated title and the sovereignsteel ingot as its icon.
 */
package com.lanranor.s202tweeks.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Creative tab listing every mod item. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "s202tweeks");

    /**
     * displayItems walks every entry of ModItems.ITEMS in registration order each time the tab's
     * contents are built, so a newly registered item shows up here with no edit; the icon supplier
     * likewise defers resolving the ingot holder.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SOVEREIGN = TABS.register("sovereign",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.s202tweeks.sovereign"))
                    .icon(() -> new ItemStack(ModItems.SOVEREIGNSTEEL_INGOT.get()))
                    .displayItems((params, output) -> ModItems.ITEMS.getEntries().forEach(h -> output.accept(h.get())))
                    .build());

    private ModCreativeTabs() {}
}
