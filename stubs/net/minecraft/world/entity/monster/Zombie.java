// Stand-in for Minecraft's Zombie (the game can't be had here): a mob with the zombie's base attributes.
package net.minecraft.world.entity.monster;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes(Map<Holder<Attribute>, Double> m) {
        super.addAttributes(m);
        m.put(Attributes.MOVEMENT_SPEED, 0.23);
        m.put(Attributes.ATTACK_DAMAGE, 3.0);
        m.put(Attributes.ARMOR, 2.0);
    }
}
