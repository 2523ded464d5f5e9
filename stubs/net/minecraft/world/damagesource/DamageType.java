// Stand-in for Minecraft's DamageType (the game can't be had here): the data-driven damage type record, read from data/<ns>/damage_type/*.json.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/**
 * Scaling and effects are plain strings here, so unknown names decode, unlike Minecraft's enums,
 * and there is no death_message_type field.
 */
public record DamageType(String msgId, String scaling, float exhaustion, String effects) {
    public static final Codec<DamageType> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            Codec.STRING.fieldOf("scaling").forGetter(DamageType::scaling),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion),
            Codec.STRING.optionalFieldOf("effects", "hurt").forGetter(DamageType::effects)
    ).apply(i, DamageType::new));

    static {
        RegistryAccess.registerDataRegistry(Registries.DAMAGE_TYPE, CODEC);
    }
}
