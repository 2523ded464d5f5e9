// Stand-in for Jade's EntityAccessor (the mod can't be had here): plain, only what the mod calls.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface EntityAccessor {
    Entity getEntity();
}
