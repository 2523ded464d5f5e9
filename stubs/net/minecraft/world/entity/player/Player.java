// Stand-in for Minecraft's Player (the game can't be had here): inventory, abilities, food, game mode; its tick posts PlayerTickEvent and, at night, PlayerSpawnPhantomsEvent.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;
    private int timeSinceRest;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void addAttributes(Map<Holder<Attribute>, Double> m) {
        super.addAttributes(m);
        for (Holder<Attribute> h : List.of(Attributes.ATTACK_SPEED, Attributes.LUCK, Attributes.BLOCK_INTERACTION_RANGE,
                Attributes.ENTITY_INTERACTION_RANGE, Attributes.BLOCK_BREAK_SPEED, NeoForgeMod.CREATIVE_FLIGHT))
            m.put(h, h.value().getDefaultValue());
        m.put(Attributes.ATTACK_DAMAGE, 1.0);
        m.put(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion);
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /**
     * The overlay flag is ignored: the message always goes through sendSystemMessage, while
     * Minecraft's server player shows overlay messages above the hotbar.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        Inventory inv = getInventory();
        return switch (slot) {
            case MAINHAND -> inv.getSelected();
            case OFFHAND -> inv.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inv.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        Inventory inv = getInventory();
        switch (slot) {
            case MAINHAND -> inv.items.set(inv.selected, stack);
            case OFFHAND -> inv.offhand.set(0, stack);
            case BODY -> {}
            default -> inv.armor.set(slot.getIndex(), stack);
        }
        detectEquipmentUpdates();
    }

    /**
     * throwRandomly is ignored and the item gets no motion or pickup delay, unlike Minecraft,
     * which throws it forward or at random and delays pickup.
     */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    /**
     * Drops happen even with the keepInventory game rule on, and vanishing-cursed items are
     * dropped too; Minecraft's Player checks both.
     */
    @Override
    protected void dropEquipment(List<ItemEntity> drops) {
        for (List<ItemStack> list : List.of(inventory.items, inventory.armor, inventory.offhand))
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) drops.add(new ItemEntity(level(), getX(), getY(), getZ(), list.get(i)));
                list.set(i, ItemStack.EMPTY);
            }
    }

    @Override
    protected void baseTick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.baseTick();
        foodData.tick();
        abilities.mayfly = isCreative() || isSpectator() || getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0;
        if (!abilities.mayfly) abilities.flying = false;
        timeSinceRest++;
        // Minecraft's PhantomSpawner uses random intervals, chances and counts; here it is a fixed
        // check every 1200 ticks at night for one phantom by default.
        if (level() instanceof ServerLevel level && level.isNight() && tickCount % 1200 == 0) {
            PlayerSpawnPhantomsEvent event = NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(this, 1));
            if (event.getResult() == PlayerSpawnPhantomsEvent.Result.ALLOW
                    || event.getResult() == PlayerSpawnPhantomsEvent.Result.DEFAULT && timeSinceRest >= 72000)
                for (int i = 0; i < event.getPhantomsToSpawn(); i++) {
                    Entity phantom = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("phantom")).create(level);
                    phantom.setPos(getX(), getY() + 20, getZ());
                    level.addFreshEntity(phantom);
                }
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
