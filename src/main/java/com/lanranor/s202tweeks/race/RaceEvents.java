package com.lanranor.s202tweeks.race;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The passive and conditional race effects:
 * <ul>
 *   <li><b>damage</b> — favored-weapon bonuses, the elf's arrow bonus, beastmaster pet links,
 *       the hollowed's extra knockback, the dragon's fire immunity and frost weakness,</li>
 *   <li><b>motion</b> — fairy wall-climbing,</li>
 *   <li><b>perception</b> — dragon/faelis/underling cat-eyes, underling stone-sense's effect
 *       on mining speed, stargazer starlight,</li>
 *   <li><b>conditions</b> — attribute modifiers that come and go with circumstances (light, depth,
 *       stargazing-in-starlight, armor weight), recomputed every half second.</li>
 * </ul>
 */
public final class RaceEvents {

    public static final float ELF_ARROW_BONUS = 1.5f; // +50% arrow damage
    public static final float HOLLOWED_KNOCKBACK_TAKEN = 1.5f;
    public static final float BEASTMASTER_PET_DAMAGE = 1.3f; // +30% OUT through your pet
    public static final float BEASTMASTER_PET_DAMAGE_TAKEN = 0.8f; // -20% IN
    public static final float DRAGON_FREEZE_TAKEN = 2.0f;
    public static final float DRAGON_FLIGHT_EXHAUSTION = 0.03f; // per tick of flight
    public static final float FAIRY_FLIGHT_EXHAUSTION = 0.015f;
    public static final int FLIGHT_MIN_FOOD = 6; // at or below this food level, flight is lost

    private RaceEvents() {}

    /**
     * ResourceKeys are interned, so the identity comparison in updateConditionals matches this
     * key.
     */
    static final ResourceKey<Level> STARLIGHT = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("eternal_starlight", "starlight"));

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("s202tweeks", "race/" + path);
    }

    private static final ResourceLocation UNDERLING_DAYLIGHT = id("underling_daylight");
    private static final ResourceLocation UNDERLING_DEEP = id("underling_deep");
    private static final ResourceLocation STARGAZER_NIGHT = id("stargazer_night");
    private static final ResourceLocation FAELIS_ARMOR_WEIGHT = id("faelis_armor_weight");
    private static final ResourceLocation FLIGHT_HUNGER = id("flight_hunger");

    private record Conditional(Holder<Attribute> attribute,
                               ResourceLocation id) {}

    /**
     * Must list every (attribute, id) pair that updateConditionals sets, or clearConditional
     * leaves that modifier behind.
     */
    private static final List<Conditional> CONDITIONALS = List.of(
            new Conditional(Attributes.ATTACK_DAMAGE, UNDERLING_DAYLIGHT),
            new Conditional(Attributes.MOVEMENT_SPEED, UNDERLING_DAYLIGHT),
            new Conditional(Attributes.BLOCK_BREAK_SPEED, UNDERLING_DEEP),
            new Conditional(Attributes.ATTACK_DAMAGE, STARGAZER_NIGHT),
            new Conditional(Attributes.MOVEMENT_SPEED, STARGAZER_NIGHT),
            new Conditional(Attributes.ATTACK_SPEED, STARGAZER_NIGHT),
            new Conditional(Attributes.MOVEMENT_SPEED, FAELIS_ARMOR_WEIGHT),
            new Conditional(NeoForgeMod.CREATIVE_FLIGHT, FLIGHT_HUNGER));

    // ---- damage ----

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) return;
        DamageSource src = event.getSource();

        // dragon: fireproof, frostbite-fragile
        if (Races.is(target, Race.DRAGON)) {
            // Fire is cancelled outright, before any multiplier below can run.
            if (src.is(DamageTypeTags.IS_FIRE)) {
                event.setCanceled(true);
                return;
            }
            if (src.is(DamageTypeTags.IS_FREEZING)) event.setAmount(event.getAmount() * DRAGON_FREEZE_TAKEN);
        }

        // favored weapons: +15% for direct hits with a weapon type the race favors; elves get an arrow bonus
        if (src.getEntity() instanceof Player p) {
            Race race = Races.of(p);
            // Only hits where the player is the direct source count as weapon hits; projectiles
            // fall through to the elf branch.
            if (race != null && src.getDirectEntity() == p) {
                String type = WeaponEnchantRules.typeOf(p.getMainHandItem());
                if (type != null && race.favoredWeapons.contains(type)) {
                    // Multipliers in this method stack by multiplying, e.g. one beastmaster's pet
                    // hitting another's takes 1.3 × 0.8 = 1.04×.
                    event.setAmount(event.getAmount() * Race.FAVORED_WEAPON_BONUS);
                }
            } else if (race == Race.ELF && src.getDirectEntity() instanceof AbstractArrow) {
                event.setAmount(event.getAmount() * ELF_ARROW_BONUS);
            }
        }

        // beastmaster link: pets hit harder and get hit less
        if (src.getEntity() instanceof OwnableEntity pet
                && pet.getOwner() instanceof Player owner && Races.is(owner, Race.BEASTMASTER)) {
            event.setAmount(event.getAmount() * BEASTMASTER_PET_DAMAGE);
        }
        // Can apply together with the outgoing pet bonus above.
        if (target instanceof OwnableEntity pet
                && pet.getOwner() instanceof Player owner && Races.is(owner, Race.BEASTMASTER)) {
            event.setAmount(event.getAmount() * BEASTMASTER_PET_DAMAGE_TAKEN);
        }
    }

    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        if (Races.is(event.getEntity(), Race.HOLLOWED)) {
            event.setStrength(event.getStrength() * HOLLOWED_KNOCKBACK_TAKEN);
        }
    }

    // ---- motion & perception ----

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player p = event.getEntity();
        Race race = Races.of(p);

        // fairy wall-climb runs on BOTH sides so the client predicts the motion
        if (race == Race.FAIRY) climb(p);

        // Everything below is server-only and needs a race.
        if (p.level().isClientSide || race == null) return;

        // dragons don't stay on fire: swat any flames out
        if (race == Race.DRAGON && p.isOnFire()) p.clearFire();

        // flight costs hunger, and flight without hunger is just a fall (see below)
        if (p.getAbilities().flying && !p.isCreative() && !p.isSpectator()) {
            if (race == Race.DRAGON) p.causeFoodExhaustion(DRAGON_FLIGHT_EXHAUSTION);
            else if (race == Race.FAIRY) p.causeFoodExhaustion(FAIRY_FLIGHT_EXHAUSTION);
        }

        // At 20 ticks per second this runs every 10th tick.
        if (p.tickCount % 10 != 0) return; // the rest below runs twice a second

        // cat-eyes: keep a long invisible Night Vision topped up
        if (race == Race.DRAGON || race == Race.FAELIS || race == Race.UNDERLING) nightVision(p);

        updateConditionals(p, race);
    }

    /** Wall-climb: touching a wall lifts you; sneaking holds you in place on it. */
    private static void climb(Player p) {
        if (!p.horizontalCollision || p.getAbilities().flying) return;
        var v = p.getDeltaMovement();
        // max keeps any faster upward motion, such as a jump; sneaking stops the fall at 0,
        // otherwise the player rises at least 0.2 per tick.
        p.setDeltaMovement(v.x, Math.max(v.y, p.isShiftKeyDown() ? 0.0 : 0.2), v.z);
        // Clears fall distance so climbing never ends in fall damage.
        p.resetFallDistance();
    }

    private static void nightVision(Player p) {
        var cur = p.getEffect(MobEffects.NIGHT_VISION);
        // Checked every 10 ticks and refilled to 400 below 300, so it never runs out between
        // checks; it is ambient, with no particles and no icon.
        if (cur == null || cur.getDuration() < 300) {
            p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false, false));
        }
    }

    // ---- conditions: circumstance becomes strength ----

    private static void updateConditionals(Player p, Race race) {
        Level level = p.level();

        // underlings are kings of the dark and fade a little in the sun
        boolean daylight = race == Race.UNDERLING && level.dimensionType().hasSkyLight()
                && level.isDay() && level.canSeeSky(BlockPos.containing(p.getEyePosition()));
        set(p, Attributes.ATTACK_DAMAGE, UNDERLING_DAYLIGHT, daylight ? -0.20 : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(p, Attributes.MOVEMENT_SPEED, UNDERLING_DAYLIGHT, daylight ? -0.10 : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // stone-sense: below Y 0, mining is 50% faster
        set(p, Attributes.BLOCK_BREAK_SPEED, UNDERLING_DEEP,
                race == Race.UNDERLING && p.getY() < 0 ? 0.50 : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // starlight: strongest in Starlight itself, still real at night in any dimension with a sky
        double star = 0.0;
        if (race == Race.STARGAZER) {
            // A factor of 2 doubles every bonus below: +40% damage, +20% speed, +30% attack speed.
            if (level.dimension() == STARLIGHT) star = 2.0;
            else if (level.dimensionType().hasSkyLight() && level.isNight()) star = 1.0;
        }
        set(p, Attributes.ATTACK_DAMAGE, STARGAZER_NIGHT, 0.20 * star,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(p, Attributes.MOVEMENT_SPEED, STARGAZER_NIGHT, 0.10 * star,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(p, Attributes.ATTACK_SPEED, STARGAZER_NIGHT, 0.15 * star,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // the faelis prides itself on agility: plate costs a little speed per armor point
        set(p, Attributes.MOVEMENT_SPEED, FAELIS_ARMOR_WEIGHT,
                race == Race.FAELIS ? -0.01 * p.getArmorValue() : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // the wings are muscle: run low on food and the sky lets you go
        boolean grounded = (race == Race.DRAGON || race == Race.FAIRY)
                && !p.isCreative() && p.getFoodData().getFoodLevel() <= FLIGHT_MIN_FOOD;
        set(p, NeoForgeMod.CREATIVE_FLIGHT, FLIGHT_HUNGER,
                grounded ? -1.0 : 0.0, AttributeModifier.Operation.ADD_VALUE);
    }

    private static void set(Player p, Holder<Attribute> attr,
                            ResourceLocation id, double amount, AttributeModifier.Operation op) {
        AttributeInstance inst = p.getAttribute(attr);
        if (inst == null) return;
        // Zero means "off": the modifier is removed rather than kept at zero.
        if (amount == 0.0) {
            inst.removeModifier(id); // idempotent no-op when absent
            return;
        }
        AttributeModifier cur = inst.getModifier(id);
        // Each id always uses the same operation on a given attribute, so comparing the amount
        // alone decides whether a rewrite is needed.
        if (cur == null || cur.amount() != amount)
            inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
    }

    /** Removes every conditional modifier this class may have added. */
    public static void clearConditional(LivingEntity e) {
        // Works for any entity and race; attributes the entity lacks are skipped.
        for (Conditional c : CONDITIONALS) {
            AttributeInstance inst = e.getAttribute(c.attribute());
            if (inst != null) inst.removeModifier(c.id());
        }
    }

}
