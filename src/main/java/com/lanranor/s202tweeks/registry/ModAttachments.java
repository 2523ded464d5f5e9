/*
 * Registers two boolean attachment types under s202tweeks, each reading false until a value is
 * set, since the builder is given a default supplier. The two flags are separate attachments, so
 * one can be set without the other.
 */
package com.lanranor.s202tweeks.registry;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Starter kit flags; both are saved and copied over on death. */
public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "s202tweeks");

    /**
     * Codec.BOOL is what lets the value survive a save and reload; without serialize it would fall
     * back to false.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> STARTER_KIT_CHOSEN =
            ATTACHMENT_TYPES.register("starter_kit_chosen",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL)
                            .copyOnDeath()
                            .build());

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> STARTER_KIT_OFFERED =
            ATTACHMENT_TYPES.register("starter_kit_offered",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL)
                            .copyOnDeath()
                            .build());

    private ModAttachments() {}
}
