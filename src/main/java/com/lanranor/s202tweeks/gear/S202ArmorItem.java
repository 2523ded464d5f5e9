package com.lanranor.s202tweeks.gear;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/** An armour piece that remembers which set it belongs to, for {@link GearBonuses#piecesWorn}. */
public class S202ArmorItem extends ArmorItem {
    private final String set;

    public S202ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties, String set) {
        super(material, type, properties);
        this.set = set;
    }

    public String set() {
        return set;
    }
}
