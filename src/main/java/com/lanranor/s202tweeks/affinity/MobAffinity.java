package com.lanranor.s202tweeks.affinity;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Mob combat-affinity groups and damage channels.
 *
 * Channels are damage-type tags. Groups are entity-type tags carrying
 * weak/resist channel sets loaded from mob_affinity.json.
 */
public final class MobAffinity {

    private static final Logger LOGGER = LogUtils.getLogger();

    /* Damage channels; each has a damage-type tag s202tweeks:affinity/<id>. */
    public enum Channel {
        /**
         * Each constant's id is its lowercase name, which is the suffix of its damage-type tag.
         */
        HOLY, FIRE, COLD, MAGIC, RANGED, PHYSICAL, BLUNT;

        public final String id = name().toLowerCase(Locale.ROOT);
        final TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.fromNamespaceAndPath("s202tweeks", "affinity/" + id));
    }

    // Tagged channels, checked in order. BLUNT is not one: it is PHYSICAL
    // hitting with a bludgeon in hand (sets below).
    private static final Channel[] TAGGED = {
            Channel.HOLY, Channel.FIRE, Channel.COLD,
            Channel.MAGIC, Channel.RANGED, Channel.PHYSICAL};

    /** Weapon types whose direct melee hits count as BLUNT instead of PHYSICAL. */
    public static final Set<String> BLUNT_TYPES = Set.of(
            "mace", "warhammer", "hammer", "flail", "greathammer",
            "gauntlets", "nunchaku", "quarterstaff", "staff");

    /** An affinity group: an entity-type tag plus its weak/resist channel sets. */
    public record Group(String name, TagKey<EntityType<?>> tag,
                        Set<Channel> weak, Set<Channel> resist) {
    }

    /**
     * Empty until load() succeeds. With no groups, groupsOf is always empty and no multiplier
     * applies.
     */
    private static List<Group> groups = List.of();
    private static float weakMult = 1.125f;
    private static float resistMult = 0.875f;

    private MobAffinity() {
    }

    /**
     * Reads weak_multiplier, resist_multiplier and groups. Each group key becomes the entity tag
     * s202tweeks:affinity/<key>. Any error, such as a missing key or an unknown channel, is only
     * logged.
     */
    public static void load() {
        try (Reader r = open()) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            weakMult = json.get("weak_multiplier").getAsFloat();
            resistMult = json.get("resist_multiplier").getAsFloat();
            List<Group> g = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("groups").entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                g.add(new Group(e.getKey(),
                        TagKey.create(Registries.ENTITY_TYPE,
                                ResourceLocation.fromNamespaceAndPath("s202tweeks", "affinity/" + e.getKey())),
                        channels(o, "weak"), channels(o, "resist")));
            }
            // Groups are replaced only after every group has parsed, so a failed load keeps the
            // earlier groups, though the multipliers may already have changed.
            groups = List.copyOf(g);
            LOGGER.info("[202Tweeks] Mob affinity: {} groups, weak x{}, resist x{}",
                    groups.size(), weakMult, resistMult);
        } catch (Exception e) {
            LOGGER.error("[202Tweeks] Could not load mob_affinity.json; mob affinities are off", e);
        }
    }

    // Hand-edited rules: configdir override wins over the bundled default.
    private static Reader open() throws IOException {
        // A regular file here replaces the bundled rules completely; it is not merged with them.
        Path override = FMLPaths.CONFIGDIR.get().resolve("s202tweeks/mob_affinity.json");
        if (Files.isRegularFile(override)) {
            LOGGER.info("[202Tweeks] Using mob affinity rules from {}", override);
            return Files.newBufferedReader(override, StandardCharsets.UTF_8);
        }
        InputStream in = MobAffinity.class.getClassLoader().getResourceAsStream("s202tweeks/mob_affinity.json");
        // A missing resource throws, so load() logs the error and the current rules stay.
        if (in == null) {
            throw new FileNotFoundException("s202tweeks/mob_affinity.json");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static Set<Channel> channels(JsonObject o, String key) {
        EnumSet<Channel> s = EnumSet.noneOf(Channel.class);
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                // Names are case-insensitive, so "Fire" reads as FIRE. An unknown name throws and
                // fails the whole load.
                s.add(Channel.valueOf(e.getAsString().toUpperCase(Locale.ROOT)));
            }
        }
        return s;
    }

    public static List<Group> groups() {
        return groups;
    }

    public static float weakMultiplier() {
        return weakMult;
    }

    /** The groups whose entity tag contains the given type. */
    public static List<Group> groupsOf(EntityType<?> type) {
        // Returns a new list on every call. A type can be in several groups.
        List<Group> out = new ArrayList<>(2);
        for (Group g : groups) {
            if (type.is(g.tag())) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * Net stance of the given groups toward a channel: +1 weak, -1 resist,
     * 0 neutral (no entries, or both weak and resist).
     */
    public static int stance(List<Group> of, Channel ch) {
        boolean weak = false;
        boolean resist = false;
        for (Group g : of) {
            weak |= g.weak().contains(ch);
            resist |= g.resist().contains(ch);
        }
        // For example, one group weak to FIRE plus another resisting FIRE gives 0.
        return weak == resist ? 0 : weak ? 1 : -1;
    }

    /**
     * Hit-resolution stance. For BLUNT, a group naming the blunt channel in
     * either direction uses its BLUNT entries; any other group falls back to
     * its PHYSICAL entries. This is decided per group. Every other channel
     * falls through to stance().
     */
    public static int stanceForHit(List<Group> of, Channel ch) {
        if (ch != Channel.BLUNT) {
            return stance(of, ch);
        }
        boolean weak = false;
        boolean resist = false;
        for (Group g : of) {
            // For example, group A resisting BLUNT plus group B weak to PHYSICAL gives resist from
            // A and weak from B, so the net is 0.
            boolean named = g.weak().contains(Channel.BLUNT) || g.resist().contains(Channel.BLUNT);
            Channel use = named ? Channel.BLUNT : Channel.PHYSICAL;
            weak |= g.weak().contains(use);
            resist |= g.resist().contains(use);
        }
        return weak == resist ? 0 : weak ? 1 : -1;
    }

    public static float multiplier(int stance) {
        // With the defaults, +1 gives 1.125, -1 gives 0.875 and 0 gives 1.0.
        return stance > 0 ? weakMult : stance < 0 ? resistMult : 1.0f;
    }

    /** The channel a damage source falls into, or null if untagged. */
    @Nullable
    public static Channel channelOf(DamageSource source) {
        // The first match in TAGGED order wins, so a type tagged both HOLY and PHYSICAL counts as
        // HOLY.
        for (Channel ch : TAGGED) {
            if (source.is(ch.tag)) {
                return ch == Channel.PHYSICAL && isBluntMelee(source) ? Channel.BLUNT : ch;
            }
        }
        return null;
    }

    /** Physical hit delivered by a bludgeon: the attacker swung, holding a
     *  BLUNT_TYPES weapon. Getting shot is not a blunt hit. */
    private static boolean isBluntMelee(DamageSource source) {
        if (!(source.getEntity() instanceof LivingEntity attacker)
                || source.getDirectEntity() != attacker) {
            return false;
        }
        ItemStack held = attacker.getMainHandItem();
        // A null weapon type is never blunt. Only the main hand is checked.
        String type = WeaponEnchantRules.typeOf(held);
        return type != null && BLUNT_TYPES.contains(type);
    }
}
