// Stand-in for Minecraft's Bee (the game can't be had here): the host has no anger, so the anger target and time are not kept (nothing reads them).
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bee extends Animal {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void setPersistentAngerTarget(UUID target) {
    }

    public void setRemainingPersistentAngerTime(int ticks) {
    }
}
