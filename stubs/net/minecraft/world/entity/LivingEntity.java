// Stand-in for Minecraft's LivingEntity (the game can't be had here): attributes, health, effects, equipment and the damage flow with NeoForge's living events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_COOLDOWN = tag(Registries.DAMAGE_TYPE, "bypasses_cooldown");
    private static final TagKey<DamageType> BYPASSES_SHIELD = tag(Registries.DAMAGE_TYPE, "bypasses_shield");
    private static final TagKey<Block> CLIMBABLE = tag(Registries.BLOCK, "climbable");
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class), lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private boolean dead, updatingEquipment;
    private float health;
    private InteractionHand usedHand;
    private int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        Map<Holder<Attribute>, Double> defaults = new LinkedHashMap<>();
        addAttributes(defaults);
        attributes = new AttributeMap(defaults, type);
        health = (float) attributes.getValue(Attributes.MAX_HEALTH);
    }

    private static <T> TagKey<T> tag(ResourceKey<? extends Registry<T>> registry, String path) {
        return TagKey.create(registry, ResourceLocation.withDefaultNamespace(path));
    }

    protected void addAttributes(Map<Holder<Attribute>, Double> m) {
        for (Holder<Attribute> h : List.of(Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.SCALE, Attributes.STEP_HEIGHT, Attributes.SAFE_FALL_DISTANCE, Attributes.JUMP_STRENGTH, NeoForgeMod.SWIM_SPEED))
            m.put(h, h.value().getDefaultValue());
        m.put(Attributes.MAX_HEALTH, (double) getType().getBaseHealth());
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Reading any attribute reconciles equipment modifiers at once here, while Minecraft does
        // it once per tick, so a swapped item takes effect sooner than in the game.
        detectEquipmentUpdates();
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        detectEquipmentUpdates();
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // Posts no NeoForge LivingHealEvent here, so listeners can neither cancel nor change the
        // amount healed.
        if (health > 0) setHealth(health + amount);
    }

    public float getScale() {
        return (float) getAttributeValue(Attributes.SCALE);
    }

    public int getArmorValue() {
        return (int) getAttributeValue(Attributes.ARMOR);
    }

    @Override
    public float getBbWidth() {
        return super.getBbWidth() * getScale();
    }

    @Override
    public float getBbHeight() {
        return super.getBbHeight() * getScale();
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /**
     * Only compares levels here; Minecraft also traces a ray for blocking blocks and limits the
     * distance.
     */
    public boolean hasLineOfSight(Entity other) {
        return other.level() == level();
    }

    public boolean onClimbable() {
        return level().getBlockState(blockPosition()).is(CLIMBABLE);
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        detectEquipmentUpdates();
        if (health > getMaxHealth()) setHealth(health);
        if (isOnFire() && getRemainingFireTicks() % 20 == 0 && !level().isClientSide()) hurt(damageSources().onFire(), 1);
        // Expired effects are dropped without NeoForge's MobEffectEvent.Expired, and no effect
        // ever acts on the entity while it lasts.
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) if (!e.tick()) activeEffects.remove(e.getEffect().value());
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) discard();
    }

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect, source)).getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect().value());
        if (old == null) activeEffects.put(effect.getEffect().value(), effect);
        else if (!old.update(effect)) return false;
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, effect, source));
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    /**
     * Posts no cancellable MobEffectEvent.Remove here, unlike NeoForge, so a listener cannot keep
     * the effect.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        detectEquipmentUpdates();
    }

    protected void detectEquipmentUpdates() {
        if (updatingEquipment) return;
        updatingEquipment = true;
        try {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
                if (ItemStack.isSameItemSameComponents(old, now)) continue;
                if (!old.isEmpty()) old.forEachModifier(slot, (a, m) -> {
                    AttributeInstance i = attributes.getInstance(a);
                    if (i != null) i.removeModifier(m.id());
                });
                if (!now.isEmpty()) now.forEachModifier(slot, (a, m) -> {
                    AttributeInstance i = attributes.getInstance(a);
                    if (i != null) i.addOrUpdateTransientModifier(m);
                });
                lastEquipment.put(slot, now.copy());
            }
        } finally {
            updatingEquipment = false;
        }
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        if (!getItemInHand(hand).isEmpty()) usedHand = hand;
    }

    public boolean isUsingItem() {
        return usedHand != null && !getItemInHand(usedHand).isEmpty();
    }

    public ItemStack getUseItem() {
        return isUsingItem() ? getItemInHand(usedHand) : ItemStack.EMPTY;
    }

    public boolean isBlocking() {
        // Any in-use item whose id path ends in shield counts at once here; Minecraft asks the
        // item's use action and waits a short delay of use first.
        return isUsingItem() && BuiltInRegistries.ITEM.getKey(getUseItem().getItem()).getPath().endsWith("shield");
    }

    private boolean isDamageSourceBlocked(DamageSource source) {
        Vec3 from = source.getSourcePosition();
        if (!isBlocking() || from == null || source.is(BYPASSES_SHIELD)) return false;
        Vec3 to = from.subtract(position()), look = getLookAngle();
        return to.x * look.x + to.z * look.z > 0;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        // Any hit while more than 10 cooldown ticks remain is refused here; Minecraft lets a
        // stronger hit through for the difference.
        if (invulnerableTime > 10 && !source.is(BYPASSES_COOLDOWN)) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (amount > 0 && isDamageSourceBlocked(source)) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, source, amount));
            if (block.getBlocked() && (amount -= block.getBlockedDamage()) <= 0) return false;
        }
        // No armour, resistance, enchantment or absorption lowers the amount here, unlike
        // Minecraft.
        float dealt = Math.max(0, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage());
        invulnerableTime = 20;
        setHealth(health - dealt);
        if (this instanceof net.minecraft.world.entity.player.Player p) p.causeFoodExhaustion(source.type().exhaustion());
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        Entity by = source.getDirectEntity();
        if (by != null && by != this && !source.is(DamageTypeTags.NO_KNOCKBACK)) knockback(0.4, by.getX() - getX(), by.getZ() - getZ());
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        strength = event.getStrength() * (1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        Vec3 push = new Vec3(event.getRatioX(), 0, event.getRatioZ()).normalize().scale(strength), v = getDeltaMovement();
        if (push.lengthSqr() == 0) return;
        hurtMarked = true;
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
    }

    public void die(DamageSource source) {
        if (dead || isRemoved() || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        // Only equipment drops are gathered, and dropEquipment adds none by default; Minecraft
        // also rolls the loot table and drops experience.
        dropEquipment(drops);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level()::addFreshEntity);
    }

    protected void dropEquipment(List<ItemEntity> drops) {
    }
}
