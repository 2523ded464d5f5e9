// Stand-in for Minecraft's BuiltInRegistries (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.StandInLoader;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE);
    /**
     * BLOCK, ITEM and ENTITY_TYPE are plain MappedRegistry instances here, while Minecraft makes
     * them defaulted registries that answer an unknown id with air, air and pig.
     */
    public static final Registry<Block> BLOCK = add(Registries.BLOCK);
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<Attribute> ATTRIBUTE = add(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = add(Registries.ARMOR_MATERIAL);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);

    static {
        StandInLoader.initialise("net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.ArmorMaterials",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType");
    }

    public static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        return Registry.register(REGISTRY, key.location(), new MappedRegistry<>(key));
    }
}
