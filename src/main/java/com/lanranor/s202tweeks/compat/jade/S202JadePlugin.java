/*
 * Adds one line to the Jade entity tooltip naming the damage channels the hovered entity is weak
 * to or resists. registerClient attaches a single provider to every LivingEntity. For each hovered
 * entity, appendTooltip looks up its affinity groups and asks MobAffinity.stance about every
 * channel. It then sorts the channel names into a green "weak" part and a red "resists" part.
 * Entities with no groups, or with a zero stance on every channel, get no line at all.
 */
package com.lanranor.s202tweeks.compat.jade;

import com.lanranor.s202tweeks.affinity.MobAffinity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Jade tooltip support: shows which damage channels a mob is weak to or resists. */
@WailaPlugin("s202tweeks")
public class S202JadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // LivingEntity is a superclass of Mob, so this covers every mob.
        registration.registerEntityComponent(AffinityProvider.INSTANCE, LivingEntity.class);
    }

    /**
     * A single-constant enum, so Jade always receives the same provider instance.
     */
    enum AffinityProvider implements IEntityComponentProvider {
        INSTANCE;

        /**
         * Jade uses this id to tell this provider apart from others.
         */
        static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("s202tweeks", "mob_affinity");

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            List<MobAffinity.Group> groups = MobAffinity.groupsOf(accessor.getEntity().getType());
            // Entities in no group skip all of the work below.
            if (groups.isEmpty()) return;

            List<Component> weak = new ArrayList<>();
            List<Component> resist = new ArrayList<>();
            for (MobAffinity.Channel ch : MobAffinity.Channel.values()) {
                // Only the sign of the stance is used: positive means weak, negative means
                // resists, and zero leaves the channel out of both lists.
                int s = MobAffinity.stance(groups, ch);
                // The translation key is built from the channel id, so each channel needs a
                // matching lang entry.
                Component name = Component.translatable("s202tweeks.affinity.channel." + ch.id);
                if (s > 0) weak.add(name);
                else if (s < 0) resist.add(name);
            }
            MutableComponent line = Component.empty();
            if (!weak.isEmpty()) line.append(Component.translatable("s202tweeks.affinity.weak", join(weak)).withStyle(ChatFormatting.GREEN));
            // The dot separator is added only when both parts are present.
            if (!weak.isEmpty() && !resist.isEmpty()) line.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY));
            if (!resist.isEmpty()) line.append(Component.translatable("s202tweeks.affinity.resists", join(resist)).withStyle(ChatFormatting.RED));
            // The line has siblings only if at least one list was non-empty, so neutral entities
            // add nothing to the tooltip.
            if (!line.getSiblings().isEmpty()) tooltip.add(line);
        }

        /**
         * Puts ", " between parts with no trailing comma: [A, B, C] becomes "A, B, C", and a
         * single part comes back alone.
         */
        private static Component join(List<Component> parts) {
            MutableComponent c = Component.empty();
            for (int i = 0; i < parts.size(); i++) {
                if (i > 0) c.append(", ");
                c.append(parts.get(i));
            }
            return c;
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }
    }
}
