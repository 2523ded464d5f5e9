// Stand-in for NeoForge's MobEffectEvent (NeoForge can't be had here): Applicable decides whether an effect may be added, Added reports it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public abstract class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;
    private final Entity source;

    protected MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance, @Nullable Entity source) {
        super(entity);
        this.effectInstance = effectInstance;
        this.source = source;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    @Nullable
    public Entity getEffectSource() {
        return source;
    }

    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity entity, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(entity, effectInstance, source);
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public enum Result {
            /**
             * Only two results here, where NeoForge's Applicable also offers APPLY, which forces
             * the effect on.
             */
            DEFAULT, DO_NOT_APPLY
        }
    }

    public static class Added extends MobEffectEvent {
        public Added(LivingEntity entity, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(entity, effectInstance, source);
        }
    }
}
