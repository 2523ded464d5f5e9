// Stand-in for Minecraft's EntityType (the game can't be had here): a factory with size and base health, the vanilla types the mod names registered into BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 20);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 20);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F, 10);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4F, 0.7F, 4);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, 0.7F, 0.6F, 10);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F, 0);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, 0);
    private final EntityFactory<T> factory;
    private final float width, height, health;

    static {
        for (String mob : ("blaze:20 iron_golem:100 enderman:40 spider:16 stray:20 magma_cube:16 skeleton:20 creeper:20 wither:300 warden:500"
                + " witch:26 evoker:24 illusioner:32 vindicator:24 vex:14 ravager:100 elder_guardian:80 piglin_brute:50 snow_golem:4"
                + " polar_bear:30 endermite:8 shulker:30 ender_dragon:200 ghast:10 strider:20 phantom:20").split(" ")) {
            String[] p = mob.split(":");
            // Every one of these is a plain Mob sized 0.6 by 1.95, unlike Minecraft, where each
            // has its own class and size (an iron golem is 1.4 by 2.7).
            register(p[0], Mob::new, 0.6F, 1.95F, Float.parseFloat(p[1]));
        }
    }

    public EntityType(EntityFactory<T> factory, float width, float height, float health) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.health = health;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height, float health) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory, width, height, health));
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Base health lives on the type here; Minecraft reads it from the type's default attribute
     * supplier.
     */
    public float getBaseHealth() {
        return health;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
