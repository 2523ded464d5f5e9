// Stand-in for Minecraft's OwnableEntity (the game can't be had here): an entity with an owner found by UUID in its level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID getOwnerUUID();

    Level level();

    default LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        if (id == null) return null;
        for (Entity e : level().getEntities()) if (e instanceof LivingEntity l && id.equals(e.getUUID())) return l;
        return null;
    }
}
