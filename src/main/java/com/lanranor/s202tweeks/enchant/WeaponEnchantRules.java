package com.lanranor.s202tweeks.enchant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Weapon enchantment rules. All the data (which enchant goes on which weapon type, affinity
 * weights, cut, and WHICH enchants we touch at all) lives in {@code weapon_enchants.json}.
 *
 * <p>Decides only enchants listed under {@code "managed"}. Any other enchant is PASS. Managed
 * enchants are allowed on weapon types that list them and denied everywhere else; enchants
 * under {@code "cut"} are always denied.
 */
public final class WeaponEnchantRules {
    private WeaponEnchantRules() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    public enum Decision { ALLOW, DENY, PASS }

    /**
     * load() swaps these fields for freshly built collections rather than editing them. Until a
     * load succeeds they are empty, so decide() returns PASS for everything.
     */
    private static Set<ResourceLocation> managed = Set.of();          // enchants these rules decide
    private static Set<ResourceLocation> cut = Set.of();              // always denied
    private static Map<String, Map<ResourceLocation, Integer>> types = Map.of(); // type -> {enchant -> affinity}
    private static Map<ResourceLocation, String> itemTypes = Map.of(); // item id -> type, for listed items
    // Runtime per-item type cache — cleared in load() so it follows the item list.
    private static final Map<Item, String> TYPE_CACHE = new ConcurrentHashMap<>();
    /** Enchantment -> registry key cache. Identity-keyed, synchronized: the registry lookup is
     *  paid once per enchantment object. */
    private static final Map<Enchantment, ResourceLocation> KEY_CACHE =
            Collections.synchronizedMap(new IdentityHashMap<>());

    /** Load the rules from config/ (override) or the bundled JSON. */
    public static void load() {
        try (Reader r = open()) {
            // The managed, cut, types and items sections must all be present. A missing or wrongly
            // shaped section throws, and the catch below handles it.
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            Set<ResourceLocation> m = ids(json.getAsJsonArray("managed")), c = ids(json.getAsJsonArray("cut"));
            Map<String, Map<ResourceLocation, Integer>> t = new HashMap<>();
            for (var e : json.getAsJsonObject("types").entrySet()) {
                Map<ResourceLocation, Integer> set = new HashMap<>();
                for (var en : e.getValue().getAsJsonObject().entrySet())
                    set.put(ResourceLocation.parse(en.getKey()), en.getValue().getAsInt());
                t.put(e.getKey(), set);
            }
            Map<ResourceLocation, String> it = new HashMap<>();
            for (var e : json.getAsJsonObject("items").entrySet())
                it.put(ResourceLocation.parse(e.getKey()), e.getValue().getAsString());
            managed = m;
            cut = c;
            types = t;
            itemTypes = it;
            // This runs after itemTypes is replaced, because cached types came from the old item
            // list. KEY_CACHE is not touched here.
            TYPE_CACHE.clear(); // the item list just changed — drop stale lookups
            LOGGER.info("[202Tweeks] Weapon enchant rules: {} types, {} managed, {} cut, {} listed items",
                    types.size(), managed.size(), cut.size(), itemTypes.size());
        } catch (Exception e) {
            LOGGER.error("[202Tweeks] Could not load weapon_enchants.json; weapon enchant rules are off", e);
        }
    }

    /** Config override first, else the bundled resource. */
    private static Reader open() throws IOException {
        Path override = FMLPaths.CONFIGDIR.get().resolve("s202tweeks/weapon_enchants.json");
        // A regular file in the config folder replaces the bundled copy outright. The two are
        // never merged.
        if (Files.isRegularFile(override)) {
            LOGGER.info("[202Tweeks] Using weapon enchant rules from {}", override);
            return Files.newBufferedReader(override, StandardCharsets.UTF_8);
        }
        var in = WeaponEnchantRules.class.getClassLoader().getResourceAsStream("s202tweeks/weapon_enchants.json");
        // A missing resource becomes an IOException, so load() logs it like any other failure.
        if (in == null) throw new FileNotFoundException("s202tweeks/weapon_enchants.json");
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static Set<ResourceLocation> ids(JsonArray arr) {
        Set<ResourceLocation> s = new HashSet<>();
        for (JsonElement e : arr) s.add(ResourceLocation.parse(e.getAsString()));
        return s;
    }

    /** Drop the memoized enchant->key lookups. */
    public static void clearEnchantCache() { KEY_CACHE.clear(); }

    /** The weapon TYPE of a stack, or null if it has none. */
    @Nullable
    public static String typeOf(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // The cache is keyed by Item, so all stacks of one item share a single resolution until
        // load() clears it.
        String t = TYPE_CACHE.computeIfAbsent(stack.getItem(), WeaponEnchantRules::resolveType);
        return t.isEmpty() ? null : t; // "" is cached for non-weapons so each item resolves once
    }

    private static String resolveType(Item item) {
        // Bromax_Melees supplies its weapons' type; the JSON item list covers the rest.
        // BmmTypes is only touched behind this isLoaded guard.
        if (ModList.get().isLoaded("bromax_melees")) {
            String bmm = BmmTypes.typeOf(item);
            if (bmm != null) return bmm;
        }
        String listed = itemTypes.get(BuiltInRegistries.ITEM.getKey(item));
        // This must never return null, because computeIfAbsent would store nothing and typeOf's
        // isEmpty() call would then throw.
        return listed != null ? listed : "";
    }

    /** Every weapon type the JSON defines. */
    public static Set<String> typeNames() { return types.keySet(); }

    @Nullable
    public static ResourceLocation keyOf(Enchantment ench) {
        ResourceLocation id = KEY_CACHE.get(ench);
        if (id != null) return id;
        id = lookup(ench, serverAccess());
        // The client lookup covers a client with no running integrated server, such as one
        // connected to a remote server.
        if (id == null) id = lookup(ench, ClientAccess.get());
        // Only cache a RESOLVED key: an unresolved one may resolve later and must not be memoized.
        if (id != null) KEY_CACHE.put(ench, id);
        return id;
    }

    @Nullable
    private static RegistryAccess serverAccess() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.registryAccess() : null;
    }

    @Nullable
    private static ResourceLocation lookup(Enchantment ench, @Nullable RegistryAccess access) {
        if (access == null) return null;
        return access.registry(Registries.ENCHANTMENT).map(r -> r.getKey(ench)).orElse(null);
    }

    /** Is this one of the enchants our rules manage? */
    public static boolean isManaged(Enchantment ench) {
        ResourceLocation id = keyOf(ench);
        return id != null && managed.contains(id);
    }

    /** Is this enchantment on the "cut" list? */
    public static boolean isCut(Enchantment ench) {
        // When nothing is cut, the key lookup is skipped entirely.
        if (cut.isEmpty()) return false;
        ResourceLocation id = keyOf(ench);
        return id != null && cut.contains(id);
    }

    /** The single rule test, for any code path holding a stack + enchantment. */
    public static Decision decide(Enchantment ench, ItemStack stack) {
        // The order matters: cut beats everything, even on untyped items. Unmanaged and untyped
        // cases pass, and a typed item is denied unless its type lists the enchant.
        ResourceLocation id = keyOf(ench);
        if (id == null) return Decision.PASS;
        if (cut.contains(id)) return Decision.DENY;
        if (!managed.contains(id)) return Decision.PASS;
        String type = typeOf(stack);
        if (type == null) return Decision.PASS; // untyped item -> hands off
        Map<ResourceLocation, Integer> set = types.get(type);
        // A type that exists only in Melees and is not defined in the JSON has no set here, so
        // every managed enchant is denied on it.
        return set != null && set.containsKey(id) ? Decision.ALLOW : Decision.DENY;
    }

    /** Holder convenience for callers holding an enchantment Holder. */
    public static Decision decide(Holder<Enchantment> ench, ItemStack stack) {
        return decide(ench.value(), stack);
    }

    /** How much a weapon type favours this enchantment (the JSON integer, at least 1); 1 = neutral.
     *  Used to bend ENCHANTING/ANVIL odds toward what the weapon is meant for. */
    public static int affinity(Holder<Enchantment> ench, ItemStack stack) {
        String type = typeOf(stack);
        if (type == null) return 1;
        Map<ResourceLocation, Integer> set = types.get(type);
        if (set == null) return 1;
        // The holder's own key is preferred, which skips the registry lookup and the cache.
        ResourceLocation id = ench.unwrapKey().map(k -> k.location()).orElseGet(() -> keyOf(ench.value()));
        // Unlisted enchants and values of 0 or below count as 1. For example, 0 becomes 1 and 4
        // stays 4.
        return id == null ? 1 : Math.max(1, set.getOrDefault(id, 1));
    }

    /** Client-only registry access, referenced ONLY behind a !isDedicatedServer() check so the
     *  Minecraft/ClientPacketListener classes never load on a server. */
    private static final class ClientAccess {
        @Nullable
        static RegistryAccess get() {
            // The dist check runs before Client is referenced, so the client classes are only
            // resolved when not on a dedicated server.
            return FMLEnvironment.dist.isDedicatedServer() ? null : Client.access();
        }
    }

    /** The actual client lookup. Only ever reached once ClientAccess has checked !isDedicatedServer(). */
    static final class Client {
        @Nullable
        static RegistryAccess access() {
            Minecraft mc = Minecraft.getInstance();
            ClientPacketListener conn = mc.getConnection();
            // This is null while not connected to a world, so keyOf() falls through to null.
            return conn != null ? conn.registryAccess() : null;
        }
    }
}
