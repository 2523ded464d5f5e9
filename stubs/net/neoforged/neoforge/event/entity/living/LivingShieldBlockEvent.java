// Stand-in for NeoForge's LivingShieldBlockEvent (NeoForge can't be had here): posted when a blocking entity's shield faces a hit.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingShieldBlockEvent extends LivingEvent implements ICancellableEvent {
    private final DamageSource source;
    private final float blockedDamage;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageSource source, float blockedDamage) {
        super(blocker);
        this.source = source;
        this.blockedDamage = blockedDamage;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public boolean getBlocked() {
        return !isCanceled();
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }
}
