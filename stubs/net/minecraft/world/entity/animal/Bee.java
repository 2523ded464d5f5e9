// Stand-in for Minecraft's Bee (the game can't be had here): a bee holding its persistent anger target and time.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bee extends Animal {
    private UUID persistentAngerTarget;
    private int remainingPersistentAngerTime;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void setPersistentAngerTarget(UUID target) {
        persistentAngerTarget = target;
    }

    public void setRemainingPersistentAngerTime(int ticks) {
        remainingPersistentAngerTime = ticks;
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (remainingPersistentAngerTime > 0 && --remainingPersistentAngerTime == 0) persistentAngerTarget = null;
    }
}
