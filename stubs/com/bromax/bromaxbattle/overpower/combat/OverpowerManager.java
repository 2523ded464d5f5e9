// Stand-in for Bromax Battle's OverpowerManager (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle.overpower.combat;

import com.bromax.bromaxbattle.BromaxBattle;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public final class OverpowerManager {
    private static final float MAX_PRESSURE = 100f;
    private static final Map<LivingEntity, Data> DATA = new WeakHashMap<>();

    public static final class Data {
        public float pressure;
        public int glareTargetId = -1;
    }

    private OverpowerManager() {}

    public static Data data(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Data());
    }

    public static boolean isBoss(LivingEntity entity) {
        return entity.getMaxHealth() >= 100f;
    }

    public static void addPressure(LivingEntity target, float amount, Entity source) {
        Data d = data(target);
        d.pressure = Math.max(0f, d.pressure + amount);
        if (source instanceof LivingEntity attacker) data(attacker).glareTargetId = target.getId();
        if (d.pressure >= MAX_PRESSURE) {
            d.pressure = 0f;
            target.addEffect(new MobEffectInstance(BromaxBattle.STAGGERED, isBoss(target) ? 20 : 60));
        }
    }

    public static void onDamage(LivingDamageEvent.Pre event) {
        var source = event.getSource();
        if (source.getEntity() instanceof LivingEntity attacker && attacker == source.getDirectEntity() && event.getNewDamage() > 0) {
            addPressure(event.getEntity(), event.getNewDamage() * (isBoss(event.getEntity()) ? 2f : 5f), attacker);
        }
    }
}
