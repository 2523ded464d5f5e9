// Stand-in for Jade's IWailaClientRegistration (the mod can't be had here): plain, only what the mod calls.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);
}
