/*
 * Declares every legendary weapon as a fixed table and turns each row into a registered item. A
 * Spec pairs an id with a melee weapon category and a LegendaryEffect built from Traits factory
 * calls. Where a weapon has more than one trait, two of those calls are joined by Traits.combine.
 * register walks ALL in order and builds a fresh ModdedTier for each row using the shared DPS. It
 * then lets that row's effect configure the tier and registers a supplier that builds the
 * LegendaryWeapon from the same category, tier and effect.
 */
package com.lanranor.s202tweeks.legendary;

import com.bromax.bromaxextras.tier.ModdedTier;
import com.bromax.bromaxmelees.weapon.WeaponCategory;
import com.lanranor.s202tweeks.registry.ModItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The data table of the legendaries: one core (weapon category + traits) and one flat number for all of them. */
public final class Legendaries {
    /** Flat DPS shared by every legendary. */
    public static final float DPS = 13.6f;

    /**
     * A Spec holds one row of the table and does no checking of its own. register uses the id
     * twice: as the name given to ModItems.ITEMS.register, and with an underscore appended as the
     * tier's first constructor argument. The same effect instance is first passed to configure and
     * then to the weapon, so any state it keeps is shared by both. A null effect would only show
     * up inside register, when configure is called on it.
     */
    public record Spec(String id, WeaponCategory category, LegendaryEffect effect) {
    }

    /**
     * List.of makes the table unmodifiable and rejects null rows, so it is fixed once the class
     * initializes. Rows are grouped by category under heading comments, two per category except
     * the whip group, which has one. Every burst call takes one of two argument shapes. Either the
     * last two values are null and 0 and the third number is a positive fraction, or they are a
     * MobEffects entry and a positive number and the third number is 0.0f. The .value() calls
     * unwrap SoundEvents constants that are holders, so every burst receives a plain SoundEvent.
     * Row order is the order in which register visits and registers the items.
     */
    public static final List<Spec> ALL = List.of(
            // Shortswords
            new Spec("hawkbrand", WeaponCategory.SHORTSWORD,
                    Traits.everyNth(4, 1.5f, ParticleTypes.CRIT)),
            new Spec("diamond_sword", WeaponCategory.SHORTSWORD,
                    Traits.honed(1.12f)),
            // Longswords
            new Spec("frostbiter", WeaponCategory.LONGSWORD,
                    Traits.combine(Traits.inflict(MobEffects.MOVEMENT_SLOWDOWN, 40, 0),
                            Traits.against(Traits.SLOWED, 1.08f))),
            new Spec("pride_of_the_plains", WeaponCategory.LONGSWORD,
                    Traits.momentum(0.05f, 0.20f)),
            // Broadswords
            new Spec("broadsword", WeaponCategory.BROADSWORD,
                    Traits.cleave(3.0, 0.35f)),
            new Spec("heartstealer", WeaponCategory.BROADSWORD,
                    Traits.leech(0.12f, 5f)),
            // Sabres
            new Spec("rascals_razor", WeaponCategory.SABRE,
                    Traits.everyNthSelf(1, MobEffects.MOVEMENT_SPEED, 60, 0)),
            new Spec("dancers_sword", WeaponCategory.SABRE,
                    Traits.killBuff(MobEffects.DIG_SPEED, 100, 1)),
            // Falchions
            new Spec("nameless_blade", WeaponCategory.FALCHION,
                    Traits.inflict(MobEffects.WEAKNESS, 80, 0)),
            new Spec("lullaby_blade", WeaponCategory.FALCHION,
                    Traits.everyNthInflict(4, MobEffects.MOVEMENT_SLOWDOWN, 30, 3)),
            // Rapiers
            new Spec("bee_stinger", WeaponCategory.RAPIER,
                    Traits.beeCall(6)),
            new Spec("the_thousand_cuts", WeaponCategory.RAPIER,
                    Traits.attribute("thousand_cuts_speed", Attributes.ATTACK_SPEED, 0.12,
                            AttributeModifier.Operation.ADD_MULTIPLIED_BASE)),
            // Katanas
            new Spec("masters_katana", WeaponCategory.KATANA,
                    Traits.everyNth(5, 1.6f, ParticleTypes.CRIT)),
            new Spec("dark_katana", WeaponCategory.KATANA,
                    Traits.against(Traits.UNDEAD, 1.25f)),
            // Flamberges
            new Spec("truthseeker", WeaponCategory.FLAMBERGE,
                    Traits.against(Traits.WOUNDED, 1.25f)),
            new Spec("the_burning_blade", WeaponCategory.FLAMBERGE,
                    Traits.combine(Traits.ignite(60), Traits.against(Traits.BURNING, 1.08f))),
            // Zweihänder
            new Spec("slaymore", WeaponCategory.ZWEIHANDER,
                    Traits.burst(1, 2.5, 0.30f, DamageTypes.MOB_ATTACK_NO_AGGRO,
                            ParticleTypes.SWEEP_ATTACK, SoundEvents.PLAYER_ATTACK_SWEEP, null, 0)),
            new Spec("frost_slayer", WeaponCategory.ZWEIHANDER,
                    Traits.combine(Traits.everyNth(4, 1.3f, ParticleTypes.SNOWFLAKE),
                            Traits.everyNthInflict(4, MobEffects.MOVEMENT_SLOWDOWN, 40, 2))),
            // Greatswords
            new Spec("the_darkshard", WeaponCategory.GREATSWORD,
                    Traits.pull(4, 8.0)),
            new Spec("sinister_sword", WeaponCategory.GREATSWORD,
                    Traits.against(Traits.NIGHT, 1.22f)),
            // Twinblades
            new Spec("the_beginning_and_the_end", WeaponCategory.TWINBLADES,
                    Traits.lifesteal(0.08f)),
            new Spec("sheer_daggers", WeaponCategory.TWINBLADES,
                    Traits.burst(3, 3.0, 0.40f, DamageTypes.MOB_ATTACK_NO_AGGRO,
                            ParticleTypes.SWEEP_ATTACK, SoundEvents.PLAYER_ATTACK_SWEEP, null, 0)),
            // Executioner's swords
            new Spec("the_starless_night", WeaponCategory.EXECUTIONERS_SWORD,
                    Traits.sharedPain(0.5f)),
            new Spec("mechanized_sawblade", WeaponCategory.EXECUTIONERS_SWORD,
                    Traits.bleed(0.15f)),
            // Daggers
            new Spec("eternal_knife", WeaponCategory.DAGGER,
                    Traits.killBuff(MobEffects.ABSORPTION, 200, 0)),
            new Spec("venomous_fangs", WeaponCategory.DAGGER,
                    Traits.combine(Traits.inflict(MobEffects.POISON, 60, 0),
                            Traits.against(Traits.POISONED, 1.06f))),
            // Hunter's knives
            new Spec("chill_gale_knife", WeaponCategory.HUNTERS_KNIFE,
                    Traits.combine(Traits.inflict(MobEffects.MOVEMENT_SLOWDOWN, 30, 1),
                            Traits.attribute("chill_gale_speed", Attributes.MOVEMENT_SPEED, 0.05,
                                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE))),
            new Spec("resolute_tempest_knife", WeaponCategory.HUNTERS_KNIFE,
                    Traits.against(Traits.UNAWARE, 1.30f)),
            // Sais
            new Spec("moon_daggers", WeaponCategory.SAI,
                    Traits.everyNth(6, 1.75f, ParticleTypes.END_ROD)),
            new Spec("fangs_of_frost", WeaponCategory.SAI,
                    Traits.inflict(MobEffects.MOVEMENT_SLOWDOWN, 30, 2)),
            // Spears
            new Spec("fortune_spear", WeaponCategory.SPEAR,
                    Traits.looting(1)),
            new Spec("spine_chill_spear", WeaponCategory.SPEAR,
                    Traits.echo(3, 0.4f)),
            // Tridents
            new Spec("whispering_spear", WeaponCategory.TRIDENT,
                    Traits.attribute("whispering_reach", Attributes.ENTITY_INTERACTION_RANGE, 1.0,
                            AttributeModifier.Operation.ADD_VALUE)),
            new Spec("stormcaller", WeaponCategory.TRIDENT,
                    Traits.burst(4, 3.0, 0.50f, DamageTypes.LIGHTNING_BOLT,
                            ParticleTypes.ELECTRIC_SPARK, SoundEvents.TRIDENT_THUNDER.value(), null, 0)),
            // Lances
            new Spec("spectral_spear", WeaponCategory.LANCE,
                    Traits.combine(Traits.everyNth(4, 1.25f, ParticleTypes.SOUL),
                            Traits.burst(4, 3.0, 0.25f, DamageTypes.MAGIC,
                                    ParticleTypes.SOUL, SoundEvents.SOUL_ESCAPE.value(), null, 0))),
            new Spec("cackling_broom", WeaponCategory.LANCE,
                    Traits.sweepAway(3, 3.0)),
            // Glaives
            new Spec("golden_glaive", WeaponCategory.GLAIVE,
                    Traits.against(Traits.FULL_HEALTH, 1.4f)),
            new Spec("grave_bane", WeaponCategory.GLAIVE,
                    Traits.against(Traits.UNDEAD, 1.25f)),
            // Halberds
            new Spec("great_axeblade", WeaponCategory.HALBERD,
                    Traits.against(Traits.SPRINTING, 1.25f)),
            new Spec("venom_glaive", WeaponCategory.HALBERD,
                    Traits.burst(4, 2.5, 0.0f, DamageTypes.MAGIC,
                            ParticleTypes.ITEM_SLIME, SoundEvents.SLIME_SQUISH,
                            MobEffects.POISON, 80)),
            // Maces
            new Spec("carapace_mace", WeaponCategory.MACE,
                    Traits.against(Traits.FALLING, 1.3f)),
            new Spec("redstone_wrecker", WeaponCategory.MACE,
                    Traits.combine(Traits.ignite(40),
                            Traits.burst(4, 3.0, 0.25f, DamageTypes.IN_FIRE,
                                    ParticleTypes.FLAME, SoundEvents.FIRECHARGE_USE, null, 0))),
            // Flails
            new Spec("flail", WeaponCategory.FLAIL,
                    Traits.burst(4, 4.0, 0.0f, DamageTypes.MAGIC,
                            ParticleTypes.CRIT, SoundEvents.CHAIN_PLACE,
                            MobEffects.MOVEMENT_SLOWDOWN, 40)),
            new Spec("suns_grace", WeaponCategory.FLAIL,
                    Traits.radiance(4, 5.0, 2f)),
            // Hammers
            new Spec("monster_masher", WeaponCategory.HAMMER,
                    Traits.guarded(0.9f)),
            new Spec("emerald_hammer", WeaponCategory.HAMMER,
                    Traits.bounty(4)),
            // Warhammers
            new Spec("stormlander", WeaponCategory.WARHAMMER,
                    Traits.combine(Traits.everyNth(5, 1.3f, ParticleTypes.ELECTRIC_SPARK),
                            Traits.burst(5, 3.0, 0.30f, DamageTypes.LIGHTNING_BOLT,
                                    ParticleTypes.ELECTRIC_SPARK, SoundEvents.TRIDENT_THUNDER.value(), null, 0))),
            new Spec("heartbreaker", WeaponCategory.WARHAMMER,
                    Traits.burst(3, 2.5, 0.35f, DamageTypes.EXPLOSION,
                            ParticleTypes.EXPLOSION, SoundEvents.GENERIC_EXPLODE.value(), null, 0)),
            // Greathammers
            new Spec("hammer_of_gravity", WeaponCategory.GREATHAMMER,
                    Traits.slam(3, 3.0, 0.25f)),
            new Spec("bonehead_hammer", WeaponCategory.GREATHAMMER,
                    Traits.combine(Traits.everyNthInflict(3, MobEffects.MOVEMENT_SLOWDOWN, 20, 4),
                            Traits.everyNthInflict(3, MobEffects.WEAKNESS, 20, 1))),
            // Hand axes
            new Spec("hunters_hatchet", WeaponCategory.HANDAXE,
                    Traits.combine(Traits.inflict(MobEffects.GLOWING, 100, 0),
                            Traits.against(Traits.GLOWING, 1.10f))),
            new Spec("highland_axe", WeaponCategory.HANDAXE,
                    Traits.combine(Traits.everyNthInflict(4, MobEffects.MOVEMENT_SLOWDOWN, 20, 4),
                            Traits.everyNthInflict(4, MobEffects.WEAKNESS, 20, 1))),
            // Cleavers
            new Spec("cacaphonous_cleaver", WeaponCategory.CLEAVER,
                    Traits.killHeal(3f)),
            new Spec("sponge_striker", WeaponCategory.CLEAVER,
                    Traits.against(Traits.WET, 1.25f)),
            // Battleaxes
            new Spec("whirlwind", WeaponCategory.BATTLEAXE,
                    Traits.burst(3, 3.0, 0.35f, DamageTypes.MOB_ATTACK_NO_AGGRO,
                            ParticleTypes.CLOUD, SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), null, 0)),
            new Spec("cursed_axe", WeaponCategory.BATTLEAXE,
                    Traits.corpseBurst(0.20f)),
            // Lumberaxes
            new Spec("firebrand", WeaponCategory.LUMBERAXE,
                    Traits.combine(Traits.ignite(80),
                            Traits.against(Traits.BURNING, 1.06f))),
            new Spec("awesomeaxe", WeaponCategory.LUMBERAXE,
                    Traits.everyNthSelf(3, MobEffects.DAMAGE_BOOST, 60, 0)),
            // Scythes
            new Spec("jailors_scythe", WeaponCategory.SCYTHE,
                    Traits.burst(3, 4.0, 0.0f, DamageTypes.MAGIC,
                            ParticleTypes.CRIT, SoundEvents.CHAIN_PLACE,
                            MobEffects.MOVEMENT_SLOWDOWN, 50)),
            new Spec("soul_reaper", WeaponCategory.SCYTHE,
                    Traits.killBuff(MobEffects.REGENERATION, 80, 0)),
            // Sickles
            new Spec("lunar_sickle", WeaponCategory.SICKLE,
                    Traits.staggerByNight(3, 5, 20)),
            new Spec("sift_sickles", WeaponCategory.SICKLE,
                    Traits.whenLow(0.5f, MobEffects.REGENERATION, 0)),
            // Gauntlets
            new Spec("soul_fists", WeaponCategory.GAUNTLETS,
                    Traits.everyNth(6, 1.75f, ParticleTypes.SOUL)),
            new Spec("maulers", WeaponCategory.GAUNTLETS,
                    Traits.everyNthSelf(1, MobEffects.DAMAGE_RESISTANCE, 20, 0)),
            // Claws
            new Spec("sculker_claws", WeaponCategory.CLAW,
                    Traits.everyNthSelf(8, MobEffects.INVISIBILITY, 50, 0)),
            new Spec("nightmares_bite", WeaponCategory.CLAW,
                    Traits.inflict(MobEffects.WITHER, 40, 0)),
            // Nunchakus
            new Spec("swift_striker", WeaponCategory.NUNCHAKU,
                    Traits.echo(4, 0.5f)),
            new Spec("bone_cudgel", WeaponCategory.NUNCHAKU,
                    Traits.against(Traits.RAIDER, 1.3f)),
            // Quarterstaffs
            new Spec("growing_staff", WeaponCategory.QUARTERSTAFF,
                    Traits.momentum(0.06f, 0.24f)),
            new Spec("battlestaff_of_terror", WeaponCategory.QUARTERSTAFF,
                    Traits.burst(4, 4.0, 0.0f, DamageTypes.MAGIC,
                            ParticleTypes.SMOKE, SoundEvents.EVOKER_PREPARE_ATTACK,
                            MobEffects.WEAKNESS, 80)),
            // Staves
            new Spec("elemental_staff", WeaponCategory.STAFF,
                    Traits.killCycle(100, MobEffects.DAMAGE_BOOST, MobEffects.MOVEMENT_SPEED, MobEffects.REGENERATION)),
            new Spec("sparkler", WeaponCategory.STAFF,
                    Traits.burst(4, 2.5, 0.40f, DamageTypes.FIREWORKS,
                            ParticleTypes.FIREWORK, SoundEvents.FIREWORK_ROCKET_BLAST, null, 0)),
            // Whips
            new Spec("vine_whip", WeaponCategory.WHIP,
                    Traits.combine(Traits.inflict(MobEffects.POISON, 40, 0),
                            Traits.everyNthInflict(3, MobEffects.MOVEMENT_SLOWDOWN, 30, 3)))
    );

    /** Builds and registers every legendary. */
    public static void register() {
        // Each pass handles one Spec. Nothing carries from one pass to the next except the shared
        // DPS and the ModItems.ITEMS register the items are added to.
        for (Spec spec : ALL) {
            // A new tier is made for every row, so configuring one row's tier never touches
            // another's. Its name argument is the id plus an underscore; for example, the
            // hawkbrand row gives "hawkbrand_". The mining tag is the vanilla one listing blocks
            // that netherite tools cannot harvest. That tag, the numeric arguments, DPS and
            // bonusLines(1) are the same for every legendary. Apart from the name, only the
            // effect's configure step can make one tier differ from another.
            ModdedTier tier = new ModdedTier(
                    spec.id() + "_",
                    BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
                    9000, 10.0f, 22, DPS
            ).bonusLines(1);
            // This runs while register loops, before the supplier on the next line is even handed
            // over. So whenever that supplier builds the weapon, the tier it passes already
            // carries whatever configure set on it.
            spec.effect().configure(tier);
            // The lambda captures this pass's spec and tier. Both are per-pass locals (the
            // enhanced-for variable and the newly built tier), so each supplier builds its weapon
            // from its own row and not from the last one in the list. Category, tier and effect go
            // to the LegendaryWeapon constructor unchanged.
            ModItems.ITEMS.register(spec.id(),
                    () -> new LegendaryWeapon(spec.category(), tier, spec.effect()));
        }
    }

    /**
     * The private constructor keeps the class from being instantiated; the table and register are
     * reached statically.
     */
    private Legendaries() {
    }
}
