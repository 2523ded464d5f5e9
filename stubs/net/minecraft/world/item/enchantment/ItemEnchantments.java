// Stand-in for Minecraft's ItemEnchantments (the game can't be had here): plain, enchantment -> level, as the item component keeps it.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /**
     * Only the form with a "levels" map and no show_in_tooltip flag is read here; the game's codec
     * also accepts a bare enchantment map and keeps the tooltip flag.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(RegistryFixedCodec.create(Registries.ENCHANTMENT), Codec.intRange(1, 255))
            .fieldOf("levels").codec().xmap(ItemEnchantments::new, ItemEnchantments::levels);

    public ItemEnchantments {
        levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (var e : levels.entrySet()) if (e.getKey().is(enchantment)) return e.getValue();
        return 0;
    }

    public ItemEnchantments upgrade(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>();
        levels.forEach((h, l) -> m.put(h.is(enchantment) ? enchantment : h, l));
        m.merge(enchantment, level, Math::max);
        return new ItemEnchantments(m);
    }
}
