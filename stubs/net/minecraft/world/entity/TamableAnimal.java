// Stand-in for Minecraft's TamableAnimal (the game can't be had here): an animal that can be tamed by an owner.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    public void tame(Player player) {
        tame = true;
        ownerUUID = player.getUUID();
    }

    @Override
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        LivingEntity owner = isTame() ? getOwner() : null;
        return owner != null && (other == owner || owner.isAlliedTo(other)) || super.isAlliedTo(other);
    }
}
