package com.lanranor.s202tweeks.client;

import com.lanranor.s202tweeks.kit.KitEntry;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Client-side tail of the kit picker: opens the {@link StarterKitScreen}.
 */
public final class StarterKitClient {

    /** Opens the picker for the given kits; does nothing when there are none. */
    public static void openPicker(List<KitEntry> kits) {
        // With no kits there is nothing to select or claim, so the screen is never opened.
        if (kits.isEmpty()) return;
        Minecraft.getInstance().setScreen(new StarterKitScreen(kits));
    }

    private StarterKitClient() {}
}
